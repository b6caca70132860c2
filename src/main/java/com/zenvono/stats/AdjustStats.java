package com.zenvono.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.entity.OrderInfo;

/**
 * Sends the SDK's statistics events to Adjust. Each event is tracked under the token that
 * assets/adjustevent.json (read by com.zenvono.pay.utils.AdjustEvent) gives for its name; a name
 * with no token tracks nothing. An event that StatisticsUtil also logs to Firebase and Facebook
 * carries the same name here (a1 ... a46, the game's C1 ... C66); the others are named after their
 * method. The user's uid and the other arguments go along as callback parameters.
 */
public class AdjustStats {

    /** Names of the rewarded-video click milestones (StatisticsUtil.logRvClick). */
    public static class ParamEvent {
        /**
         * The names match the click counts 1, 3, 5, 7, 10 and 15. Each must have a token in the
         * asset to be tracked.
         */
        public static final String ADJUST_RVCLICK1 = "a25";
        public static final String ADJUST_RVCLICK3 = "a26";
        public static final String ADJUST_RVCLICK5 = "a27";
        public static final String ADJUST_RVCLICK7 = "a28";
        public static final String ADJUST_RVCLICK10 = "a29";
        public static final String ADJUST_RVCLICK15 = "a30";
    }

    private static AdjustStats instance;

    /**
     * Synchronized, so two threads asking at once still share one instance.
     */
    public static synchronized AdjustStats getInstance() {
        if (instance == null) {
            instance = new AdjustStats();
        }
        return instance;
    }

    /** Starts Adjust with the app token from the manifest meta-data "adjust_app_token". */
    public void init(Application application) {
        String appToken = null;
        try {
            // appToken stays null when the package lookup fails.
            appToken = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("adjust_app_token");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Always the production environment. Nothing here switches to sandbox.
        Adjust.onCreate(new AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION));
    }

    public void onResume(Activity activity) {
        // The activity argument is not passed on.
        Adjust.onResume();
    }

    public void onPause(Activity activity) {
        Adjust.onPause();
    }

    /** Tracks the event whose token the asset gives for name; params are key, value pairs. */
    private void track(String name, AccountUser user, String... params) {
        // If the event list is empty, every call sends nothing.
        for (com.zenvono.pay.utils.AdjustEvent item : com.zenvono.pay.utils.AdjustEvent.events) {
            // Only the first entry with this name is used. Later duplicates in the asset are
            // ignored.
            if (item.getName().equals(name)) {
                // item.getValue is the Adjust event token for this name.
                AdjustEvent event = new AdjustEvent(item.getValue());
                if (user != null) {
                    // Events tracked with a null user carry no uid.
                    event.addCallbackParameter("uid", user.getUid());
                }
                // Reads params two at a time. A trailing key with no value is dropped, so ("a",
                // "1", "b") sends only a=1.
                for (int i = 0; i + 1 < params.length; i += 2) {
                    event.addCallbackParameter(params[i], params[i + 1]);
                }
                Adjust.trackEvent(event);
                return;
            }
        }
    }

    public void LoginStats(AccountUser user) { track("a1", user); }

    public void RegisterStats(AccountUser user) { track("a2", user); }

    public void payStats(OrderInfo order, AccountUser user) {
        // The price is the amount text as set on the order, with no parsing.
        track("a3", user, "order_id", order.getGenerateOrderId(), "price", String.valueOf(order.getPayAmount()));
    }

    public void removeLogin(AccountUser user) { track("a4", user); }

    /**
     * The email events have no user, so they carry the email but no uid.
     */
    public void facebookRegis(String email) { track("a5", null, "email", email); }

    public void onekeyRegis(AccountUser user) { track("a6", user); }

    public void accountRegister(AccountUser user) { track("a7", user); }

    public void firstPay(OrderInfo order, AccountUser user) {
        track("a8", user, "order_id", order.getGenerateOrderId(), "price", String.valueOf(order.getPayAmount()));
    }

    public void stayFiveMinute(AccountUser user) { track("a9", user); }

    public void stayOneMinute(AccountUser user) { track("a10", user); }

    public void stayTenMinute(AccountUser user) { track("a11", user); }

    public void stayThirtyMinute(AccountUser user) { track("a12", user); }

    /**
     * Named after the method, not a1 ... a46. The asset must list stayTotalMinute for it to be
     * sent.
     */
    public void stayTotalMinute(AccountUser user, String minute) { track("stayTotalMinute", user, "minute", minute); }

    public void googleRegis(String email) { track("a22", null, "email", email); }

    public void fbBind(String email) { track("a23", null, "email", email); }

    public void gpBind(String email) { track("a24", null, "email", email); }

    /** event is one of the ParamEvent names. */
    public void rvclick(AccountUser user, String event) { track(event, user); }

    public void fb_error(AccountUser user, String error) { track("a36", user, "error", error); }

    public void fb_rv_impress(AccountUser user) { track("a37", user); }

    public void adm_rv_impress(AccountUser user) { track("a38", user); }

    public void is_rv_impress(AccountUser user) { track("a39", user); }

    public void fb_inter_error(AccountUser user, String error) { track("a40", user, "error", error); }

    public void adm_inter_error(AccountUser user, String error) { track("a41", user, "error", error); }

    public void fb_inter_request(AccountUser user) { track("a42", user); }

    public void adm_inter_request(AccountUser user) { track("a43", user); }

    public void fb_inter_impress(AccountUser user) { track("a44", user); }

    public void adm_inter_impress(AccountUser user) { track("a45", user); }

    public void is_inter_impress(AccountUser user) { track("a46", user); }

    /**
     * Looked up as "rewardCickTotal". The asset key must match it letter for letter.
     */
    public void rewardClickTotal(AccountUser user) { track("rewardCickTotal", user); }

    /**
     * context is not used. These count-style events carry no uid and no parameters.
     */
    public void rewardShowTotal(Context context) { track("rewardShowTotal", null); }

    public void facebookRequestCount(Context context) { track("facebookRequestCount", null); }

    public void intertotal(Context context) { track("intertotal", null); }

    public void intersparetotal(Context context) { track("intersparetotal", null); }

    public void adfailure(Context context) { track("adfailure", null); }

    public void normalInterFailure(Context context) { track("normalInterFailure", null); }

    /** Tracks the game's own event (CPEvent's C1 ... C66) under its name. */
    public void CpEvent(String name) { track(name, null); }
}
