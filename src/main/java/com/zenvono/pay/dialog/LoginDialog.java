/*
 * Offers three ways to log in: tapping a saved account, account and password login or register,
 * and guest login. Saved accounts come from AccountStore when the dialog is built, and the list
 * hides itself when there are none or when the last one is removed. Every path calls
 * PaySdk.sendLogin with a kind constant and this dialog as the LoginResult, so onResult decides
 * whether the dialog closes. The cancel listener reports onLoginCancel to the game only when the
 * dialog is cancelled, by the back key or the title's back arrow.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.data.AccountStore;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.DimenUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.ToastUtils;
import com.zenvono.pay.view.AccountListView;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.TitleView;

import java.util.List;

/**
 * 登录弹窗: the saved accounts (a tap logs in with that account's token, the clear icon deletes it),
 * account + password login or register, and guest login. Closing it without a login is a cancel.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, PaySdk.LoginResult {

    private Activity activity;
    private View view;
    private AccountListView accountListView;
    private ClearEditText accountView;
    private ClearEditText passwordView;
    private View loginButton;
    private View registerButton;
    private View guestButton;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        view = ResourceUtil.inflateLayout(activity, "core_dialog_login");
        initViews();
    }

    private void initViews() {
        TitleView titleView = (TitleView) ResourceUtil.findViewByName(activity, view, "core_title_view");
        titleView.setOnBackListener(new TitleView.OnBackListener() {
            @Override
            public void onBackListener(View v) {
                // This calls cancel rather than dismiss, so the cancel listener below tells the
                // game the login was abandoned.
                cancel();
            }
        });
        accountListView = (AccountListView) ResourceUtil.findViewByName(activity, view, "core_lv_accounts");
        List<AccountUser> users = AccountStore.getInstance(activity).getAccounts();
        if (users.isEmpty()) {
            accountListView.setVisibility(View.GONE);
        } else {
            accountListView.setAccountData(users, DimenUtil.dipToPx(activity, 15));
        }
        accountListView.setOnItemClickListener(new AccountListView.OnItemClickListener() {
            @Override
            public void onItemClick(AccountUser user) {
                // A saved account logs in by its stored token, sent in the password position with
                // no account name.
                PaySdk.getInstance().sendLogin(activity, PaySdk.LOGIN_TOKEN, null, user.getToken(), LoginDialog.this);
            }
        });
        accountListView.setListener(new AccountListView.OnDataEmptyListener() {
            @Override
            public void onDataEmpty() {
                accountListView.setVisibility(View.GONE);
            }
        });
        accountView = (ClearEditText) ResourceUtil.findViewByName(activity, view, "core_et_account");
        passwordView = (ClearEditText) ResourceUtil.findViewByName(activity, view, "core_et_password");
        loginButton = ResourceUtil.findViewByName(activity, view, "core_btn_login");
        registerButton = ResourceUtil.findViewByName(activity, view, "core_btn_register");
        guestButton = ResourceUtil.findViewByName(activity, view, "core_btn_guest");
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
        // Only cancel fires this listener; the dismiss in onResult after a login does not, so a
        // successful login is not also reported as a cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ZenvoNoSDKListener listener = PaySdk.getInstance().getSdkListener();
                if (listener != null) {
                    listener.onLoginCancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Outside touches are ignored, while the back key still cancels and reports onLoginCancel.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // Guest login needs no input, so it skips the field check below.
        if (v == guestButton) {
            PaySdk.getInstance().sendLogin(activity, PaySdk.LOGIN_GUEST, null, null, this);
            return;
        }
        // The account is trimmed but the password is sent as typed, so spaces in a password count.
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, getString("core_need_account"));
            return;
        }
        // Any click reaching here that is not the register button is the login button, the only
        // other view with this listener.
        int kind = v == registerButton ? PaySdk.LOGIN_REGISTER : PaySdk.LOGIN_ACCOUNT;
        PaySdk.getInstance().sendLogin(activity, kind, account, password, this);
    }

    /**
     * A login closes the screen (without the cancel); a failure is shown and the screen stays.
     */
    @Override
    public void onResult(String error) {
        if (error == null) {
            dismiss();
        } else {
            ToastUtils.show(activity, error);
        }
    }
}
