/*
 * Shows the one-key phone verification layout, inflated in the constructor, as a dialog that the
 * back key can close but outside touches cannot.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * 一键验证的弹窗
 */
public class OneKeyVerifyDialog extends BaseDialog {
    /**
     * Read from the SDK instance when the dialog is constructed, not when it is shown.
     */
    ZenvoNoSDKListener sdkListener = PaySdk.getInstance().getSdkListener();
    private Context context;
    private View view;
    private TextView hintView;

    public OneKeyVerifyDialog(Context context) {
        super(context);
        this.context = context;
        view = ResourceUtil.inflateLayout(this.context, "dialog_login_onekey_verify_phone");
        // The hint view is looked up by resource name in the inflated layout.
        hintView = (TextView) ResourceUtil.findViewByName(context,view,"af_tv_hint");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }
}
