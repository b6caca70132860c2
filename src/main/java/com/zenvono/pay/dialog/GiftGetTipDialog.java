/*
 * Tells the user about claiming a gift. One choice closes the dialog, and the other closes it and
 * opens account binding for the host activity.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.NavUtil;

/**
 * 领取礼包提示
 */
public class GiftGetTipDialog extends ConfirmDialog {
    private Activity activity;

    public GiftGetTipDialog(Context context) {
        super(context, null,PaySdk.getString("af_close"),PaySdk.getString("af_go_bind"));
        // The context must be an Activity, or the cast throws; the stored activity is what the
        // account-binding navigation is opened from.
        activity = (Activity) context;
        setMessage(PaySdk.getString("af_gift_get_tip"));
        setCanceledOnTouchOutside(false);
        setListener(new ConfirmListener() {
            @Override
            public void OnCancelListener() {
                dismiss();
            }

            @Override
            public void OnAffirmListener() {
                dismiss();
                NavUtil.openAccountBind(activity);
            }
        });
    }
}
