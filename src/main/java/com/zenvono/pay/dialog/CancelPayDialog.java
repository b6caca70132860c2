/*
 * Asks the user to confirm leaving a payment. The cancel choice simply closes the dialog, and the
 * affirm choice closes it and resumes payment through the host activity.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.inter.ConfirmListener;

/**
 * 取消支付
 */
public class CancelPayDialog extends ConfirmDialog {
    private Activity activity;

    public CancelPayDialog(Activity activity) {
        super(activity, "",PaySdk.getString("af_cancel_pay"),PaySdk.getString("af_continue_pay"));
        this.activity = activity;
        setMessage(PaySdk.getString("af_pay_cancel_tip"));
        setListener(new ConfirmListener() {
            @Override
            public void OnCancelListener() {
                dismiss();
            }

            @Override
            public void OnAffirmListener() {
                // The dialog is closed before resuming, and payment is resumed only when the host
                // is a RechargeActivity; any other activity just gets the dismissal.
                dismiss();
                // 继续支付
                if (CancelPayDialog.this.activity instanceof RechargeActivity) {
                    ((RechargeActivity) CancelPayDialog.this.activity).continuePay();
                }
            }
        });
    }
}
