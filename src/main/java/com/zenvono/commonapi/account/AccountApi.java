/*
 * Account and user operations. Each public request method builds a parameter map with one private
 * helper and hands it, with a fixed endpoint path and the caller's callback, to
 * NetRequest.requestData; the method itself returns nothing. Every helper creates a new HashMap
 * per call, and the device fields (_imei, app_version) are read from DpUtil's static fields at
 * that moment, so whatever they hold then is what is sent. The single instance is created eagerly
 * and shared. Its token field is only stored and returned here; no request method reads it.
 */
package com.zenvono.commonapi.account;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.PageParams;
import com.zenvono.commonapi.util.DpUtil;
import com.zenvono.commonapi.net.NetRequest;
import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public final class AccountApi extends PageParams {
    /**
     * Created when the class initializes; the private constructor keeps this the only instance.
     */
    private static AccountApi instance = new AccountApi();
    /**
     * Held in memory only; login sets it through setToken, and FileDownloader sends it with
     * every request as "_token".
     */
    private String token;

    private AccountApi() {
    }

    public static AccountApi getInstance() {
        return instance;
    }

    /**
     * Public counterpart of the inherited emptyParams: a new empty map, used by the endpoints that
     * send no fields of their own.
     */
    public static Map<String, String> newParams() {
        return new HashMap<>();
    }

    private static Map<String, String> tokenParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("_token", token);
        return params;
    }

    /**
     * Used only by fetchUsername. Unlike loginParams, it carries device fields rather than user
     * credentials.
     */
    private static Map<String, String> deviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", DpUtil.appVersion);
        params.put("_imei", DpUtil.imei);
        return params;
    }

    /**
     * Registration sends the device _imei along with the credentials, while loginParams sends the
     * credentials alone; the password goes in as given.
     */
    private static Map<String, String> registerParams(String username, String uncryptedPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", uncryptedPassword);
        params.put("_imei", DpUtil.imei);
        return params;
    }

    private static Map<String, String> loginParams(String username, String uncryptedPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", uncryptedPassword);
        return params;
    }

    private static Map<String, String> mobileParams(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        return params;
    }

    private static Map<String, String> mobileCodeParams(String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        return params;
    }

    private static Map<String, String> passwordChangeParams(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        return params;
    }

    private static Map<String, String> codePasswordParams(String code, String uncryptedPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("password", uncryptedPassword);
        return params;
    }

    private static Map<String, String> attestParams(String realName, String identityId) {
        Map<String, String> params = new HashMap<>();
        params.put("name", realName);
        params.put("card_id", identityId);
        return params;
    }

    private static Map<String, String> imeiParams() {
        Map<String, String> params = new HashMap<>();
        params.put("_imei", DpUtil.imei);
        return params;
    }

    /**
     * A null or empty password leaves the key out entirely, so the map holds only _imei. For
     * example, "" gives {_imei} and "abc" gives {_imei, password}.
     */
    private static Map<String, String> guestParams(String uncryptedPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("_imei", DpUtil.imei);
        if (!TextUtils.isEmpty(uncryptedPassword)) {
            params.put("password", uncryptedPassword);
        }
        return params;
    }

    /**
     * The key set is fixed: forced is always "1", and a null or empty email becomes "", so email
     * is present even when the caller has none.
     */
    private static Map<String, String> oauthParams(String oauthType, String openid, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("type", oauthType);
        params.put("forced", "1");
        params.put("openid", openid);
        if (TextUtils.isEmpty(email)) {
            params.put("email", "");
        } else {
            params.put("email", email);
        }
        return params;
    }

    /**
     * Unlike oauthParams, forced comes from the caller and email is stored unchanged, so a null
     * email goes into the map as a null value, which HashMap allows.
     */
    private static Map<String, String> bindOauthParams(String type, String openid, String email,
                                                       String forced) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("forced", forced);
        params.put("openid", openid);
        params.put("email", email);
        return params;
    }

    private static Map<String, String> emailParams(String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        return params;
    }

    private static Map<String, String> codeParams(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        return params;
    }

    private static Map<String, String> deviceKeyParams(String deviceKey) {
        Map<String, String> params = new HashMap<>();
        params.put("device_key", deviceKey);
        return params;
    }

    private static Map<String, String> roleParams(String roleId) {
        Map<String, String> params = new HashMap<>();
        params.put("role_id", roleId);
        return params;
    }

    private static Map<String, String> passwordParams(String uncryptedPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("password", uncryptedPassword);
        return params;
    }

    /**
     * Sends only the device fields from deviceParams and no user credentials.
     */
    public void fetchUsername(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/account/username", deviceParams(), callback);
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Only stores the value, and setting null clears it. No request in this class sends it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void register(Context context, String username, String uncryptedPassword,
                         RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/account/register", registerParams(username,
                uncryptedPassword), callback);
    }

    /**
     * Sends username and password only, with no _imei as register adds. Nothing here stores a
     * token from the response; setToken is a separate call.
     */
    public void login(Context context, String username, String uncryptedPassword,
                      RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/account/login", loginParams(username,
                uncryptedPassword), callback);
    }

    /**
     * Takes the token as an argument rather than reading the stored field, so a caller that wants
     * the stored one passes getToken() itself.
     */
    public void loginWithToken(Context context, String token,
                               RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/account/token/login", tokenParams(token), callback);
    }

    /**
     * Sends only the mobile number. bindPhone sends the mobile again together with a code, so the
     * number appears in both requests.
     */
    public void sendBindPhoneSms(Context context, String mobile,
                                 RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/sms_bind_phone", mobileParams(mobile), callback);
    }

    public void bindPhone(Context context, String mobile, String code,
                          RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/bind_phone", mobileCodeParams(mobile, code),
                callback);
    }

    /**
     * Both sub-account calls send an empty map; no account is named in their parameters.
     */
    public void getSubAccounts(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user_sub/list", newParams(), callback);
    }

    public void createSubAccount(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user_sub/new", newParams(), callback);
    }

    public void resetPasswordByOld(Context context, String oldPassword, String newPassword,
                                   RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/by_oldpassword_reset", passwordChangeParams
                (oldPassword, newPassword), callback);
    }

    /**
     * Sends an empty map with no phone number or user field. resetPasswordByPhone sends the code
     * with the new password under the key "password".
     */
    public void sendResetPasswordSms(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/sms_phone_reset_password", newParams(), callback);
    }

    /**
     * The new password goes out as "password", not as "new_password" like resetPasswordByOld,
     * because codePasswordParams names it that way.
     */
    public void resetPasswordByPhone(Context context, String code, String newPassword,
                                     RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/phone_reset_password", codePasswordParams(code,
                newPassword), callback);
    }

    /**
     * The real name is sent as "name" and the identity number as "card_id".
     */
    public void attest(Context context, String realName, String identityId,
                       RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/attest", attestParams(realName, identityId),
                callback);
    }

    /**
     * The password is optional; guestParams drops it when it is null or empty.
     */
    public void guestLogin(Context context, String uncryptedPassword,
                           RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/account/guest/login", guestParams
                (uncryptedPassword), callback);
    }

    /**
     * Lives here but targets a pay endpoint, sending only the device _imei.
     */
    public void getPayConfig(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/pay/order/config", imeiParams(), callback);
    }

    /**
     * Shared by the Facebook and Google shortcuts; any other oauthType string is sent as given.
     */
    public void oauthLogin(Context context, String oauthType, String openid, String email,
                           RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/account/oauth/login", oauthParams(oauthType, openid
                , email), callback);
    }

    /**
     * Fixes type to "facebook"; forced "1" and the empty-email default both come from oauthParams.
     */
    public void loginWithFacebook(Context context, String openid, String email,
                                  RequestCallback<String> callback) {
        this.oauthLogin(context, "facebook", openid, email, callback);
    }

    /**
     * Same as loginWithFacebook, with type "google".
     */
    public void loginWithGoogle(Context context, String openid, String email,
                                RequestCallback<String> callback) {
        this.oauthLogin(context, "google", openid, email, callback);
    }

    /**
     * Use this rather than oauthLogin when the caller must choose forced. Email is not defaulted
     * here.
     */
    public void bindOauth(Context context, String oauthType, String openid, String email, String
            forced, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/bind_oauth", bindOauthParams(oauthType,
                openid, email, forced), callback);
    }

    public void getBindList(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/bind_list", newParams(), callback);
    }

    /**
     * Targets an app-level endpoint, but sends an empty map like the other no-field calls.
     */
    public void getAreas(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/app/area", newParams(), callback);
    }

    public void sendEmailVerification(Context context, String email,
                                      RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/email/send", emailParams(email), callback);
    }

    /**
     * Sends only the code; the email given to sendEmailVerification is not repeated.
     */
    public void bindEmail(Context context, String code, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/email/bind", codeParams(code), callback);
    }

    public void setPushKey(Context context, String deviceKey,
                           RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/push/set_key", deviceKeyParams(deviceKey),
                callback);
    }

    public void setAdPreference(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/set/ad", newParams(), callback);
    }

    public void shareInvite(Context context, String roleId, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/share/invite", roleParams(roleId), callback);
    }

    /**
     * Sends only the new password, with no old password or code, under the same "password" key as
     * resetPasswordByPhone.
     */
    public void resetPasswordByToken(Context context, String uncryptedPassword,
                                     RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/token_reset_password", passwordParams(uncryptedPassword), callback);
    }
}
