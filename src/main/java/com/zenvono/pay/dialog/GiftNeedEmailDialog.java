/*
 * Tells the user that a gift needs email verification, offering either to close or to close and
 * open the email-binding screen for the host activity.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.NavUtil;

/**
 * 邮箱验证后才可领取
 */
public class GiftNeedEmailDialog extends ConfirmDialog {
    private Activity activity;

    public GiftNeedEmailDialog(Context context) {
        super(context, null,PaySdk.getString("af_close"),PaySdk.getString("af_go_bind"));
        // Casting requires an Activity context, and the stored activity is what the email-binding
        // navigation is opened from.
        activity = (Activity) context;
        setMessage(PaySdk.getString("gift_need_email"));
        setCanceledOnTouchOutside(false);
        setListener(new ConfirmListener() {
            @Override
            public void OnCancelListener() {
                dismiss();
            }

            @Override
            public void OnAffirmListener() {
                dismiss();
                NavUtil.openBindEmail(activity);
            }
        });
    }
}
