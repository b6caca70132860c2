/*
 * Routes SDK tracking events to three analytics back ends and lifecycle calls to the ad helpers.
 * Most log methods follow one path: createBundle adds a time entry, the method adds user or order
 * fields, and the same bundle goes to Firebase and the Facebook logger under a short event name
 * before the matching AdjustStats method runs. Share-invite requests report through a static
 * callback field. Payment and reward-video click logging read persisted stores, so some events are
 * sent only once.
 */
package com.zenvono.pay.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.ads.AdmobAdsUtil;
import com.zenvono.pay.ads.AdsUtil;
import com.zenvono.pay.ads.FacebookAds;
import com.zenvono.pay.ads.IronSourceAds;
import com.zenvono.pay.callback.ResultCallback;
import com.zenvono.pay.data.AccountStore;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.stats.AdjustStats;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade that sends every tracking event to Firebase Analytics, the Facebook
 * AppEventsLogger and AdjustStats, and forwards activity lifecycle calls to the ad helpers. All
 * state is static, so init must run before any logging method.
 */
public class StatisticsUtil {

    /**
     * Created on the first getFirebaseAnalytics call and never reset, so it stays bound to the
     * Application held at that time.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    private static AppEventsLogger fbLogger;

    /**
     * Set only by init. Both lazy getters read it, and initSdk passes it to AdsUtil.init.
     */
    private static Application app;

    /**
     * Lazily creates the Firebase instance from the stored Application. If init has not run yet,
     * app is null and the instance is requested with a null context.
     */
    private static FirebaseAnalytics getFirebaseAnalytics(){

        if(firebaseAnalytics == null){

            firebaseAnalytics = FirebaseAnalytics.getInstance(app);

        }

        return firebaseAnalytics;

    }

    /**
     * Lazily creates the Facebook logger bound to the stored Application. It depends on init
     * having set app in the same way.
     */
    private static AppEventsLogger getFbLogger(){

        if(fbLogger == null){

            fbLogger = AppEventsLogger.newLogger(app);

        }

        return fbLogger;

    }

    /**
     * Must run before the first logging call, because the lazy getters build their clients from
     * app. It also activates Facebook app-event tracking and initializes AdjustStats with the same
     * Application.
     */
    public static void init(Application application){

        app = application;

        AppEventsLogger.activateApp(application);

        //添加Adjust事件
        AdjustStats.getInstance().init(application);

    }


    /**
     * Every event bundle starts here with a "time" entry from CommonUtil.getCurrentTime, so all
     * back ends get the same time string for one call.
     */
    private static Bundle createBundle(){

        Bundle params = new Bundle();

        String time = CommonUtil.getCurrentTime();

        params.putString("time",time);

        return params;

    }

    //注入初始化
    public static void initSdk(Activity activity) {

        Bundle params = createBundle();

        // The key repeats the event name and has an empty value. AdjustStats gets no call for this
        // event.
        params.putString("init_sdk", "");

        getFirebaseAnalytics().logEvent("init_sdk", params);

        getFbLogger().logEvent("init_sdk", params);

        // Ad setup runs after the init event is logged and needs app from init.
        AdsUtil.init(activity, app);

    }

    //注入账号数据
    public static void logAccountEvent(@NotNull AccountUser accountUser){

        // item_id and item_name hold the user's uid and user name. These two keys recur in most
        // user events below.
        Bundle params = createBundle();

        params.putString("item_id",accountUser.getUid());

        params.putString("item_name",accountUser.getUserName());

        // Login type 1 is sent as a2 with AdjustStats.RegisterStats, and type 2 as a1 with
        // LoginStats. Any other type sends no event.
        if (accountUser.getLoginType() == 1){

            Log.e(logTag, "a2");

            getFirebaseAnalytics().logEvent("a2", params);

            getFbLogger().logEvent("a2", params);

            AdjustStats.getInstance().RegisterStats(accountUser);

        }
        else if (accountUser.getLoginType() == 2){

            Log.e(logTag, "a1");

            getFbLogger().logEvent("a1", params);

            getFirebaseAnalytics().logEvent("a1", params);

            AdjustStats.getInstance().LoginStats(accountUser);

        }

        // Ads are requested and PaySdk is notified for every login type, including types that sent
        // no event.
        AdsUtil.requestAds();

        // Passes the SDK's current user, not accountUser, so the callback sees whatever PaySdk
        // holds at this moment.
        PaySdk.getInstance().onUserLogin(PaySdk.getInstance().getUser());

    }

    /**
     * Log tag for every Log and LogUtil line written by this class.
     */
    private static String logTag = "StatisticaUtil";

    /**
     * Holds the callback of the most recent requestShareInvite call; queryShareInvite keeps its
     * own copy, so each response reaches the callback of the call that asked for it.
     */
    static RequestCallback requestCallback;

    //发起分享邀请请求
    private static void queryShareInvite(Activity activity, String roleid) {
        final RequestCallback requestCallback = StatisticsUtil.requestCallback;

        // A null or empty role id fails at once with code 0 and never reaches the network.
        if (TextUtils.isEmpty(roleid)){
            if (requestCallback != null) {

                requestCallback.failedOnError(0, "roleId is null");

            }

            return;
        }
        ApiFacade.getAccountApi().shareInvite(activity, roleid, new ResultCallback(activity) {
            @Override
            public void succeedOnResponse(int code,String res) {
                LogUtil.e(TAG, "分享邀请：" + res);
                final List<ShareInviteBean> lists = new ArrayList<>();
                // Only response code 1 is parsed. Any other code passes the raw response text to
                // failedOnError with code 0.
                if(code == 1){
                    try {
                        final JSONObject obj = new JSONObject(res);
                        JSONArray array = obj.getJSONArray("invite_list");
                        // A missing invite_list throws on the line above, so no share URL is
                        // stored in that case. Once the URL is stored, it stays even if a later
                        // list entry fails to parse.
                        PaySdk.setShareUrl(obj.getString("share_url"));
                        if(array!=null&&array.length()>0){
                            for(int i=0;i<array.length();i++){
                                // Entries for which initWithJson returns null are dropped, so the
                                // list can be shorter than the array. An empty array still
                                // succeeds, with an empty list.
                                ShareInviteBean bean = ShareInviteBean.initWithJson(array.getJSONObject(i));
                                if(bean!=null){
                                    lists.add(bean);
                                }
                            }
                        }
                        if(requestCallback!=null){
                            requestCallback.succeedOnResult(lists);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(requestCallback!=null){
                            requestCallback.failedOnError(0, PaySdk.getString("af_json_error"));
                        }
                    }
                }else{
                    if(requestCallback!=null){
                        requestCallback.failedOnError(0, res);
                    }
                }

            }

            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "开始分享邀请....");
                if(requestCallback!=null){
                    requestCallback.beginOnNetWork();
                }
            }

            // Network errors keep their own code, unlike the code 0 used for parse and role-id
            // failures.
            @Override
            public void failedOnError(int code, String errMsg) {
                LogUtil.e(TAG, "分享邀请error.... " + errMsg);
                if(requestCallback!=null){
                    requestCallback.failedOnError(code, errMsg);
                }
            }
        });
    }

    public static void requestShareInvite(Activity activity, String roleid, RequestCallback callback) {

        // Replaces any earlier callback before the request starts. A null callback means results
        // are only written to the log.
        requestCallback = callback;

        queryShareInvite(activity,roleid);

    }

    public static void logGooglePayment(OrderInfo orderInfo, AccountUser accountUser) {

        // The payment method label is fixed to googlePay.
        logPayment(orderInfo,accountUser,"googlePay");

    }

    //注入付款数据
    public static void logPayment(OrderInfo orderInfo, AccountUser accountUser,String paymentMethod) {

        //判断是否是首次充值，第一次充值，需要统计
        if(!AccountStore.getInstance(PaySdk.getContext()).containsPayAccount(accountUser)){

            // An account's first payment sends a8 before the regular a3 event. The account is then
            // recorded, so its later payments skip this branch.
            logFirstPay(orderInfo,accountUser);

            AccountStore.getInstance(PaySdk.getContext()).addPayAccount(accountUser);

        }

        // The bundle takes price from the order's pay amount string and always reports currency
        // TWD, whatever the order.
        Bundle params = createBundle();

        //订单号
        params.putString("item_id",orderInfo.getGenerateOrderId());

        //商品信息
        params.putString("item_name",orderInfo.getGoodsName());

        //价格
        params.putString("price",orderInfo.getPayAmount());

        //币种
        params.putString("currency","TWD");


        //付款方式
        params.putString("item_category",paymentMethod);

        //状态
        params.putInt("fb_success",1);

        // Every payment, first or not, ends in event a3 and AdjustStats.payStats with the same
        // order and user.
        Log.e(logTag, "a3");

        getFirebaseAnalytics().logEvent("a3",params);

        getFbLogger().logEvent("a3",params);

        AdjustStats.getInstance().payStats(orderInfo,accountUser);

    }

    //注入启动事件
    public static void onResume(@NonNull Activity activity) {

        // Resume goes to Adjust, IronSource, the AdMob helper and the interstitial helper, in that
        // order.
        AdjustStats.getInstance().onResume(activity);

        IronSource.onResume(activity);

        AdmobAdsUtil.getInstance().resumeAds(activity);

        AdsUtil.onResumeInterstitial(activity);

    }

    //注入暂停事件
    public static void onPause(@NonNull Activity activity){

        // Matches onResume for Adjust, IronSource and AdMob. The interstitial helper gets no pause
        // call here.
        AdjustStats.getInstance().onPause(activity);

        IronSource.onPause(activity);

        AdmobAdsUtil.getInstance().pauseAds(activity);

    }

    public static void onStop(@NonNull Activity activity){

        // Only the ad helper is told about stop. No analytics back end receives it.
        AdsUtil.onStop();

    }

    //注入退出事件
    public static void onDestroy(@NonNull Activity activity){

        // Releases the AdMob ads for this activity, the Facebook ads object and the IronSource
        // banner. No analytics event is sent on destroy.
        AdmobAdsUtil.getInstance().destroyAds(activity);

        FacebookAds.getInstance().destroy();

        IronSourceAds.getInstance().destroyBanner();

    }

    //注入删除登录数据事件
    public static void logRemoveLogin(@NonNull AccountUser accountUser) {

        // A null user or an empty user name returns without logging anything.
        if(accountUser == null || TextUtils.isEmpty(accountUser.getUserName())){
            return;
        }

        // a4 is sent only when no stored account still has this user name. For example, removing
        // one of two stored entries that share a name sends nothing.
        boolean isExistAccount = false;

        List<AccountUser> list = AccountStore.getInstance(PaySdk.getContext()).getAccounts();

        for (AccountUser account: list){

            // Exact, case-sensitive match on user name. The loop keeps scanning after a match.
            if(account.getUserName().equals(accountUser.getUserName())){
                isExistAccount = true;
            }

        }

        if(!isExistAccount){

            Bundle params = createBundle();

            params.putString("item_id",accountUser.getUid());

            params.putString("item_name",accountUser.getUserName());

            Log.e(logTag, "a4");

            getFirebaseAnalytics().logEvent("a4",params);

            getFbLogger().logEvent("a4",params);

            AdjustStats.getInstance().removeLogin(accountUser);

        }

    }

    public static void logFacebookRegister(String email) {

        Bundle params = createBundle();
        // The email is stored under the event name itself as the key. logGoogleRegister, logFbBind
        // and logGpBind below repeat this pattern.
        params.putString("a5",email);

        Log.e(logTag, "a5");

        getFirebaseAnalytics().logEvent("a5",params);

        getFbLogger().logEvent("a5",params);

        AdjustStats.getInstance().facebookRegis(email);

    }

    public static void logGoogleRegister(String email) {

        Bundle params = createBundle();
        // Same shape as logFacebookRegister, with event a22 and AdjustStats.googleRegis.
        params.putString("a22",email);

        Log.e(logTag, "a22");

        getFirebaseAnalytics().logEvent("a22", params);

        getFbLogger().logEvent("a22", params);

        AdjustStats.getInstance().googleRegis(email);

    }

    public static void logFbBind(String email) {

        Bundle params = createBundle();
        // Same shape, with event a23 and AdjustStats.fbBind.
        params.putString("a23",email);

        Log.e(logTag, "a23");

        getFirebaseAnalytics().logEvent("a23", params);

        getFbLogger().logEvent("a23", params);

        AdjustStats.getInstance().fbBind(email);

    }

    public static void logGpBind(String email) {

        Bundle params = createBundle();
        // Same shape, with event a24 and AdjustStats.gpBind.
        params.putString("a24",email);

        Log.e(logTag, "a24");

        getFirebaseAnalytics().logEvent("a24", params);

        getFbLogger().logEvent("a24", params);

        AdjustStats.getInstance().gpBind(email);

    }

    public static void logOnekeyRegister(AccountUser user) {


        // Only login type 1 is sent, as a6. Any other type does nothing.
        if (user.getLoginType() ==1){

            Bundle params = createBundle();

            params.putString("item_id",user.getUid());

            params.putString("item_name",user.getUserName());

            Log.e(logTag, "a6");

            getFirebaseAnalytics().logEvent("a6", params);

            getFbLogger().logEvent("a6", params);

            AdjustStats.getInstance().onekeyRegis(user);

        }

    }
    //注入账号注册数据
    public static void logAccountRegister(AccountUser user) {

        // Same type-1 rule as logOnekeyRegister, sending a7 with AdjustStats.accountRegister.
        if (user.getLoginType() ==1){

            Bundle params = createBundle();

            params.putString("item_id",user.getUid());

            params.putString("item_name",user.getUserName());

            Log.e(logTag, "a7");

            getFirebaseAnalytics().logEvent("a7",params);

            getFbLogger().logEvent("a7",params);

            AdjustStats.getInstance().accountRegister(user);

        }
    }

    //注入首次付款数据
    public static void logFirstPay(OrderInfo orderInfo,AccountUser accountUser) {

        // Same fields as logPayment except item_category, since no payment method is passed in.
        // logPayment calls this for an account's first payment.
        Bundle params = createBundle();

        //订单号
        params.putString("item_id",orderInfo.getGenerateOrderId());

        //商品信息
        params.putString("item_name",orderInfo.getGoodsName());

        //价格
        params.putString("price",orderInfo.getPayAmount());

        //币种
        params.putString("currency","TWD");

        //状态
        params.putInt("fb_success",1);

        Log.e(logTag, "a8");

        getFirebaseAnalytics().logEvent("a8",params);

        getFbLogger().logEvent("a8",params);

        AdjustStats.getInstance().firstPay(orderInfo,accountUser);

    }
    //注入停留五分钟数据
    public static void logStayFiveMinute(AccountUser user) {

        // The 1, 5, 10 and 30 minute stay methods share one shape: uid and user name fields,
        // events a10, a9, a11 and a12, and a matching AdjustStats call.
        Bundle params = createBundle();

        params.putString("item_id",user.getUid());

        params.putString("item_name",user.getUserName());

        Log.e(logTag, "a9");

        getFirebaseAnalytics().logEvent("a9", params);

        getFbLogger().logEvent("a9", params);

        AdjustStats.getInstance().stayFiveMinute(user);

    }

    //注入停留1分钟数据
    public static void logStayOneMinute(AccountUser accountUser) {

        Bundle params = createBundle();

        params.putString("item_id",accountUser.getUid());

        params.putString("item_name",accountUser.getUserName());

        Log.e(logTag, "a10");

        getFirebaseAnalytics().logEvent("a10", params);

        getFbLogger().logEvent("a10", params);

        AdjustStats.getInstance().stayOneMinute(accountUser);

    }

    //注入停留10分钟数据
    public static void logStayTenMinute(AccountUser accountUser) {

        Bundle params = createBundle();

        params.putString("item_id",accountUser.getUid());

        params.putString("item_name",accountUser.getUserName());

        Log.e(logTag, "a11");

        getFirebaseAnalytics().logEvent("a11", params);

        getFbLogger().logEvent("a11", params);

        AdjustStats.getInstance().stayTenMinute(accountUser);

    }


    //注入停留30分钟数据
    public static void logStayThirtyMinute(AccountUser accountUser) {

        Bundle params = createBundle();

        params.putString("item_id",accountUser.getUid());

        params.putString("item_name",accountUser.getUserName());

        Log.e(logTag, "a12");

        getFirebaseAnalytics().logEvent("a12", params);

        getFbLogger().logEvent("a12", params);

        AdjustStats.getInstance().stayThirtyMinute(accountUser);

    }

    //行为统计 参数 用户 事件名字 分钟
    public static void logStayTotalMinute(AccountUser accountUser,String eventname,String minute) {

        // The caller's event name is used as is for Firebase and Facebook. AdjustStats receives
        // only the minute string, not the name.
        Bundle params = createBundle();

        params.putString("item_id",accountUser.getUid());

        params.putString("item_name",accountUser.getUserName());

        Log.e(logTag, eventname);

        getFirebaseAnalytics().logEvent(eventname, params);

        getFbLogger().logEvent(eventname, params);

        AdjustStats.getInstance().stayTotalMinute(accountUser,minute);

    }
    //cp传入的事件统计
    public static void logCpEvent(String eventname) {

        // The bundle holds only the time entry, and the caller's event name goes unchanged to all
        // three back ends.
        Bundle params = createBundle();

        Log.e(logTag, eventname);

        getFirebaseAnalytics().logEvent(eventname, params);

        getFbLogger().logEvent(eventname, params);

        AdjustStats.getInstance().CpEvent(eventname);

    }


    public static void sendPushKey(Context context,String pushToken){

        // The result reaches only the log. Success writes the returned key, failure writes a fixed
        // message, and the start of the request is ignored.
        ApiFacade.getAccountApi().setPushKey(context,pushToken,new RequestCallback<String>() {
            @Override
            public void succeedOnResult(String firePushKey) {
                logFirePushKey(firePushKey);
            }

            @Override
            public void failedOnError(int errCode, String msg) {
                Log.d(logTag,"getFirePushKey ---fail");
            }

            @Override
            public void beginOnNetWork() {

            }
        });


    }


    private static void logFirePushKey(String firePushKey) {
        Log.d(logTag,"getFirePushKey ---succeed"+firePushKey);
    }


    private static Bundle buildItemBundle(AccountUser accountUser){

        Bundle params = createBundle();

        // A null user gives "-1" for both item_id and item_name, so the ad events below still send
        // a bundle.
        if(accountUser==null){

            params.putString("item_id","-1");

            params.putString("item_name","-1");

        }else{

            params.putString("item_id",accountUser.getUid());

            params.putString("item_name",accountUser.getUserName());

        }

        return params;

    }

    /**
     * Only click counts 1, 3, 5, 7, 10 and 15 are logged, as events a25 to a30. Any other count
     * does nothing.
     */
    public static void logRvClick(AccountUser accountUser, int clickCount, Activity context) {


        // 1、3、5、7、10、15


        Bundle bundle = buildItemBundle(accountUser);

        // Each listed count sends its event at most once, for as long as its stored flag stays 1.
        // The flag, for example rvclick_3, is set before logging, so a second count of 3 reads 1
        // and skips. The first count of 3 sends a26 and ADJUST_RVCLICK3.
        switch (clickCount) {

            case 1:
                if (PrefsUtil.getInt(context, "rvclick_1", 0) == 0) {

                    PrefsUtil.putInt(context, "rvclick_1", 1);

                    LogUtil.e(logTag, "打点---- rvclick_1-----");

                    getFirebaseAnalytics().logEvent("a25", bundle);

                    getFbLogger().logEvent("a25", bundle);

                    AdjustStats.getInstance().rvclick(accountUser, AdjustStats.ParamEvent.ADJUST_RVCLICK1);
                }


                break;

            case 3:
                if (PrefsUtil.getInt(context, "rvclick_3", 0) == 0) {

                    PrefsUtil.putInt(context, "rvclick_3", 1);

                    LogUtil.e(logTag, "打点---- rvclick_3-----");

                    getFirebaseAnalytics().logEvent("a26", bundle);

                    getFbLogger().logEvent("a26", bundle);

                    AdjustStats.getInstance().rvclick(accountUser, AdjustStats.ParamEvent.ADJUST_RVCLICK3);
                }


                break;

            case 5:
                if (PrefsUtil.getInt(context, "rvclick_5", 0) == 0) {

                    PrefsUtil.putInt(context, "rvclick_5", 1);

                    LogUtil.e(logTag, "打点---- rvclick_5-----");

                    getFirebaseAnalytics().logEvent("a27", bundle);

                    getFbLogger().logEvent("a27", bundle);

                    AdjustStats.getInstance().rvclick(accountUser, AdjustStats.ParamEvent.ADJUST_RVCLICK5);
                }


                break;

            case 7:
                if (PrefsUtil.getInt(context, "rvclick_7", 0) == 0) {

                    PrefsUtil.putInt(context, "rvclick_7", 1);

                    LogUtil.e(logTag, "打点---- rvclick_7-----");

                    getFirebaseAnalytics().logEvent("a28", bundle);

                    getFbLogger().logEvent("a28", bundle);

                    AdjustStats.getInstance().rvclick(accountUser, AdjustStats.ParamEvent.ADJUST_RVCLICK7);
                }


                break;

            case 10:
                if (PrefsUtil.getInt(context, "rvclick_10", 0) == 0) {

                    PrefsUtil.putInt(context, "rvclick_10", 1);

                    LogUtil.e(logTag, "打点---- rvclick_10-----");

                    getFirebaseAnalytics().logEvent("a29", bundle);

                    getFbLogger().logEvent("a29", bundle);

                    AdjustStats.getInstance().rvclick(accountUser, AdjustStats.ParamEvent.ADJUST_RVCLICK10);
                }


                break;

            case 15:
                if (PrefsUtil.getInt(context, "rvclick_15", 0) == 0) {

                    PrefsUtil.putInt(context, "rvclick_15", 1);

                    LogUtil.e(logTag, "打点---- rvclick_15-----");

                    getFirebaseAnalytics().logEvent("a30", bundle);

                    getFbLogger().logEvent("a30", bundle);

                    AdjustStats.getInstance().rvclick(accountUser, AdjustStats.ParamEvent.ADJUST_RVCLICK15);
                }


                break;


        }


    }

    public static void logFbRvError(AccountUser accountUser, String error) {


        Bundle bundle = buildItemBundle(accountUser);

        // Facebook reward-video errors are sent as a36. The error text goes only to AdjustStats
        // and is not put into the bundle.
        LogUtil.e(logTag, "a36");

        getFirebaseAnalytics().logEvent("a36", bundle);

        getFbLogger().logEvent("a36", bundle);

        LogUtil.e(logTag, "打点----facebook拉取激励视频异常  --");

        AdjustStats.getInstance().fb_error(accountUser, error);

    }

    public static void logFbRvImpress(AccountUser accountUser) {

        // logAdmRvImpress and logIsRvImpress follow the same pattern, with events a38 and a39.
        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a37");

        getFirebaseAnalytics().logEvent("a37", bundle);

        getFbLogger().logEvent("a37", bundle);

        LogUtil.e(logTag, "打点----facebook激励视频展示数   --");

        AdjustStats.getInstance().fb_rv_impress(accountUser);

    }

    public static void logAdmRvImpress(AccountUser accountUser) {

        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a38");

        getFirebaseAnalytics().logEvent("a38", bundle);

        getFbLogger().logEvent("a38", bundle);

        LogUtil.e(logTag, "打点----admob激励视频展示数--");

        AdjustStats.getInstance().adm_rv_impress(accountUser);

    }

    public static void logIsRvImpress(AccountUser accountUser) {

        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a39");

        getFirebaseAnalytics().logEvent("a39", bundle);

        getFbLogger().logEvent("a39", bundle);

        LogUtil.e(logTag, "打点----is激励视频展示数  --");

        AdjustStats.getInstance().is_rv_impress(accountUser);

    }

    ///////////////////插页


    public static void logFbInterError(AccountUser accountUser, String error) {


        // Interstitial error events a40 here and a41 in logAdmInterError follow logFbRvError: the
        // error string reaches only AdjustStats.
        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a40");

        getFirebaseAnalytics().logEvent("a40", bundle);

        getFbLogger().logEvent("a40", bundle);

        LogUtil.e(logTag, "打点----facebook拉取插页异常  --");

        AdjustStats.getInstance().fb_inter_error(accountUser, error);


    }

    public static void logAdmInterError(AccountUser accountUser, String error) {

        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a41");

        getFirebaseAnalytics().logEvent("a41", bundle);

        getFbLogger().logEvent("a41", bundle);


        LogUtil.e(logTag, "打点----admob拉取插页异常  --");

        AdjustStats.getInstance().adm_inter_error(accountUser, error);
    }

    public static void logFbInterRequest(AccountUser accountUser) {

        // Interstitial request counts are sent as a42 here and a43 in logAdmInterRequest, each
        // with only the user bundle.
        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a42");

        getFirebaseAnalytics().logEvent("a42", bundle);

        getFbLogger().logEvent("a42", bundle);

        LogUtil.e(logTag, "打点---- facebook插页请求数    --");

        AdjustStats.getInstance().fb_inter_request(accountUser);

    }


    public static void logAdmInterRequest(AccountUser accountUser) {


        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a43");

        getFirebaseAnalytics().logEvent("a43", bundle);

        getFbLogger().logEvent("a43", bundle);



        LogUtil.e(logTag, "打点---- admob插页请求数--");

        AdjustStats.getInstance().adm_inter_request(accountUser);


    }


    public static void logFbInterImpress(AccountUser accountUser) {

        // Interstitial impressions are sent as a44, a45 and a46 by this method and the two after
        // it.
        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a44");

        getFirebaseAnalytics().logEvent("a44", bundle);

        getFbLogger().logEvent("a44", bundle);



        LogUtil.e(logTag, "打点---- facebook插页展示数--");

        AdjustStats.getInstance().fb_inter_impress(accountUser);


    }


    public static void logAdmInterImpress(AccountUser accountUser) {


        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a45");

        getFirebaseAnalytics().logEvent("a45", bundle);

        getFbLogger().logEvent("a45", bundle);



        LogUtil.e(logTag, "打点---- admob插页展示数  --");

        AdjustStats.getInstance().adm_inter_impress(accountUser);

    }


    public static void logIsInterImpress(AccountUser accountUser) {


        Bundle bundle = buildItemBundle(accountUser);

        LogUtil.e(logTag, "a46");

        getFirebaseAnalytics().logEvent("a46", bundle);

        getFbLogger().logEvent("a46", bundle);


        LogUtil.e(logTag, "打点---- is插页展示数  --");

        AdjustStats.getInstance().is_inter_impress(accountUser);

    }



}
