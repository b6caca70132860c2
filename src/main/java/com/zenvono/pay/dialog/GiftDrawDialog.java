/*
 * Displays a drawn gift's title, code and usage, and forwards the affirm and cancel taps to a
 * ConfirmListener supplied through setListener. The layout is inflated and filled in the
 * constructor, so onCreate only installs it as the content view and applies the shared window
 * setup. The caller decides what each button does, because this dialog's own click handler does
 * not dismiss it.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.Locale;

public class GiftDrawDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private TextView alertTitleView;
    private TextView giftCodeView;
    private TextView usageView;
    private TextView cancelView;
    private TextView affirmView;

    private ConfirmListener listener;

    public GiftDrawDialog(Context context, GiftInfo giftInfo, String title) {
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        setCanceledOnTouchOutside(false);

        contentView = ResourceUtil.inflateLayout(activity, "dialog_gift_draw");
        initViews();
        String gift_content = PaySdk.getString("af_gift_content") + giftInfo.content;
        String gift_code = PaySdk.getString("af_gift_code") + giftInfo.code;
        // Only the code part is grayed, because the span starts where the label prefix ends.
        // Example: a 5-character label plus the code AB12 gives a 9-character string and a span
        // from 5 to 9.
        SpannableStringBuilder codeSpan = CommonUtil.getColorSpan(gift_code, Color.parseColor("#666666"), gift_code.length() - giftInfo.code.length(), gift_code.length());
        String usage_time = String.format(Locale.ENGLISH, PaySdk.getString("af_date_used"), CommonUtil.formatDate(giftInfo.startTime), CommonUtil.formatDate(giftInfo.endTime));
        String usage_method = PaySdk.getString("af_usage") + giftInfo.usage;

        // An empty title keeps whatever title the layout defines.
        if (!TextUtils.isEmpty(title)) {
            alertTitleView.setText(title);
        }
        if (!TextUtils.isEmpty(codeSpan)) {
            giftCodeView.setText(codeSpan);
        }
        if (!TextUtils.isEmpty(usage_method)) {
            usageView.setText(usage_method);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        CommonUtil.initDialogWindow(activity, this);
    }

    private void initViews() {
        giftCodeView = (TextView) ResourceUtil.findViewByName(activity, contentView, "af_tv_gift_code");
        alertTitleView = (TextView) ResourceUtil.findViewByName(activity, contentView, "af_tv_alert_title");
        usageView = (TextView) ResourceUtil.findViewByName(activity, contentView, "af_tv_gift_method");
        cancelView = (TextView) ResourceUtil.findViewByName(activity, contentView, "af_tv_cancel");
        affirmView = (TextView) ResourceUtil.findViewByName(activity, contentView, "af_tv_affirm");
        affirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public GiftDrawDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == affirmView) {
            // setListener must be called before either button is tapped, since the listener is
            // used here without a null check.
            listener.OnAffirmListener();
        } else if (v == cancelView) {
            listener.OnCancelListener();
        }
    }
}
