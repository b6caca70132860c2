/*
 * Parses a server reply of the form {code, msg, data} and routes it to the subclass. Codes 101,
 * 102 and 110 show a dialog when a usable activity exists and then end in failedOnError. Every
 * other code goes to succeedOnResponse, and any parse error ends in failedOnError with code 0.
 * Subclasses supply beginOnNetWork, failedOnError and succeedOnResponse, while succeedOnResult,
 * the RequestCallback entry point, receives the raw body.
 */
package com.zenvono.pay.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.dialog.TipDialog;
import com.zenvono.pay.dialog.RealNameDialog;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;

import org.json.JSONObject;

public abstract class ResultCallback implements RequestCallback<String> {

    /**
     * Resolved at run time, so it holds the subclass's name; an anonymous subclass yields an empty
     * string.
     */
    public final String TAG = getClass().getSimpleName();

    private Context mContext;


    public ResultCallback(Context context) {
        mContext = context;
    }


    @Override
    public abstract void beginOnNetWork();


    @Override
    public abstract void failedOnError(int code, String errorMsg);


    /**
     * Receives every code other than 101, 102 and 110, including non-success codes such as 0 or 5,
     * so implementations must check code themselves.
     */
    public abstract void succeedOnResponse(int code, String content);


    @Override
    public void succeedOnResult(String result) {
        try {
            // All three keys are required, so a reply without msg or data is reported as the JSON
            // error below, even with code 1. A nested object in data arrives here as its JSON
            // text.
            JSONObject object = new JSONObject(result);
            final int code = object.getInt("code");
            final String msg =  object.getString("msg");
            final String data = object.getString("data");
            if (code == 101) {
                // The dialog needs a current activity; failedOnError is called either way.
                Activity activity = PaySdk.getInstance().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    new TipDialog(activity, ResourceUtil.getStringId(activity, "account_freeze")).show();
                }
                // Reports a localized string rather than the server's msg.
                failedOnError(code, PaySdk.getString("af_account_frost"));
            } else if (code == 102) {
                Activity activity = PaySdk.getInstance().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    TipDialog dialog;
                    if (!TextUtils.isEmpty(msg)) {
                        dialog = new TipDialog(activity, msg);
                    } else {
                        dialog = new TipDialog(activity, ResourceUtil.getStringId(activity, "session_time_out"));
                    }
                    dialog.show();
                }
                // The raw server msg is passed on even when it is empty, while the dialog above
                // falls back to the session_time_out string.
                failedOnError(code, msg);
            } else if (code == 110) {
                // Unlike the 101 and 102 branches, this one uses the constructor's context rather
                // than PaySdk's current activity.
                RealNameDialog dialog = new RealNameDialog(mContext);
                Activity activity = (Activity) mContext;
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
                failedOnError(code, PaySdk.getString("pay_fail_real_name_tip"));
            } else {
                // Code 1 hands over data and other codes hand over msg; e.g.
                // {"code":5,"msg":"bad","data":""} gives succeedOnResponse(5, "bad").
                if (code == 1) {
                    succeedOnResponse(code, data);
                } else {
                    succeedOnResponse(code, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown by the subclass handlers called above also land here, so a
            // throwing succeedOnResponse is followed by failedOnError(0, ...).
            failedOnError(0, PaySdk.getString("af_json_error"));
        }
    }

    private boolean isTokenChanged(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        String tokenResult = jsonObject.getString("_token");
        LogUtil.e(TAG, "code=102,返回的token：" + tokenResult);
        return !tokenResult.equals(ApiFacade.getAccountApi().getToken());
    }
}
