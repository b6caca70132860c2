/*
 * Shows an underage purchase notice in place of a real-name verification dialog, and hides that
 * host dialog whenever this one is shown.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * 未成年限制购买
 */
public class NonageDialog extends ConfirmDialog {

    private RealNameVerifyDialog hostDialog;

    public NonageDialog(Context context,RealNameVerifyDialog dialog) {
        super(context, "", "", "");
        setMessage(getString("nonage_pay_hint"));
        setAffirmText(getString("commit"));
        hostDialog = dialog;
    }

    @Override
    public void show() {
        super.show();
        hostDialog.hide();
    }
}
