/*
 * Shows a title, a message and up to two buttons built from the dialog_confirm layout, and routes
 * button taps to a ConfirmListener. The constructor fills and wires the views; onCreate only sets
 * them as content. When a listener is set the dialog does not close itself, so the listener's
 * affirm and cancel handlers must dismiss it.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * A message with a title, a cancel and an affirm button. A null or empty title or button text
 * hides that view. Without a listener both buttons just dismiss.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView affirmView;
    private ConfirmListener listener;

    public ConfirmDialog(Context context, String title, String cancelText, String affirmText) {
        super(context);
        contentView = ResourceUtil.inflateLayout(context, "dialog_confirm");
        titleView = (TextView) ResourceUtil.findViewByName(context, contentView, "tv_title");
        messageView = (TextView) ResourceUtil.findViewByName(context, contentView, "tv_message");
        cancelView = (TextView) ResourceUtil.findViewByName(context, contentView, "btn_cancel");
        affirmView = (TextView) ResourceUtil.findViewByName(context, contentView, "btn_affirm");
        setText(titleView, title);
        setText(cancelView, cancelText);
        setText(affirmView, affirmText);
        cancelView.setOnClickListener(this);
        affirmView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    /**
     * Text and visibility change together, so setAffirmText can later show a button hidden at
     * construction; TipDialog, for example, passes a null title and cancel text, leaving only the
     * affirm button.
     */
    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the other texts, the message view keeps its visibility when the message is empty.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setAffirmText(String text) {
        setText(affirmView, text);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener either button only dismisses, and nothing is reported.
        if (listener == null) {
            dismiss();
        } else if (v == affirmView) {
            listener.OnAffirmListener();
        } else if (v == cancelView) {
            listener.OnCancelListener();
        }
    }
}
