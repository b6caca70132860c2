/*
 * Static facade that forwards each public call an integrating app makes (initialization, login,
 * payment, role data, events, ads, sharing, account binding and run mode) to PaySdk. Most calls go
 * to the PaySdk object returned by getInstance; the ad request, interstitial availability,
 * share/invite request and debug-mode calls use PaySdk's static methods instead. The class holds
 * no state of its own beyond the TAG string, so results and threading follow PaySdk. UrlBuilder
 * reads the debug mode through this class each time it builds a URL, so setDebugMode affects
 * requests built afterwards.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.Map;

/**
 * 统一调用接口
 */
public class ZenvoNoSDK {
    static String TAG = "ZenvoNoSDK";

    /**
     * SDK初始化
     */
    public static void init(Application application) {
        // Takes the Application, while sdkInit below takes an Activity and a listener; both act on
        // the PaySdk object returned by getInstance.
        PaySdk.getInstance().init(application);
    }

    public static void sdkInit(Activity activity, ZenvoNoSDKListener listener) {
        PaySdk.getInstance().sdkInit(activity, listener);
    }

    /************************************ SDK初始步骤结束 *****************************************/

    /******************************** 用户中心接入接口 ***********************************************/

    public static void Login(Activity activity) {
        PaySdk.getInstance().login(activity);
    }

    public static void Logout(Activity activity) {
        PaySdk.getInstance().logout(activity);
    }

    /**
     * The two pay overloads differ only by the extra product string, which is passed on unchanged.
     */
    public static void pay(Activity activity, OrderInfo orderInfo) {
        PaySdk.getInstance().pay(activity, orderInfo);
    }

    public static void pay(Activity activity, OrderInfo orderInfo, String product) {
        PaySdk.getInstance().pay(activity, orderInfo, product);
    }

    /**
     * All role fields go to PaySdk as given, with the level as an int.
     */
    public static void setRoleData(Activity activity,
                                   String roleId, String roleName, int roleLevel, String serverId, String serverName) {
        PaySdk.getInstance().setRoleData(activity, roleId, roleName, roleLevel, serverId, serverName);
    }

    /**
     * The level is an int while vipLevel is a String; both are passed on as given.
     */
    public static void roleUpgrade(Activity activity, int level, String vipLevel){
        PaySdk.getInstance().roleUpgrade(activity, level, vipLevel);
    }

    public static String getOpenId() {
        return PaySdk.getInstance().getOpenId();
    }

    public static void onEvent(Activity activity, String label, Map<String, String> map) {
        PaySdk.getInstance().onEvent(activity, label, map);
    }

    public static void CPEvent(final String jsonStr) {
        // The JSON string is forwarded unchanged to PaySdk's cpEvent.
        PaySdk.getInstance().cpEvent(jsonStr);
    }


    /****************************** 用户中心接入接口功能结束 ***********************************/

    public static void showUserCenter(Activity activity) {
        PaySdk.getInstance().showUserCenter(activity);
    }

    public static void showKefuSupport(Activity activity) {
        PaySdk.getInstance().showKefuSupport(activity);
    }

    public static void changeAccount(Activity activity) {
        PaySdk.getInstance().changeAccount(activity);
    }

    public static void goClickLogin(Activity activity) {
        PaySdk.getInstance().goClickLogin(activity);
    }

    public static boolean isLogin() {
        // Returns PaySdk's isLoggedIn result without caching it here.
        return PaySdk.getInstance().isLoggedIn();
    }


    public static void showRewardedVideo(final Activity activity, final NRewardedVideoAdListener listener) {
        PaySdk.getInstance().showRewardedVideo(activity, listener);
    }

    /**
     * type and from are passed through to PaySdk as they are.
     */
    public static void showInterstitial(Activity activity, final NAdlistener listener, int type, final String from) {
        PaySdk.getInstance().showInterstitial(activity, listener, type, from);
    }

    public static void showBanner(Activity activity, ViewGroup layout, NAdlistener listener) {
        PaySdk.getInstance().showBanner(activity, layout, listener);
    }

    public static void validateIntegration(Activity activity) {
        PaySdk.getInstance().validateIntegration(activity);
    }

    public static void destoryBanner() {
        PaySdk.getInstance().destroyBanner();
    }

    // 请求广告操作
    public static void showADRequest(Activity activity, RequestCallback requestCallback) {
        // Uses PaySdk's static method rather than the getInstance object; the raw RequestCallback
        // leaves the result type unchecked.
        PaySdk.showADRequest(activity, requestCallback);
    }

    public static boolean isInterstitialAvailable(Activity activity) {
        // Also a static PaySdk call, and its result is returned as is.
        return PaySdk.isInterstitialAvailable(activity);
    }

    // 请求分享、邀请操作
    public static void showShareInviteRequest(Activity activity, String roleId, RequestCallback requestCallback) {
        // roleId and the callback are passed to PaySdk's static share/invite request.
        PaySdk.showShareInviteRequest(activity, roleId, requestCallback);
    }

    // 展示 Facebook 分享
    public static void showFacebookShare(Activity context, String title) {
        // The three showFacebookShare overloads take a title alone, an image Uri with a title, or
        // a Bitmap without a title.
        PaySdk.getInstance().showFacebookShare(context, title);
    }

    public static void showFacebookShare(Activity context, Uri imageUri, String title) {
        PaySdk.getInstance().showFacebookShare(context, imageUri, title);
    }

    public static void showFacebookShare(Activity context, Bitmap bitmap) {
        PaySdk.getInstance().showFacebookShare(context, bitmap);
    }

    // 帐号绑定
    public static void showBindAccount(Activity activity) {
        PaySdk.getInstance().showBindAccount(activity);
    }

    public static String getSdkVersion() {
        return PaySdk.getInstance().getSdkVersion();
    }

    /**
     * 是否为测试模式<br>
     * true :测试模式<br>
     * false:正式模式<br>
     */
    public static boolean isDebugMode() {
        // UrlBuilder.buildUrl reads this on every call to choose between the staging and
        // production base domain.
        return PaySdk.isDebugMode();
    }

    /**
     * 设置运行模式<br>
     *
     * @param isDebug true :测试模式<br>
     *                false:正式模式<br>
     */
    public static void setDebugMode(boolean isDebug) {
        // Because buildUrl checks the mode each time, the change applies to URLs built after this
        // call, and URLs already built keep their domain.
        PaySdk.setDebugMode(isDebug);
    }
}
