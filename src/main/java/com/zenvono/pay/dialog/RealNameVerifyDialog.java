/*
 * Collects a name and id card number, checks that both are filled and sends them to the account
 * API's attest call. The anonymous DataCallback disables the commit button when the request starts
 * and re-enables it on either outcome, so one form is sent at a time. On code 1 the answer's adult
 * field decides the result: 1 is an adult, and any other value, a missing field or unparseable
 * content counts as a minor.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.callback.DataCallback;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.ToastUtils;
import com.zenvono.pay.view.ChineseEditText;

import org.json.JSONObject;

/**
 * Real name form: a name (Chinese characters only) and an id card number, sent to the server.
 * An accepted adult is reported as "success" to the game; an accepted minor as "nonage", and
 * NonageDialog takes this dialog's place.
 */
public class RealNameVerifyDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private View view;
    private ChineseEditText nameView;
    private EditText idCardView;
    private View cancelButton;
    private View commitButton;

    /**
     * @param cancelable             back key and the cancel button close the dialog
     * @param canceledOnTouchOutside a touch outside closes the dialog
     */
    public RealNameVerifyDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        this.context = context;
        view = ResourceUtil.inflateLayout(context, "dialog_real_name_verify");
        nameView = (ChineseEditText) ResourceUtil.findViewByName(context, view, "et_real_name");
        idCardView = (EditText) ResourceUtil.findViewByName(context, view, "et_id_card");
        cancelButton = ResourceUtil.findViewByName(context, view, "btn_cancel");
        commitButton = ResourceUtil.findViewByName(context, view, "btn_commit");
        // setCancelable runs before setCanceledOnTouchOutside because Android's
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable; passing false and true
        // hides the cancel button yet still lets the back key and outside touches close it.
        cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // dismiss closes the form without reporting anything to the game.
            dismiss();
        } else if (v == commitButton) {
            commit();
        }
    }

    private void commit() {
        String name = nameView.getText().toString().trim();
        String idCard = idCardView.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtils.show(context, getString("ui_real_name_empty"));
            return;
        }
        ApiFacade.getAccountApi().attest(context, name, idCard, new DataCallback(context) {
            @Override
            public void beginOnNetWork() {
                // Blocks repeated taps while the request is in flight.
                commitButton.setClickable(false);
            }

            @Override
            protected void failed(String msg) {
                commitButton.setClickable(true);
                ToastUtils.show(context, msg);
            }

            @Override
            protected void done(String content) {
                commitButton.setClickable(true);
                boolean adult = false;
                try {
                    // optInt gives 0 when the key is absent, so {"adult":1} reports success while
                    // {"adult":0} or {} reports nonage.
                    adult = new JSONObject(content).optInt("adult") == 1;
                } catch (Exception e) {
                    LogUtil.e(getLogTag(), "attest answer: " + content);
                }
                ZenvoNoSDKListener listener = PaySdk.getInstance().getSdkListener();
                if (listener != null) {
                    // The game hears the outcome before any dialog change, even when the activity
                    // has since gone.
                    listener.onRealNameRegister(adult ? "success" : "nonage");
                }
                if (adult) {
                    dismiss();
                } else if (isActivityAlive()) {
                    new NonageDialog(context, RealNameVerifyDialog.this).show();
                }
            }
        });
    }
}
