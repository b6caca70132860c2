package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号信息: one account as the server's login answer gives it and as AccountStore keeps it.
 * Login type 1 means the account was created by that login, 2 a returning account.
 */
public class AccountUser {

    private String uid;
    private String userName;
    private String nickName;
    private String email;
    private String token;
    /**
     * Holds 1 or 2 as the class comment gives, and 0 when the answer has no login_type.
     */
    private int loginType;
    private String regTime;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * "yyyy-MM-dd"
     */
    public String getRegTime() {
        return regTime;
    }

    /**
     * Reads the keys of the login answer (uid, username, nickname, email, token, login_type,
     * reg_time); toJson writes the same keys, so stored accounts read back the same way.
     */
    public static AccountUser fromJson(JSONObject object) throws JSONException {
        AccountUser user = new AccountUser();
        // uid and username are required. getString throws JSONException when either is missing,
        // and that fails the whole read.
        user.uid = object.getString("uid");
        user.userName = object.getString("username");
        // The remaining keys are optional. A missing one reads as an empty string, or as 0 for
        // login_type.
        user.nickName = object.optString("nickname");
        user.email = object.optString("email");
        user.token = object.optString("token");
        user.loginType = object.optInt("login_type");
        user.regTime = object.optString("reg_time");
        return user;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("username", userName);
        object.put("nickname", nickName);
        object.put("email", email);
        object.put("token", token);
        object.put("login_type", loginType);
        object.put("reg_time", regTime);
        return object;
    }
}
