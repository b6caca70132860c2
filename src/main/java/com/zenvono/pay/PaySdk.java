/*
 * Holds the SDK's session and settings in one eagerly created instance, with the application
 * context kept statically for resource lookups. init must run first, at app start: it stores the
 * context, fills the device values and follows activity lifecycles for statistics and the last
 * resumed activity. sdkInit then stores the game's listener and fetches server settings. Login
 * goes through sendLogin, whose callback hands a parsed account to onLoggedIn to save it, set the
 * token and log statistics. logout clears all three. Most other public methods pass straight on to
 * the ads, statistics, navigation or payment helpers.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.commonapi.account.AccountApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.util.DpUtil;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.ads.AdsUtil;
import com.zenvono.pay.callback.DataCallback;
import com.zenvono.pay.data.AccountStore;
import com.zenvono.pay.dialog.GameUpdateDialog;
import com.zenvono.pay.dialog.LoginDialog;
import com.zenvono.pay.dialog.LogoutDialog;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ActionListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.plugin.PayConfig;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.NavUtil;
import com.zenvono.pay.utils.PrefsUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.StatisticsUtil;
import com.facebook.share.widget.ShareDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK itself: session, login, role data and the calls ZenvoNoSDK hands on. One instance,
 * set up by init(Application) at app start.
 */
public class PaySdk {

    private static final String TAG = "PaySdk";
    private static final String SDK_VERSION = "1.0.0";

    /**
     * Kinds of login request; the kind decides the AccountApi call and the extra statistics.
     */
    public static final int LOGIN_TOKEN = 0;
    public static final int LOGIN_ACCOUNT = 1;
    public static final int LOGIN_REGISTER = 2;
    public static final int LOGIN_GUEST = 3;

    /**
     * Created when the class loads, so getInstance never returns null, though the context stays
     * unset until init runs.
     */
    private static PaySdk instance = new PaySdk();
    /**
     * Set by init. getString, getStringArray and getSubscribeProductId dereference it, so calling
     * them before init fails with a NullPointerException.
     */
    private static Context context;
    private static boolean debugMode;
    private static String shareUrl;

    /**
     * Updated on every resume of any activity in the app, including the SDK's own screens, so it
     * is the screen now in front.
     */
    private Activity activity;
    /**
     * Set by sdkInit and compared in onActivityDestroyed, so only the game's screen ends the
     * statistics session.
     */
    private Activity gameActivity;
    private ZenvoNoSDKListener sdkListener;
    private AccountUser user;
    private String userCenterUrl;
    private PayConfig config = new PayConfig();

    /**
     * How a login request ended, for a login screen: error is null on success.
     */
    public interface LoginResult {
        void onResult(String error);
    }

    private PaySdk() {
    }

    public static PaySdk getInstance() {
        return instance;
    }

    public void init(Application application) {
        // The application context is kept rather than the Application object, and it is the one
        // every static helper here reads.
        context = application.getApplicationContext();
        DpUtil.init(context);
        StatisticsUtil.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // This is the only place the last-resumed activity is set, so it stays null until
                // some activity has resumed after init.
                activity = a;
                StatisticsUtil.onResume(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
                StatisticsUtil.onPause(a);
            }

            @Override
            public void onActivityStopped(Activity a) {
                StatisticsUtil.onStop(a);
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // the ads belong to the game's screen: an SDK screen closing leaves them
                if (a == gameActivity) {
                    StatisticsUtil.onDestroy(a);
                }
            }
        });
    }

    /**
     * Sets up statistics and ads, then asks the server for the app's settings: the service page
     * and number, the user-center page, and whether an update is due.
     */
    public void sdkInit(final Activity activity, final ZenvoNoSDKListener listener) {
        // The listener is stored before the request, so login and logout callbacks reach the game
        // even if initialisation fails.
        sdkListener = listener;
        gameActivity = activity;
        StatisticsUtil.initSdk(activity);
        ApiFacade.initialize(activity, new DataCallback(activity) {
            @Override
            protected void failed(String msg) {
                LogUtil.e(TAG, "init failed: " + msg);
                listener.onInitFailure(msg);
            }

            @Override
            protected void done(String content) {
                JSONObject object;
                try {
                    object = new JSONObject(content);
                } catch (JSONException e) {
                    // Bad JSON takes the same path as a network failure, so the game gets
                    // onInitFailure with a localized message.
                    failed(PaySdk.getString("af_json_error"));
                    return;
                }
                // optString gives "" for a missing key, so missing settings leave empty strings,
                // not null.
                AreaCodes.serviceUrl = object.optString("service_url");
                AreaCodes.servicePhone = object.optString("service_phone");
                userCenterUrl = object.optString("user_center_url");
                // Success is reported before the update check. The dialog is shown only when
                // "update" is exactly 1, and it is forced when "force_update" is 1.
                listener.onInitSuccess();
                if (object.optInt("update") == 1) {
                    new GameUpdateDialog(activity, object.optString("update_url"), object.optString("game_name"),
                            object.optInt("force_update") == 1).show();
                }
            }
        });
    }

    /**
     * Silent login: the current saved account logs in with its token; with none, a guest login.
     */
    public void login(Activity activity) {
        AccountUser saved = AccountStore.getInstance(activity).getCurrentUser();
        // An empty token is treated like no saved account and falls back to a guest login.
        if (saved != null && !TextUtils.isEmpty(saved.getToken())) {
            sendLogin(activity, LOGIN_TOKEN, null, saved.getToken(), null);
        } else {
            sendLogin(activity, LOGIN_GUEST, null, null, null);
        }
    }

    /**
     * Sends one login request. Success saves the account as current, keeps its token and
     * registration day, and ends in onLoginSuccess (through StatisticsUtil.logAccountEvent). A
     * failure goes to the screen's result when one is given, else to onLoginFailure.
     *
     * @param secret the password, or for LOGIN_TOKEN the token
     */
    public void sendLogin(final Activity activity, final int kind, String account, String secret,
                          final LoginResult result) {
        DataCallback callback = new DataCallback(activity) {
            @Override
            protected void failed(String msg) {
                if (result != null) {
                    // A login screen's result takes the failure, and the game's listener is told
                    // only when no screen asked.
                    result.onResult(msg);
                } else if (sdkListener != null) {
                    sdkListener.onLoginFailure(msg);
                }
            }

            @Override
            protected void done(String content) {
                AccountUser loggedIn;
                try {
                    loggedIn = AccountUser.fromJson(new JSONObject(content));
                } catch (JSONException e) {
                    failed(PaySdk.getString("af_json_error"));
                    return;
                }
                // The screen learns of success before onLoggedIn saves the account and sets the
                // token.
                if (result != null) {
                    result.onResult(null);
                }
                onLoggedIn(activity, loggedIn, kind);
            }
        };
        AccountApi api = ApiFacade.getAccountApi();
        // Any kind other than the first three goes to guest login, where account and secret are
        // not sent.
        if (kind == LOGIN_TOKEN) {
            api.loginWithToken(activity, secret, callback);
        } else if (kind == LOGIN_ACCOUNT) {
            api.login(activity, account, secret, callback);
        } else if (kind == LOGIN_REGISTER) {
            api.register(activity, account, secret, callback);
        } else {
            api.guestLogin(activity, null, callback);
        }
    }

    private void onLoggedIn(Context ctx, AccountUser loggedIn, int kind) {
        AccountStore store = AccountStore.getInstance(ctx);
        // The account is saved before it becomes current, so the current uid always names a stored
        // account.
        store.saveUser(loggedIn);
        store.setCurrentUser(loggedIn.getUid());
        user = loggedIn;
        // Requests made after this carry the new account's token.
        ApiFacade.getAccountApi().setToken(loggedIn.getToken());
        PrefsUtil.putString(ctx, "register_time", loggedIn.getRegTime());
        // Register and guest logins log an extra registration event, while token and account
        // logins log only the shared account event below.
        if (kind == LOGIN_REGISTER) {
            StatisticsUtil.logAccountRegister(loggedIn);
        } else if (kind == LOGIN_GUEST) {
            StatisticsUtil.logOnekeyRegister(loggedIn);
        }
        StatisticsUtil.logAccountEvent(loggedIn);
    }

    /**
     * Tells the game that this user is logged in, as (uid, token).
     */
    public void onUserLogin(AccountUser loggedIn) {
        if (sdkListener != null && loggedIn != null) {
            // A null account or a missing listener sends nothing.
            sdkListener.onLoginSuccess(loggedIn.getUid(), loggedIn.getToken());
        }
    }

    public void goClickLogin(Activity activity) {
        new LoginDialog(activity).show();
    }

    public void logout(Activity activity) {
        new LogoutDialog(activity).show();
    }

    /**
     * Ends the session: no user, no token, no current saved account (the account stays in the
     * saved list).
     */
    public void logout() {
        user = null;
        ApiFacade.getAccountApi().setToken(null);
        // An empty uid marks no current account, so the next silent login falls back to a guest
        // login.
        AccountStore.getInstance(context).setCurrentUser("");
        if (sdkListener != null) {
            sdkListener.onLogout();
        }
    }

    public void changeAccount(Activity activity) {
        if (sdkListener != null) {
            // The game is told before the login dialog opens. The current user and token stay set
            // until the next login replaces them.
            sdkListener.onChangeUser();
        }
        goClickLogin(activity);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * The logged-in account, null if none.
     */
    public AccountUser getUser() {
        return user;
    }

    /**
     * The logged-in account's uid, null if none.
     */
    public String getOpenId() {
        return user == null ? null : user.getUid();
    }

    /**
     * The game sends the role level as the third value.
     */
    public void setRoleData(Activity activity, String roleId, String roleName, int roleLevel, String serverId,
                            String serverName) {
        // Only the level is stored, under the same key roleUpgrade writes, so whichever call runs
        // last decides the value.
        PrefsUtil.putInt(activity, "cannon_level", roleLevel);
    }

    public void roleUpgrade(Activity activity, int level, String vipLevel) {
        PrefsUtil.putInt(activity, "cannon_level", level);
    }

    public void onEvent(Activity activity, String label, Map<String, String> map) {
        // Only the label reaches statistics.
        StatisticsUtil.logCpEvent(label);
    }

    public void cpEvent(String event) {
        StatisticsUtil.logCpEvent(event);
    }

    public void pay(Activity activity, OrderInfo orderInfo) {
        pay(activity, orderInfo, null);
    }

    public void pay(Activity activity, OrderInfo orderInfo, String product) {
        RechargeActivity.pay(activity, orderInfo, product);
    }

    public void showUserCenter(Activity activity) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The url comes from the init answer. Before sdkInit's request succeeds it is null, and if
        // the server sent no url it is empty.
        intent.putExtra("url", userCenterUrl);
        activity.startActivity(intent);
    }

    public void showKefuSupport(Activity activity) {
        NavUtil.openCustomerService(activity);
    }

    public void showBindAccount(Activity activity) {
        NavUtil.openAccountBind(activity);
    }

    public void showRewardedVideo(Activity activity, NRewardedVideoAdListener listener) {
        AdsUtil.showRewardedVideo(activity, listener);
    }

    public void showInterstitial(Activity activity, NAdlistener listener, int type, String from) {
        AdsUtil.showInterstitial(activity, listener, type, from);
    }

    public void showBanner(Activity activity, ViewGroup layout, NAdlistener listener) {
        AdsUtil.showBanner(activity, layout, listener);
    }

    public void destroyBanner() {
        AdsUtil.hideBanners();
    }

    public void validateIntegration(Activity activity) {
        AdsUtil.validateIntegration(activity);
    }

    public static boolean isInterstitialAvailable(Activity activity) {
        return AdsUtil.isInterstitialAvailable(activity);
    }

    public static void showADRequest(Activity activity, RequestCallback requestCallback) {
        // The callback is registered before the request, so the ads answer has somewhere to go.
        AdsUtil.setRequestCallback(activity, requestCallback);
        AdsUtil.requestAds();
    }

    public static void showShareInviteRequest(Activity activity, String roleId, RequestCallback requestCallback) {
        StatisticsUtil.requestShareInvite(activity, roleId, requestCallback);
    }

    public static void setShareUrl(String url) {
        shareUrl = url;
    }

    /**
     * Shares the share page (from the last invite answer) with this text.
     */
    public void showFacebookShare(Activity activity, String title) {
        // A null or empty share url passes a null uri to the share dialog.
        new ShareDialog(activity).shareLink(TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl), title);
    }

    public void showFacebookShare(Activity activity, Uri uri, String title) {
        new ShareDialog(activity).shareLink(uri, title);
    }

    public void showFacebookShare(Activity activity, Bitmap bitmap) {
        new ShareDialog(activity).sharePhoto(bitmap);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public PayConfig getConfig() {
        return config;
    }

    /**
     * The activity last resumed.
     */
    public Activity getActivity() {
        return activity;
    }

    public ZenvoNoSDKListener getSdkListener() {
        return sdkListener;
    }

    /**
     * Run when the player leaves the real-name prompt without verifying: tells the game.
     */
    public ActionListener getRealNameCallback() {
        // A new listener is built on each call, and it reads the game listener only when it runs,
        // not when it is built.
        return new ActionListener() {
            @Override
            public void execute() {
                if (sdkListener != null) {
                    sdkListener.onRealNameRegister("cancel");
                }
            }
        };
    }

    /**
     * The subscription's product id, from the manifest meta-data SUBSCRIBE_PRODUCT_ID ("" if none).
     */
    public String getSubscribeProductId() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data at all, and that case
            // also returns "".
            if (metaData != null) {
                return metaData.getString("SUBSCRIBE_PRODUCT_ID", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getString(String name) {
        // The string is looked up by its resource name, and the lookup needs the context that init
        // sets.
        return context.getString(ResourceUtil.getStringId(context, name));
    }

    public static String[] getStringArray(String name) {
        return context.getResources().getStringArray(ResourceUtil.getArrayId(context, name));
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
        // Debug mode also switches logging, so the two never differ after this call.
        LogUtil.setLogEnabled(isDebug);
    }
}
