/*
 * Lets the player sign in with Facebook or Google and binds that sign-in to the logged-in account.
 * A click starts the matching sign-in, and its success hands the id and email to bind. bind sends
 * them to the account API through a DataCallback, so only a server code of 1 counts as bound. A
 * bind logs a statistics event for the provider, shows a toast, closes the dialog and passes the
 * openid to the game's listener. Any sign-in or bind failure is only toasted, and the dialog stays
 * open.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.callback.DataCallback;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.ToastUtils;
import com.zenvono.pay.utils.StatisticsUtil;
import com.zenvono.pay.view.TitleView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * 绑定账号弹窗: signs in with Facebook or Google and binds that account's openid to the logged-in
 * account.
 */
public class BindAccountDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private View view;
    private View facebookButton;
    private View googleButton;

    public BindAccountDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        view = ResourceUtil.inflateLayout(activity, "core_dialog_bind_account");
        TitleView titleView = (TitleView) ResourceUtil.findViewByName(activity, view, "core_title_view");
        titleView.setTitleText(ResourceUtil.getStringId(activity, "core_bind_account"));
        // The title bar's back arrow calls cancel, like the back key, since onCreate leaves the
        // dialog cancelable.
        titleView.setOnBackListener(new TitleView.OnBackListener() {
            @Override
            public void onBackListener(View v) {
                cancel();
            }
        });
        facebookButton = ResourceUtil.findViewByName(activity, view, "core_btn_bind_facebook");
        googleButton = ResourceUtil.findViewByName(activity, view, "core_btn_bind_google");
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == facebookButton) {
            // Each sign-in reports back through its own callback; an error shows its message and
            // binds nothing.
            LoginManager.getInstance().logIn(activity, new LoginManager.SignInCallback() {
                @Override
                public void onSuccess(String userId, String email) {
                    bind("facebook", userId, email);
                }

                @Override
                public void onError(String message) {
                    ToastUtils.show(activity, message);
                }
            });
        } else if (v == googleButton) {
            GoogleSignIn.signIn(activity, new GoogleSignIn.SignInCallback() {
                @Override
                public void onSuccess(String accountId, String email) {
                    bind("google", accountId, email);
                }

                @Override
                public void onError(String message) {
                    ToastUtils.show(activity, message);
                }
            });
        }
    }

    /**
     * The type string picks both the provider sent to the server and, in done, which bind event is
     * logged.
     */
    private void bind(final String type, final String openid, final String email) {
        ApiFacade.getAccountApi().bindOauth(activity, type, openid, email, "0", new DataCallback(activity) {
            @Override
            protected void failed(String msg) {
                ToastUtils.show(activity, msg);
            }

            @Override
            protected void done(String content) {
                // Any type other than "facebook" is logged as a Google bind.
                if ("facebook".equals(type)) {
                    StatisticsUtil.logFbBind(email);
                } else {
                    StatisticsUtil.logGpBind(email);
                }
                ToastUtils.show(activity, getString("af_bind_succ"));
                dismiss();
                // The listener is optional; with none set the bind still completes, silently for
                // the game.
                ZenvoNoSDKListener listener = PaySdk.getInstance().getSdkListener();
                if (listener != null) {
                    listener.onBindAccountSuccess(openid);
                }
            }
        });
    }
}
