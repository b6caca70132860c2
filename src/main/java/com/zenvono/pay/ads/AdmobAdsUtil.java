/*
 * Runs the AdMob banner, interstitial and rewarded video for one activity. initAds reads up to
 * three unit IDs per format from the manifest and builds the rewarded ad and the banner;
 * loadRewardedVideo and loadInterstitial start a cycle at the first unit, and each load failure
 * moves on to the next. Closing a rewarded video or an interstitial reloads it here and preloads
 * the matching ads of the FacebookAds wrapper and, for interstitials, the IronSourceAds wrapper.
 * backupMode decides whether interstitial callbacks go to the NAdlistener or to the rewarded
 * listener. destroyAds releases everything.
 */
package com.zenvono.pay.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.PrefsUtil;
import com.zenvono.pay.utils.StatisticsUtil;
import com.zenvono.stats.AdjustStats;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

/**
 * Singleton wrapper around the AdMob banner, interstitial and rewarded video, working like
 * FacebookAds: unit IDs from the manifest meta-data, a failed load moves on to the next unit (up to
 * three), tags are 1-based unit numbers, and a close reloads. The interstitial also serves as the
 * backup for a rewarded video (showInterstitial), whose close grants the reward.
 */
public class AdmobAdsUtil {
    private static String logTag = "AdmobAdsUtil";
    private static AdmobAdsUtil mInstance;

    /**
     * The activity given to initAds; it owns the ads and is used for interstitial creation,
     * preference writes and reloads after a close.
     */
    private Activity activity;
    /**
     * True between a successful initAds and destroyAds; loads are skipped while it is false.
     */
    private boolean initialized = false;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;
    private AdView bannerView;
    private ViewGroup bannerContainer;

    private String bannerUnitId;
    /**
     * Unit IDs in manifest order; the index of the next unit to try equals the number of failed
     * attempts in the current cycle.
     */
    private ArrayList<String> rewardUnitIds = new ArrayList<>();
    private ArrayList<String> interstitialUnitIds = new ArrayList<>();
    /**
     * Last value set by a fill; later failures and new cycles do not clear it.
     */
    private int rewardTag = 0;
    private int interstitialTag = 0;
    /**
     * Failed attempts in the current cycle, reset when a cycle starts; it also selects the next
     * unit.
     */
    private int rewardFailCount = 0;
    private int interstitialFailCount = 0;

    /**
     * Receives rewarded callbacks from both the rewarded video and a backup interstitial; replaced
     * on each show.
     */
    private NRewardedVideoAdListener rewardedListener;
    private NAdlistener adListener;
    /** True while the interstitial is shown in place of a rewarded video. */
    private boolean backupMode = false;
    /**
     * Show type of the last interstitial show; 1, the default, makes a close count the show in
     * prefs and open the subscribe screen.
     */
    private int showType = 1;

    public static AdmobAdsUtil getInstance() {
        if (mInstance == null) {
            mInstance = new AdmobAdsUtil();
        }
        return mInstance;
    }

    /**
     * Reads the unit IDs (units 1, 2, 3 in order, empty ones skipped) and sets up the rewarded
     * video and the banner view. The loads start with loadRewardedVideo / loadInterstitial.
     */
    public void initAds(Activity activity) {
        this.activity = activity;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            // An absent key gives null, which leaves the banner off; missing unit numbers are
            // skipped, so keys 1 and 3 give a two-entry list.
            bannerUnitId = metaData.getString("ADMOB_BANNER_AD_UNIT_ID");
            rewardUnitIds.clear();
            interstitialUnitIds.clear();
            for (int i = 1; i <= 3; i++) {
                String interstitialId = metaData.getString("ADMOB_INTERSTITIAL_AD_UNIT_" + i);
                String rewardedId = metaData.getString("ADMOB_REWARDED_AD_UNIT_ID_" + i);
                if (!TextUtils.isEmpty(interstitialId))
                    interstitialUnitIds.add(interstitialId);
                if (!TextUtils.isEmpty(rewardedId))
                    rewardUnitIds.add(rewardedId);
            }

            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
            // Interstitials are created per load, and a new init drops any earlier one.
            interstitialAd = null;
            bannerView = null;
            if (!TextUtils.isEmpty(bannerUnitId)) {
                bannerView = new AdView(activity);
                bannerView.setAdSize(AdSize.BANNER);
                bannerView.setAdUnitId(bannerUnitId);
            }
            // Reached only when the package lookup succeeds; otherwise loads stay off.
            initialized = true;
            LogUtil.e(logTag, "initAds----admob---");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private final RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // 1-based: 1 means the first unit filled.
            rewardTag = rewardFailCount + 1;
            LogUtil.e(logTag, "The AdmobReward onRewardedVideoAdLoaded--rewardTag:" + rewardTag);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            LogUtil.e(logTag, "The AdmobReward第" + (rewardFailCount + 1) + "次失败: " + errorCode);
            // Trace with three units: a failure of unit 1 makes the count 1 and loads index 1,
            // which is unit 2; a third failure makes it 3 and the cycle stops. With one unit, the
            // first failure stops it.
            rewardFailCount++;
            // retry with the next configured ad unit
            if (rewardFailCount < 3 && rewardFailCount < rewardUnitIds.size()) {
                rewardedVideoAd.loadAd(rewardUnitIds.get(rewardFailCount), new AdRequest.Builder().build());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAdOpened();
            }
            LogUtil.e(logTag, "打点---- 激励视频总展示数-----Admob");
            AdjustStats.getInstance().rewardShowTotal(PaySdk.getContext());
            StatisticsUtil.logAdmRvImpress(PaySdk.getInstance().getUser());
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            LogUtil.e(logTag, "The AdmobReward onRewarded: " + rewardItem.getType() + " " + rewardItem.getAmount());
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAdRewarded(rewardItem, null);
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            LogUtil.e(logTag, "The AdmobReward onRewardedVideoAdClosed.");
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAdClosed();
            }
            // Starts the next cycle after a close and lets FacebookAds preload its own rewarded
            // video.
            loadRewardedVideo(activity);
            FacebookAds.getInstance().preloadRewardedVideo(activity);
        }
    };

    /**
     * Starts a new cycle from the first unit unless a video is already loaded.
     */
    public void loadRewardedVideo(Activity activity) {
        // Also skipped before initAds or when no rewarded unit is configured.
        if (!initialized || isRewardedVideoLoaded() || rewardUnitIds.isEmpty()) {
            return;
        }
        rewardFailCount = 0;
        LogUtil.e(logTag, "激励视频加载-----.");
        rewardedVideoAd.loadAd(rewardUnitIds.get(0), new AdRequest.Builder().build());
    }

    public boolean isRewardedVideoLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    public int getRewardTag() {
        return rewardTag;
    }

    /**
     * When no video is loaded nothing is shown, but the listener is still stored.
     */
    public void showRewardedVideo(NRewardedVideoAdListener listener) {
        rewardedListener = listener;
        if (isRewardedVideoLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Starts a new cycle from the first unit unless an interstitial is already loaded.
     */
    public void loadInterstitial(Activity activity) {
        if (!initialized || isInterstitialLoaded() || interstitialUnitIds.isEmpty()) {
            return;
        }
        interstitialFailCount = 0;
        loadInterstitial(interstitialUnitIds.get(0));
    }

    /**
     * A unit ID can be set on an InterstitialAd only once, so each unit gets a new ad; the answers of
     * an ad that a newer load replaced are ignored.
     */
    private void loadInterstitial(String unitId) {
        LogUtil.e(logTag, "插页加载-----.");
        final InterstitialAd ad = new InterstitialAd(activity);
        interstitialAd = ad;
        ad.setAdUnitId(unitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (ad != interstitialAd) {
                    return;
                }
                // Same numbering as the rewarded tag, e.g. a fill after two failures gives 3; the
                // count then resets for the next cycle.
                interstitialTag = interstitialFailCount + 1;
                interstitialFailCount = 0;
                LogUtil.e(logTag, "The AdmobInterstitial onAdLoaded--tag:" + interstitialTag);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (ad != interstitialAd) {
                    return;
                }
                LogUtil.e(logTag, "The AdmobInterstitial onAdFailedToLoad: " + errorCode);
                StatisticsUtil.logAdmInterError(PaySdk.getInstance().getUser(), String.valueOf(errorCode));
                interstitialFailCount++;
                // retry with the next configured ad unit
                if (interstitialFailCount < 3 && interstitialFailCount < interstitialUnitIds.size()) {
                    loadInterstitial(interstitialUnitIds.get(interstitialFailCount));
                }
            }

            @Override
            public void onAdOpened() {
                // backupMode decides who hears of the show, the rewarded listener or the
                // NAdlistener; the totals below are logged in both cases.
                if (backupMode) {
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAdOpened();
                    }
                    LogUtil.e(logTag, "打点---- 备用插页展示-----");
                    AdjustStats.getInstance().intersparetotal(PaySdk.getContext());
                } else if (adListener != null) {
                    adListener.onAdImpression(null);
                }
                LogUtil.e(logTag, "打点---- 插页总展示数-----");
                AdjustStats.getInstance().intertotal(PaySdk.getContext());
                StatisticsUtil.logAdmInterImpress(PaySdk.getInstance().getUser());
            }

            @Override
            public void onAdClosed() {
                LogUtil.e(logTag, "The AdmobInterstitial onAdClosed.");
                if (showType == 1) {
                    // Counts closes of type-1 shows in the "interstitial" preference, e.g. 4
                    // becomes 5, before opening the subscribe screen.
                    int count = PrefsUtil.getInt(activity, "interstitial", 0);
                    PrefsUtil.putInt(activity, "interstitial", count + 1);
                    AdsUtil.showSubscribeActivity(activity);
                }
                if (backupMode) {
                    // The close of a backup interstitial grants the reward.
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAdRewarded(null, null);
                    }
                } else if (adListener != null) {
                    adListener.onAdClosed();
                }
                // Starts the next cycle here and asks the FacebookAds and IronSourceAds wrappers
                // to load their interstitials.
                loadInterstitial(activity);
                FacebookAds.getInstance().preloadInterstitial(activity);
                IronSourceAds.getInstance().loadInterstitial();
            }
        });
        // The request is logged as sent, before any answer arrives.
        ad.loadAd(new AdRequest.Builder().build());
        StatisticsUtil.logAdmInterRequest(PaySdk.getInstance().getUser());
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public int getInterstitialTag() {
        return interstitialTag;
    }

    /**
     * Shows the interstitial in place of a rewarded video: its callbacks go to the rewarded
     * listener and its close grants the reward.
     */
    public void showInterstitial(NRewardedVideoAdListener listener, int type) {
        // Listener, type and backupMode are set before the loaded check, so they apply to this
        // show and stay until the next show call.
        rewardedListener = listener;
        showType = type;
        backupMode = true;
        if (isInterstitialLoaded()) {
            interstitialAd.show();
        }
    }

    public void showInterstitialWithListener(Activity activity, NAdlistener listener, int type) {
        adListener = listener;
        showType = type;
        // Clears backupMode so this show's callbacks reach adListener instead of the rewarded
        // listener.
        backupMode = false;
        if (isInterstitialLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The single banner view is moved into container on each call; a null bannerView means no
     * banner unit ID was configured or the ads were destroyed.
     */
    public void showBanner(final Activity activity, ViewGroup container, final NAdlistener listener) {
        if (bannerView == null) {
            return;
        }
        // A view can have only one parent, so it is detached from its previous container first.
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerContainer = container;
        // Index 0 puts the banner first in the container.
        bannerContainer.addView(bannerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // hideBanner leaves the container invisible; a new show makes it visible again.
        bannerContainer.setVisibility(View.VISIBLE);
        // Each show replaces the listener, so only the latest caller hears the banner's events.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.e(logTag, "The AdmobBanner onAdLoaded.");
                if (listener != null) {
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.e(logTag, "The AdmobBanner onAdFailedToLoad: " + errorCode);
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdImpression() {
                if (listener != null) {
                    listener.onAdImpression(null);
                }
            }
        });
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing before the first showBanner.
     */
    public void hideBanner() {
        if (bannerContainer == null || bannerView == null) {
            return;
        }
        // INVISIBLE, not GONE, so the container keeps its space in the layout.
        bannerContainer.removeView(bannerView);
        bannerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Forwards the host activity's lifecycle to the banner and the rewarded ad; pauseAds is its
     * counterpart.
     */
    public void resumeAds(Activity activity) {
        if (bannerView != null) {
            bannerView.resume();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(activity);
        }
    }

    public void pauseAds(Activity activity) {
        if (bannerView != null) {
            bannerView.pause();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(activity);
        }
    }

    /**
     * The ads belong to the activity initAds was given; the end of any other activity leaves them.
     * After this, initAds must run again before anything loads.
     */
    public void destroyAds(Activity activity) {
        if (activity != this.activity) {
            return;
        }
        // The ads are released and nulled, so isInterstitialLoaded and isRewardedVideoLoaded
        // report false until initAds runs again.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(activity);
            rewardedVideoAd = null;
        }
        interstitialAd = null;
        initialized = false;
    }
}
