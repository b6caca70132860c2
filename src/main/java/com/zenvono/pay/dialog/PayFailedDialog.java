/*
 * Reports a failed payment and offers customer service. That choice closes the dialog if it is
 * still shown and then opens the service screen, while the other choice only closes it.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.NavUtil;

/**
 * 支付失败,联系客服
 */

public class PayFailedDialog extends ConfirmDialog {
    private Activity activity;

    public PayFailedDialog(Activity activity) {
        super(activity, PaySdk.getString("af_pay_failed"),PaySdk.getString("af_contact_service"), null);
        this.activity = activity;
        setMessage(PaySdk.getString("af_server_helper"));
        setCanceledOnTouchOutside(true);
        setListener(new ConfirmListener() {
            @Override
            public void OnCancelListener() {
                // Dismissal is guarded so that a dialog whose activity has gone, or which is
                // already hidden, is not dismissed; the service screen opens regardless.
                if(isActivityAlive() && isShowing()){
                    dismiss();
                }
                NavUtil.openCustomerService(PayFailedDialog.this.activity);
            }

            @Override
            public void OnAffirmListener() {
                if(isActivityAlive() && isShowing()){
                    dismiss();
                }
            }
        });
    }
}
