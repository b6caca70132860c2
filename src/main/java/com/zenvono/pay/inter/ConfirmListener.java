/*
 * Two callbacks without arguments, one for the confirm choice and one for cancel.
 */
package com.zenvono.pay.inter;

public interface ConfirmListener {
    /**
     * 需要处理的任务
     */
    void OnAffirmListener();
    void OnCancelListener();

}
