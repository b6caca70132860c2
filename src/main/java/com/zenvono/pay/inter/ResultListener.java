/*
 * A single callback that delivers one GiftInfo through onResult.
 */
package com.zenvono.pay.inter;

import com.zenvono.pay.entity.GiftInfo;

public interface ResultListener {

    void onResult(GiftInfo giftInfo);
}
