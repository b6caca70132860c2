/*
 * Coordinates rewarded video, interstitial and banner ads across Facebook, AdMob and ironSource
 * through shared static state. init stores the Activity and Application, reads the per-network
 * switches saved earlier and starts loading ads. requestAds then fetches server settings, which
 * parseAdResponse writes to preferences and to the static fields that later calls read. Rewarded
 * videos and type 1 interstitials pick a network by walking the stored play_rules list and showing
 * the first entry that matches a ready network's tag, and they reload the networks when nothing
 * matches. init must run before the other methods, because they read and write preferences through
 * its stored Activity.
 */
package com.zenvono.pay.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.callback.ResultCallback;
import com.zenvono.pay.entity.CpProductInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ClickUtil;
import com.zenvono.pay.utils.PrefsUtil;
import com.zenvono.pay.utils.StatisticsUtil;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsUtil {
    private static String logTag = AdsUtil.class.getSimpleName();
    /**
     * Read only by showBanner; parseAdResponse overwrites it with the server's platform key.
     */
    private static int platform = 1; //1 admob  2 facebook 3 ironSource
    private static Activity activity;
    private static Application application;
    /**
     * Both switches start at 1. init replaces them from preferences, and the server's sw object
     * replaces them in parseAdResponse. A value other than 1 skips that network's init and
     * reloads, while ironSource is initialized and reloaded whatever the switches say.
     */
    private static int admobSwitch = 1;
    private static int facebookSwitch = 1;

    /**
     * Switches saved by an earlier parseAdResponse take effect here, so a server change to sw is
     * applied on the next init. On a first run both default to 1 and both networks start loading.
     */
    public static void init(Activity activity, Application application) {
        AdsUtil.activity = activity;
        AdsUtil.application = application;
        facebookSwitch = PrefsUtil.getInt(activity, "sw_s1", 1);
        admobSwitch = PrefsUtil.getInt(activity, "sw_s2", 1);
        LogUtil.e(logTag, "initAdsSdk---facebook: " + facebookSwitch + ";admob:" + admobSwitch);

        if (facebookSwitch == 1) {
            FacebookAds.getInstance().init(activity);
            FacebookAds.getInstance().preloadRewardedVideo(activity);
            FacebookAds.getInstance().preloadInterstitial(activity);
        }
        if (admobSwitch == 1) {
            AdmobAdsUtil.getInstance().initAds(activity);
            AdmobAdsUtil.getInstance().loadRewardedVideo(activity);
            AdmobAdsUtil.getInstance().loadInterstitial(activity);
        }
        IronSourceAds.getInstance().init(activity);
        IronSourceAds.getInstance().loadInterstitial();
    }

    /**
     * Receives the outcome of requestAds. There is a single static slot, so a later
     * setRequestCallback replaces the earlier listener.
     */
    static RequestCallback requestCallback;

    /**
     * Sends the request through ApiFacade using the Application stored by init. Start and error
     * events are forwarded to requestCallback, and success is handed to parseAdResponse.
     */
    public static void requestAds() {
        ApiFacade.getAccountApi().setAdPreference(application,
                new ResultCallback(application) {
                    @Override
                    public void succeedOnResponse(int type, String result) {
                        // Only a non-empty type 1 result is saved and parsed. Any other success
                        // leaves requestCallback without a call.
                        if (!TextUtils.isEmpty(result) && type == 1) {
                            // The raw response and its arrival time are saved before parsing, so
                            // they stay stored even if parsing then fails.
                            PrefsUtil.putString(activity, "ADrequest", result);
                            PrefsUtil.putLong(activity, "ADrequest_time", System.currentTimeMillis());
                            parseAdResponse(type, result);

                        }
                    }

                    @Override
                    public void beginOnNetWork() {
                        if (requestCallback != null) {
                            requestCallback.beginOnNetWork();
                        }
                    }

                    @Override
                    public void failedOnError(int code, String error) {
                        LogUtil.e(TAG, "callADrequest ---fail: " + error);

                        if (requestCallback != null) {
                            requestCallback.failedOnError(code, error);
                        }
                    }
                });
    }

    /**
     * Reads one server response into preferences and static fields, then reports the product list
     * to requestCallback. Any exception along the way is reported as failedOnError with the
     * af_json_error text.
     */
    static private void parseAdResponse(int type, String result) {
        List<CpProductInfo> cpProductInfos = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);

            if (type == 1) {
                // getJSONObject and getJSONArray throw when a key is missing rather than returning
                // null, so a response without order_list.list ends in the catch block.
                JSONObject object_list = object.getJSONObject("order_list");
                if (object_list != null) {
                    JSONArray array = object_list.getJSONArray("list");

                    if (array != null) {
                        if (CpProductInfo.getFromJson(array) != null) {
                            cpProductInfos.addAll(CpProductInfo.getFromJson(array));
                        }
                    }
                }
                // The user counts as subscribed when any returned product id equals the SDK's
                // subscribe product id. For example, list ids [p1, sub1] with subscribe id sub1
                // save true; an empty list saves false.
                boolean is_subscribe = false;
                if (cpProductInfos.size() > 0) {
                    for (int i = 0; i < cpProductInfos.size(); i++) {
                        if (cpProductInfos.get(i).getCp_product_id().equals(PaySdk.getInstance().getSubscribeProductId())) {
                            is_subscribe = true;
                        }
                    }
                }
                PrefsUtil.putBoolean(activity, "is_subscribe", is_subscribe);
                LogUtil.d(logTag, "succeedOnResponse ---is_subscribe" + PrefsUtil.getBoolean(activity, "is_subscribe", false));
                LogUtil.d(logTag, "succeedOnResponse ---cpProductInfos" + cpProductInfos);

                // The product list is delivered before the keys below are read, so a missing key
                // further down still leads to failedOnError after this success call.
                if (requestCallback != null) {
                    requestCallback.succeedOnResult(cpProductInfos);
                }
                // Each key up to start_inter_l uses a throwing getter. Fields assigned before a
                // failing key keep their new values, and the rest keep their old ones.
                String inter_list = object.getString("inter_list");
                PrefsUtil.putString(activity, "inter_list", inter_list);
                platform = object.getInt("platform");
                interSeconds = object.getInt("inter");
                outTime = object.getInt("out_t");
                int start_inter = object.getInt("start_inter");
                outInter = object.getInt("out_inter");
                // Persisted for showInterstitial, whose type 3 branch needs it to equal 1.
                PrefsUtil.putInt(activity, "start_inter", start_inter);
                LogUtil.d(logTag, "succeedOnResponse ---start_inter:" + start_inter + ";out_inter:" + outInter);

                subRate = object.getInt("sub_r");
                subInterval = object.getInt("sub_i");
                noSubSeconds = object.getInt("no_sub_t");
                startInterLevel = object.getInt("start_inter_l");
                // cache_t, sw and play_rules are optional and keep their stored values when
                // absent.
                if (object.has("cache_t")) {
                    int cacheTime = object.getInt("cache_t");
                    PrefsUtil.putInt(activity, "cache_t", cacheTime);
                }

                if (object.has("sw")) {
                    JSONObject swObject = object.optJSONObject("sw");
                    // New switch values are saved for the next init; here they only change which
                    // networks the reload branches call.
                    facebookSwitch = swObject.getInt("s1");
                    admobSwitch = swObject.getInt("s2");
                    PrefsUtil.putInt(activity, "sw_s1", facebookSwitch);
                    PrefsUtil.putInt(activity, "sw_s2", admobSwitch);
                }
                LogUtil.d(logTag, "succeedOnResponse ---sw" + object.optJSONObject("sw"));
                LogUtil.d(logTag, "succeedOnResponse ---s1:" + facebookSwitch + ",s2:" + admobSwitch);

                // Stored as the raw JSON string, which getPlayRules parses again on every show.
                if (object.has("play_rules")) {
                    String playRules = object.getString("play_rules");
                    PrefsUtil.putString(activity, "play_rules", playRules);
                }
                LogUtil.d(logTag, "succeedOnResponse ---play_rules" + object.opt("play_rules"));

            } else {
                if (requestCallback != null) {
                    requestCallback.failedOnError(0, PaySdk.getString("af_json_error"));
                }
            }
        } catch (Exception e) {
            // Any JSON or runtime error reaches this block, including one raised after
            // succeedOnResult has already run.
            e.printStackTrace();
            if (requestCallback != null) {
                requestCallback.failedOnError(0, PaySdk.getString("af_json_error"));
            }
        }
    }

    /*广告展示条件*/
    public static boolean isInterstitialAvailable(Activity activity) {
        // True when at least one of the three networks reports a ready interstitial, checked AdMob
        // first, then Facebook, then ironSource.
        boolean isAvailable = false;
        if (AdmobAdsUtil.getInstance().isInterstitialLoaded() || FacebookAds.getInstance().isInterstitialReady() || IronSourceAds.getInstance().isInterstitialReady()) {
            isAvailable = true;
        }

        LogUtil.e(logTag, "isInterstitialAvailable:---" + isAvailable);
        LogUtil.e(logTag, "IronSourceInterstitialAvailable:---" + IronSourceAds.getInstance().isInterstitialReady());

        return isAvailable;
    }

    /**
     * Reset to 0 before each play-rule walk and set to 1 when a rule matched and an ad was shown.
     */
    private static int adShown;

    /**
     * Counts the click, then shows the first ready rewarded video in play_rules order. Otherwise
     * it falls back to an AdMob or ironSource interstitial, and failing that it reports failure
     * and reloads.
     */
    public static void showRewardedVideo(final Activity activity, NRewardedVideoAdListener adListener) {
        LogUtil.e(logTag, "showRewardedVideo:" + platform);
        // A fast repeat click reports the ad as closed at once, so the caller's listener still
        // gets an end event and no click is counted.
        if (ClickUtil.isFastClick()) {
            adListener.onRewardedVideoAdClosed();
            return;
        }
        LogUtil.e(logTag, "打点----" + " 按钮点击数统计" + "-----");
        AdjustStats.getInstance().rewardClickTotal(PaySdk.getInstance().getUser());

        // The running total is kept only while a user is set, and canShowInterstitial compares it
        // with each entry's f limit.
        if (PaySdk.getInstance().getUser() != null) {
            int rewardClickTotal = PrefsUtil.getInt(activity, "reward_click_total", 0);
            LogUtil.e(logTag, "测试----" + " 按钮点击累计---" + (rewardClickTotal + 1));
            PrefsUtil.putInt(activity, "reward_click_total", rewardClickTotal + 1);
            StatisticsUtil.logRvClick(PaySdk.getInstance().getUser(), (rewardClickTotal + 1), activity);
        }

        boolean isFacebookReady = FacebookAds.getInstance().isRewardedVideoReady();
        boolean isAdmobReady = AdmobAdsUtil.getInstance().isRewardedVideoLoaded();
        boolean isIronReady = IronSourceAds.getInstance().isRewardedVideoReady();
        String tag_facebook = "";
        String tag_admob = "";
        String tag_iron = "";

        // A ready network's tag is its prefix plus the tag number it reports, while ironSource
        // always uses i1. A network that is not ready keeps an empty tag.
        if (isFacebookReady) {
            tag_facebook = "f" + FacebookAds.getInstance().getRewardTag();
        }
        if (isAdmobReady) {
            tag_admob = "a" + AdmobAdsUtil.getInstance().getRewardTag();
        }
        if (isIronReady) {
            tag_iron = "i1";
        }

        LogUtil.e(logTag, "测试---tag-fbTag--" + tag_facebook + ";" + "admobTag:" + tag_admob + ";" + "ironTag:" + tag_iron);

        adShown = 0;
        // Rules are scanned in list order, and the first rule that equals a ready tag wins. With
        // the default list, if Facebook is ready as f2 and AdMob as a1, then a1 at index 1 comes
        // before f2 at index 2, so AdMob shows.
        ArrayList<String> playRules = getPlayRules();
        if (playRules != null && playRules.size() > 0) {
            for (int i = 0; i < playRules.size(); i++) {
                if (playRules.get(i).equals(tag_facebook)) {
                    FacebookAds.getInstance().showRewardedVideo(adListener);
                    LogUtil.e(logTag, "测试---- fbTag" + "-----" + tag_facebook);
                    adShown = 1;
                    return;
                }
                if (playRules.get(i).equals(tag_admob)) {
                    AdmobAdsUtil.getInstance().showRewardedVideo(adListener);
                    LogUtil.e(logTag, "测试---- admobTag" + "-----" + tag_admob);
                    adShown = 1;
                    return;
                }
                if (playRules.get(i).equals(tag_iron)) {
                    IronSourceAds.getInstance().showRewardedVideo(adListener);
                    LogUtil.e(logTag, "测试---- ironTag" + "-----" + tag_iron);
                    adShown = 1;
                    return;
                }
            }
        }

        // With no rule matched, a loaded AdMob interstitial is tried first and then a ready
        // ironSource one, both with type 2.
        if (adShown == 0) {
            if (AdmobAdsUtil.getInstance().isInterstitialLoaded()) {
                AdmobAdsUtil.getInstance().showInterstitial(adListener, 2);
            } else if (IronSourceAds.getInstance().isInterstitialReady()) {
                IronSourceAds.getInstance().showBackupInterstitial(adListener, 2);
            } else {
                LogUtil.e(logTag, "测试---- 视频和备用插页都不可用" + "-----");
                // Neither video nor backup interstitial is ready, so the listener gets the failure
                // through ironSource, and every enabled network starts loading for the next
                // attempt.
                IronSourceAds.getInstance().onRewardedVideoFailed(adListener);
                if (facebookSwitch == 1) {
                    FacebookAds.getInstance().preloadRewardedVideo(activity);
                }
                if (admobSwitch == 1) {
                    AdmobAdsUtil.getInstance().loadRewardedVideo(activity);
                    AdmobAdsUtil.getInstance().loadInterstitial(activity);
                }
                IronSourceAds.getInstance().loadInterstitial();
            }
        }
    }

    /**
     * Parses the stored play_rules string, or the built-in default order when none is stored. A
     * malformed string makes the JSONArray constructor throw, leaving the list empty, so callers
     * go straight to their fallbacks. The result is never null.
     */
    private static ArrayList<String> getPlayRules() {
        ArrayList<String> playRules = new ArrayList<>();
        String playRuleStr = PrefsUtil.getString(activity, "play_rules", "[\"f1\", \"a1\", \"f2\", \"a2\", \"f3\", \"a3\", \"i1\"]");
        try {
            JSONArray array = new JSONArray(playRuleStr);
            for (int i = 0; i < array.length(); i++) {
                playRules.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playRules;
    }

    /**
     * Records the type passed to the most recent showInterstitial call.
     */
    private static int interstitialType = 1;
    /**
     * Time in milliseconds of the last counted onStop, where 0 means no pending stop.
     */
    private static long stopTime;
    private static boolean skipNextOnStop;

    /**
     * Measures the time away since onStop recorded stopTime, and does so only when the server's
     * inter value is non-zero. A stopTime of 0 ends the check early.
     */
    public static void onResumeInterstitial(Activity activity) {
        LogUtil.e(logTag, "inter----:" + interSeconds);
        if (wasStopped) {
            wasStopped = false;
        }
        if (interSeconds != 0) {
            resumeTime = System.currentTimeMillis();
            if (stopTime == 0 || resumeTime == 0) {
                return;
            } else {
                LogUtil.e(logTag, "onResumeInterstitial----:" + (resumeTime - stopTime));

            }
            // inter is in seconds and is widened to long before multiplying. With inter 30 and an
            // absence of 45000 ms, 45000 > 30000 passes, and stopTime is cleared once an
            // interstitial is available so the same stop is not counted again.
            if ((resumeTime - stopTime) > interSeconds * 1000L) {
                if (isInterstitialAvailable(activity)) {
                    LogUtil.e(logTag, "onResumeInterstitial------");
                    stopTime = 0;
                }
            }
        }
    }

    /**
     * Type 1 counts calls per from key and shows a play-rule interstitial once canShowInterstitial
     * allows it. Type 3 shows a startup interstitial. Any other type does nothing beyond recording
     * interstitialType.
     */
    public static void showInterstitial(final Activity activity, final NAdlistener adListener, final int type, final String from) {
        LogUtil.e(logTag, "showInterstitial:" + platform);
        interstitialType = type;
        LogUtil.e(logTag, "showInterstitial:--插页类型:" + type);

        if (type == 1) {
            if (!TextUtils.isEmpty(from)) {
                // Subscribers, as last saved by parseAdResponse, return before the counter grows.
                if (PrefsUtil.getBoolean(activity, "is_subscribe", false)) {
                    return;
                }
                // The per-source counter is stored under the from string itself, and it grows
                // before the check. With r=3, the third call reaches 3 >= 3 and shows the ad, and
                // canShowInterstitial then resets the counter to 0.
                int count = PrefsUtil.getInt(activity, from, 0) + 1;
                PrefsUtil.putInt(activity, from, count);
                LogUtil.e(logTag, "强制插页:" + from + "点击次数:" + PrefsUtil.getInt(AdsUtil.activity, from, 0));

                if (canShowInterstitial(activity, from)) {
                    showForcedInterstitial(activity, adListener);
                }
            }
        }
        /*开屏插页*/
        else if (type == 3) {

            // The startup interstitial needs the stored start_inter to be 1, from to be d100 and
            // the cannon level to reach start_inter_l. A null from would throw at the equals call.
            int count = PrefsUtil.getInt(activity, "start_inter", 0);
            LogUtil.e(logTag, "开屏插页:--" + "start_inter_l:" + startInterLevel + ";roleLevelIsOk(start_inter_l):" + isLevelOk(startInterLevel) + ";start:" + count);

            if (count == 1 && from.equals("d100") && isLevelOk(startInterLevel)) {

                // This path ignores play_rules and tries Facebook, then AdMob, then ironSource.
                // When none is ready it returns with no failure callback and no reload.
                if (FacebookAds.getInstance().isInterstitialReady()) {
                    FacebookAds.getInstance().showInterstitial(adListener, 3);
                } else if (AdmobAdsUtil.getInstance().isInterstitialLoaded()) {
                    AdmobAdsUtil.getInstance().showInterstitialWithListener(activity, adListener, 3);
                } else if (IronSourceAds.getInstance().isInterstitialReady()) {
                    IronSourceAds.getInstance().showInterstitial(adListener, 3);
                }
                return;
            }
        }
    }

    /**
     * These defaults hold until parseAdResponse assigns the matching server keys. Since they are
     * not saved to preferences, each new process starts from them again.
     */
    private static int timeoutSeconds = 600;

    /**
     * In seconds, and 0 turns off the stop and resume timing in onStop and onResumeInterstitial.
     */
    private static int interSeconds = 0;
    private static int outTime = 8;
    private static int outInter = 0;
    private static int subRate = 3;
    private static int subInterval = 8;
    private static int noSubSeconds = 3600;
    private static String lastInterList = "";
    private static String lastPlayRules = "";
    private static int startInterLevel = 1;

    /**
     * time is the number of whole seconds since the stored ignore_time. With the default 0 it is
     * the seconds since the epoch, far above the 3600 default, so the branch is taken. The branch
     * reads and logs the interstitial counter.
     */
    public static void showSubscribeActivity(Activity activity) {
        int time = (int) ((System.currentTimeMillis() - PrefsUtil.getLong(activity, "ignore_time", 0L)) / 1000);
        LogUtil.e(logTag, "showSubscribeActivity:--" + "time:" + time + ";no_sub_t:" + noSubSeconds);
        if (time >= noSubSeconds) {
            int count = PrefsUtil.getInt(activity, "interstitial", 0);
            LogUtil.e(logTag, "showInterstitial:--" + "sub_count:" + count + ";sub_r:" + subRate + ";sub_i:" + subInterval);
        }
    }

    /********************强制插页条件判断*********************/
    private static int requireCount = 0;
    /**
     * Filled from the matched inter_list entry by canShowInterstitial, and holding the last entry
     * read.
     */
    private static int levelLimit = 0;
    private static int roleDayLimit = 0;
    private static int rewardClickLimit = 0;

    /**
     * Returns true only when inter_list has an entry for from, the level or registration-day limit
     * is met, the reward-click total is at most "f", and the counter has reached "r". The entry
     * values are also left in the static limit fields. A true result resets the counter to 0.
     */
    private static boolean canShowInterstitial(Activity activity, String from) {

        // No stored inter_list, such as before any server response, means no type 1 interstitial
        // is shown.
        String list = PrefsUtil.getString(activity, "inter_list", "");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        // This substring test gates the JSON parse. Any key containing from as text passes it, and
        // getJSONObject then picks the exact key (none: JSONException, false).
        if (list.contains(from)) {
            try {
                JSONObject jsonObject = new JSONObject(list);
                JSONObject entry = jsonObject.getJSONObject(from);
                requireCount = entry.getInt("r");
                levelLimit = entry.getInt("l");
                roleDayLimit = entry.getInt("d");
                rewardClickLimit = entry.getInt("f");

                LogUtil.e(logTag, "r ---:" + requireCount);
                LogUtil.e(logTag, "l ---:" + levelLimit);
                LogUtil.e(logTag, "d---:" + roleDayLimit);
                LogUtil.e(logTag, "f---:" + rewardClickLimit);
                int rewardClickTotal = PrefsUtil.getInt(activity, "reward_click_total", 0);
                LogUtil.e(logTag, "REWARD_CLICK_TOTAL---:" + rewardClickTotal);

                // Both alternatives require the click total to be at most f, so this is (level or
                // day limit met) and total <= f. For example, with l 5, d 3, f 10, cannon level 2,
                // 4 days since registration and 7 clicks, the day limit passes and the result
                // continues.
                if (((isLevelOk(levelLimit) && rewardClickTotal <= rewardClickLimit) || (isRoleDayOk(roleDayLimit) && rewardClickTotal <= rewardClickLimit))) {
                    // The count compared here was already incremented by showInterstitial before
                    // this call.
                    if (PrefsUtil.getInt(activity, from, 0) >= requireCount) {
                        PrefsUtil.putInt(activity, from, 0);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Counts days from the stored register_time to today with CommonUtil and passes when that
     * count reaches the limit, so a limit of 0 passes for any count of 0 or more.
     */
    private static boolean isRoleDayOk(int roleDayLimit) {
        String today = CommonUtil.getCurrentDate();
        String register_time = PrefsUtil.getString(activity, "register_time", "");
        int days = CommonUtil.getDayInterval(today, register_time);

        LogUtil.e(logTag, "roleDayisOk ---实际间隔天数:" + days);
        LogUtil.e(logTag, "roleDayisOk ---服务端天数:" + roleDayLimit);

        return days >= roleDayLimit;
    }

    /**
     * The stored cannon level defaults to 1, so a limit of 1 or less passes before any level has
     * been saved.
     */
    private static boolean isLevelOk(int levelLimit) {

        int cannon_level = PrefsUtil.getInt(activity, "cannon_level", 1);

        LogUtil.e(logTag, "roleLevelIsOk ---炮塔等级:" + cannon_level);

        return cannon_level >= levelLimit;
    }

    /**
     * Works like the play-rule walk in showRewardedVideo, but uses interstitial tags and type 1
     * and has no backup format. When no rule matches, it reports failure and reloads.
     */
    private static void showForcedInterstitial(final Activity activity, NAdlistener adListener) {
        LogUtil.d(logTag, "强制插页展示 -------");
        boolean isFacebookReady = FacebookAds.getInstance().isInterstitialReady();
        boolean isAdmobReady = AdmobAdsUtil.getInstance().isInterstitialLoaded();
        boolean isIronReady = IronSourceAds.getInstance().isInterstitialReady();
        String tag_facebook = "";
        String tag_admob = "";
        String tag_iron = "";

        if (isFacebookReady) {
            tag_facebook = "f" + FacebookAds.getInstance().getInterstitialTag();
        }
        if (isAdmobReady) {
            tag_admob = "a" + AdmobAdsUtil.getInstance().getInterstitialTag();
        }
        if (isIronReady) {
            tag_iron = "i1";
        }

        LogUtil.e(logTag, "测试---tag-fbTag--" + tag_facebook + ";" + "admobTag:" + tag_admob + ";" + "ironTag:" + tag_iron);
        adShown = 0;
        ArrayList<String> playRules = getPlayRules();
        if (playRules != null && playRules.size() > 0) {
            for (int i = 0; i < playRules.size(); i++) {
                if (playRules.get(i).equals(tag_facebook)) {
                    FacebookAds.getInstance().showInterstitial(adListener, 1);
                    LogUtil.e(logTag, "测试---- fbTag" + "--Interstitial---" + tag_facebook);
                    adShown = 1;
                    return;
                }
                if (playRules.get(i).equals(tag_admob)) {
                    AdmobAdsUtil.getInstance().showInterstitialWithListener(activity, adListener, 1);
                    LogUtil.e(logTag, "测试---- admobTag" + "--Interstitial---" + tag_admob);
                    adShown = 1;
                    return;
                }
                if (playRules.get(i).equals(tag_iron)) {
                    IronSourceAds.getInstance().showInterstitial(adListener, 1);
                    LogUtil.e(logTag, "测试---- ironTag" + "--Interstitial---" + tag_iron);
                    adShown = 1;
                    return;
                }
            }
        }

        LogUtil.e(logTag, "测试---- 插页都不可用" + "-----");
        // The failure reaches the caller's listener through ironSource, and the enabled networks
        // plus ironSource start loading again.
        IronSourceAds.getInstance().onInterstitialFailed(adListener);
        /*重新加载*/
        if (admobSwitch == 1) {
            AdmobAdsUtil.getInstance().loadInterstitial(activity);
        }
        if (facebookSwitch == 1) {
            FacebookAds.getInstance().preloadInterstitial(activity);
        }
        IronSourceAds.getInstance().loadInterstitial();

    }

    /**
     * Set by onResumeInterstitial each time it runs with a non-zero interSeconds.
     */
    private static long resumeTime = 0;

    /**
     * The banner network follows platform as last set by the server, defaulting to AdMob, and any
     * value outside 1 to 3 shows no banner.
     */
    public static void showBanner(Activity activity, ViewGroup container, NAdlistener adListener) {
        if (platform == 1) {
            AdmobAdsUtil.getInstance().showBanner(activity, container, adListener);
        } else if (platform == 2) {
            FacebookAds.getInstance().showBanner(activity, container, adListener);
        } else if (platform == 3) {
            IronSourceAds.getInstance().showBanner(activity, container, adListener);
        }
    }

    public static void validateIntegration(Activity activity) {
        IntegrationHelper.validateIntegration(activity);
    }

    /**
     * All three networks are told to hide, so a banner shown under an earlier platform value is
     * hidden as well.
     */
    public static void hideBanners() {
        AdmobAdsUtil.getInstance().hideBanner();
        FacebookAds.getInstance().hideBanner();
        IronSourceAds.getInstance().hideBanner();
    }

    /**
     * Replaces the single static listener used by requestAds and parseAdResponse, so responses go
     * to whichever listener is set when they arrive.
     */
    public static void setRequestCallback(Activity activity, RequestCallback callback) {
        requestCallback = callback;
    }

    private static boolean wasStopped;

    /**
     * Records stopTime only when inter is non-zero and skipNextOnStop is false. skipNextOnStop is
     * cleared on every call, so it suppresses at most one stop.
     */
    public static void onStop() {
        LogUtil.e(logTag, "onStop----:" + skipNextOnStop);
        if (!skipNextOnStop) {
            wasStopped = true;
            if (interSeconds != 0) {
                LogUtil.e(logTag, "inter----:" + interSeconds);
                stopTime = System.currentTimeMillis();
            }
        }
        skipNextOnStop = false;
    }
}
