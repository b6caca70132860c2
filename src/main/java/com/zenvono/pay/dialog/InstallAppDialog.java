/*
 * Prompts the user to install an app; on confirmation it closes itself and starts installing the
 * APK file that AreaCodes provides.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.CommonUtil;

public class InstallAppDialog extends ConfirmDialog {

    /**
     * The array is loaded once when the class is initialized and must hold at least three entries,
     * used as the three ConfirmDialog texts.
     */
    private static String[] buttonTexts = PaySdk.getStringArray("af_install_app");

    public InstallAppDialog(final Context context) {
        super(context, buttonTexts[0], buttonTexts[1], buttonTexts[2]);
        setMessage(getString("install_af_hint_content"));

        setListener(new ConfirmListener() {
            @Override
            public void OnCancelListener() {
                dismiss();
            }

            @Override
            public void OnAffirmListener() {
                dismiss();
                CommonUtil.installApk(context, AreaCodes.getApkFile());
            }
        });
    }
}
