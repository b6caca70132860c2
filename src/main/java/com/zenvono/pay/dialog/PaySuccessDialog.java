/*
 * Asks whether a payment succeeded and cannot be cancelled. The user must either open customer
 * service, which leaves the dialog showing, or confirm, which closes it and finishes the host
 * activity.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.NavUtil;

/***
 *支付是否成功提示
 */
public class PaySuccessDialog extends ConfirmDialog {

    /**
     * Read once at class initialization; the array needs three entries for the ConfirmDialog
     * texts.
     */
    private static String[] flagLabels = PaySdk.getStringArray("af_pay_flag");
    private Activity activity;

    public PaySuccessDialog(Activity activity) {
        super(activity, flagLabels[0], flagLabels[1], flagLabels[2]);
        this.activity = activity;
        setMessage(PaySdk.getString("af_pay_succ_tip"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setListener(new ConfirmListener() {
            @Override
            public void OnCancelListener() {
                NavUtil.openCustomerService(PaySuccessDialog.this.activity);
            }

            @Override
            public void OnAffirmListener() {
                dismiss();
                PaySuccessDialog.this.activity.finish();
            }
        });
    }
}
