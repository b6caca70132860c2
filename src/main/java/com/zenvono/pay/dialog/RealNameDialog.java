/*
 * Guides the user toward real-name verification and reports to the SDK's real-name callback when
 * the user leaves without committing. Closing without committing runs the callback at most once.
 * Choosing to commit suppresses the callback and opens a RealNameVerifyDialog if the activity is
 * still alive.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.inter.ActionListener;
import com.zenvono.pay.inter.ConfirmListener;

/**
 *
 * 实名制弹窗
 */
public class RealNameDialog extends ConfirmDialog {

    /**
     * Fetched from the SDK when the dialog is constructed; if it is null, nothing is notified.
     */
    private ActionListener nameCheckCallback = PaySdk.getInstance().getRealNameCallback();
    private boolean notifyEnabled = true;// 回调只通知一次
    private boolean committed = false;

    public RealNameDialog(final Context context) {
        super(context, "", "", "");
        setAffirmText(getString("commit_go"));
        setMessage(getString("guide_real_name_hint"));

        setListener(new ConfirmListener() {
            @Override
            public void OnCancelListener() {
                // Running the callback and clearing the flag here means the dismiss override below
                // will not run it a second time.
                if (nameCheckCallback != null && notifyEnabled) {
                    nameCheckCallback.execute();
                    notifyEnabled = false;
                }
                dismiss();
            }

            @Override
            public void OnAffirmListener() {
                // Set before dismiss, so the override skips the callback on this path.
                committed = true;
                dismiss();
                if (isActivityAlive()) {
                    new RealNameVerifyDialog(context, true, false).show();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (committed) {
            return;
        }
        if (nameCheckCallback != null && notifyEnabled) {
            nameCheckCallback.execute();
            notifyEnabled = false;
        }
    }
}
