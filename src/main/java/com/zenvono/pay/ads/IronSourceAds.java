/*
 * Wraps the IronSource mediation SDK for rewarded, interstitial and banner ads. init registers the
 * global rewarded and interstitial listeners first, then starts the SDK with the app key from the
 * manifest. The one interstitial slot serves two roles, chosen by backupMode. After
 * showInterstitial, its events go to the stored NAdlistener. After showBackupInterstitial, they go
 * to the rewarded listener, which then gets the opened, rewarded and failed events. Closing a
 * full-screen ad starts reloads on AdMob, Facebook and IronSource. Banners are created fresh on
 * each show and destroyed on hide.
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
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceAds {
    private static String logTag = "IronSourceUtil";
    /**
     * Created on the first getInstance call and shared by every caller.
     */
    private static IronSourceAds instance;

    private ViewGroup bannerContainer;
    /**
     * Set by showRewardedVideo, showBackupInterstitial and onRewardedVideoFailed. The latest of
     * these calls wins.
     */
    private NRewardedVideoAdListener rewardedListener;
    private NAdlistener adListener;
    private IronSourceBannerLayout bannerLayout;
    /**
     * Saved by init. The interstitial close handler reads it for the view counter, the subscribe
     * screen and reloads, so it is null until init has run.
     */
    private Activity activity;
    /**
     * Chooses which listener receives interstitial events. The show methods set it, and a backup
     * close sets it back to false.
     */
    private boolean backupMode = false;
    private int showType = 1;

    public static IronSourceAds getInstance() {
        if (instance == null){
            instance = new IronSourceAds();
        }
        return instance;
    }

    /**
     * The listeners are registered even when no app key is configured; in that case
     * IronSource.init is never called. The activity is saved after registration, but the close
     * handler reads the field only when the event fires.
     */
    public void init(Activity activity) {
        registerRewardedVideoListener(activity);
        registerInterstitialListener();
        this.activity = activity;

        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            String appKey = metaData.getString("ironSource_ID");
            if (!TextUtils.isEmpty(appKey)){
                IronSource.init(activity, appKey);
                LogUtil.e(logTag, "initAds---Ironsource---successs");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    private void registerRewardedVideoListener(final Activity activity){
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAdOpened: ");
                if (rewardedListener != null){
                    rewardedListener.onRewardedVideoAdOpened();
                }
                LogUtil.e(logTag,"打点---- 激励视频总展示数---IronSource --");
                AdjustStats.getInstance().rewardShowTotal(PaySdk.getContext());
                StatisticsUtil.logIsRvImpress(PaySdk.getInstance().getUser());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAdClosed: ");
                if (rewardedListener != null){
                    rewardedListener.onRewardedVideoAdClosed();
                }
                AdmobAdsUtil.getInstance().loadRewardedVideo(activity);
                FacebookAds.getInstance().preloadRewardedVideo(activity);
                AdmobAdsUtil.getInstance().loadInterstitial(activity);
                if (!IronSource.isInterstitialReady()){
                    loadInterstitial();
                }

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAvailabilityChanged: " + available);

            }

            @Override
            public void onRewardedVideoAdStarted() {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAdStarted: ");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAdRewarded: ");
                if (rewardedListener != null){
                    rewardedListener.onRewardedVideoAdRewarded(null, placement);
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAdShowFailed: " + error.getErrorMessage());
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdShowFailed(-1);
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                LogUtil.e(logTag, "The IronSource--onRewardedVideoAdClicked: " + placement.getRewardName());
            }
        });
    }

    private void registerInterstitialListener(){
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                LogUtil.e(logTag, "The IronSource--Interstitial onAdLoaded.");
                if (adListener != null) {
                    adListener.onAdLoaded(null);
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                LogUtil.e(logTag, "The IronSource--onInterstitialAdLoadFailed: "+error.getErrorMessage());
                if (backupMode) {
                    LogUtil.e(logTag, "备用插页加载-----IronSource--失败 ");
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAdShowFailed(error.getErrorCode());
                    }
                } else {
                    LogUtil.e(logTag, "插页加载-----IronSource--失败 ");
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error.getErrorCode());
                    }
                }

            }

            @Override
            public void onInterstitialAdOpened() {
                LogUtil.e(logTag, "The IronSource--onInterstitialAdOpened: ");
                if (backupMode) {
                    LogUtil.e(logTag, "备用插页加载-----IronSource--展示 ");
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAdOpened();
                    }
                    LogUtil.e(logTag, "打点---- 备用插页展示-----");
                    AdjustStats.getInstance().intersparetotal(PaySdk.getContext());
                } else {
                    LogUtil.e(logTag, "插页加载-----IronSource--展示 ");
                    if (adListener != null) {
                        adListener.onAdImpression(null);
                    }
                }
                LogUtil.e(logTag, "打点---- 插页总展示数-----");
                AdjustStats.getInstance().intertotal(PaySdk.getContext());
                StatisticsUtil.logIsInterImpress(PaySdk.getInstance().getUser());
            }

            @Override
            public void onInterstitialAdClosed() {

                LogUtil.e(logTag, "The IronSource--onInterstitialAdClosed: ");
                if (showType == 1) {
                    int count = PrefsUtil.getInt(activity, "interstitial", 0);
                    PrefsUtil.putInt(activity, "interstitial", count + 1);
                    LogUtil.e(logTag, "强制插页点击次数:" + PrefsUtil.getInt(activity, "interstitial", 0));
                    AdsUtil.showSubscribeActivity(activity);
                }
                if (backupMode) {
                    LogUtil.e(logTag, "备用插页加载-----IronSource--关闭 ");
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAdRewarded(null, null);
                    }
                    // the backup show is over; a failed refill is not this caller's show failure
                    backupMode = false;
                    AdmobAdsUtil.getInstance().loadInterstitial(activity);
                } else {
                    LogUtil.e(logTag, "插页加载-----IronSource--关闭 ");
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    AdmobAdsUtil.getInstance().loadInterstitial(activity);
                    FacebookAds.getInstance().preloadInterstitial(activity);
                }
                loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                LogUtil.e(logTag, "The IronSource--onInterstitialAdShowSucceeded: ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                LogUtil.e(logTag, "The IronSource--onInterstitialAdShowFailed: "+error.getErrorMessage());
                if (backupMode) {
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAdShowFailed(error.getErrorCode());
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(error.getErrorCode());
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                if (adListener != null) {
                    adListener.onAdClicked(null);
                }
            }
        });
    }

    public boolean isRewardedVideoReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    public void showRewardedVideo(NRewardedVideoAdListener listener) {
        rewardedListener = listener;
        IronSource.showRewardedVideo();
    }

    public boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }

    /**
     * Clears backupMode so this show's events reach the NAdlistener.
     */
    public void showInterstitial(NAdlistener listener, int type) {
        adListener = listener;
        showType = type;
        backupMode = false;
        IronSource.showInterstitial();
    }

    /**
     * Shows the interstitial in place of a rewarded video. The rewarded listener receives the open
     * event, the reward when the ad closes, and any failure.
     */
    public void showBackupInterstitial(NRewardedVideoAdListener listener, int type) {
        rewardedListener = listener;
        showType = type;
        backupMode = true;
        IronSource.showInterstitial();
    }

    /**
     * Skips the request when an interstitial is already ready, so a loaded ad is never replaced.
     */
    public void loadInterstitial(){
        if (!IronSource.isInterstitialReady()){
            LogUtil.e(logTag, "插页加载----- ");
            IronSource.loadInterstitial();
        }
    }


    /**
     * Each call creates a new banner layout and adds it at index 0 of the container. The listener
     * is attached before loadBanner, so load events reach it.
     */
    public void showBanner(final Activity activity, ViewGroup container, final NAdlistener listener) {
        bannerContainer = container;
        // hideBanner leaves the container invisible; a new show makes it visible again.
        bannerContainer.setVisibility(View.VISIBLE);
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(bannerLayout, 0, lp);
        if (bannerLayout != null) {
            bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    LogUtil.e(logTag, "The IronSource onBannerAdLoaded.");
                    if (listener != null) {
                        listener.onAdLoaded(null);
                    }
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    LogUtil.e(logTag, "The IronSource onBannerAdLoadFailed: "+ironSourceError.getErrorMessage());
                    if (listener != null) {
                        listener.onAdFailedToLoad(ironSourceError.getErrorCode());
                    }
                }

                @Override
                public void onBannerAdClicked() {
                    LogUtil.e(logTag, "The IronSource onBannerAdClicked.");
                    if (listener != null) {
                        listener.onAdClicked(null);
                    }
                }

                @Override
                public void onBannerAdScreenPresented() {
                    LogUtil.e(logTag, "The IronSource onBannerAdScreenPresented.");
                    if (listener != null) {
                        listener.onAdImpression(null);
                    }
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    LogUtil.e(logTag, "The IronSource onBannerAdScreenDismissed.");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    LogUtil.e(logTag, "The IronSource onBannerAdLeftApplication.");
                }
            });
            IronSource.loadBanner(bannerLayout);
        }
    }

    /**
     * Destroys and removes the banner like hideBanner does, but leaves the container's visibility
     * unchanged.
     */
    public void destroyBanner(){
        if (bannerContainer == null || bannerLayout == null) {
            return;
        }
        IronSource.destroyBanner(bannerLayout);
        bannerContainer.removeView(bannerLayout);
    }

    /**
     * Does nothing if showBanner never ran. The layout is destroyed, so the next showBanner
     * creates a new one.
     */
    public void hideBanner() {
        if (bannerContainer == null || bannerLayout == null) {
            return;
        }
        IronSource.destroyBanner(bannerLayout);
        bannerContainer.removeView(bannerLayout);
        bannerContainer.setVisibility(View.INVISIBLE);
    }


    /**
     * Reports code -1 to the listener directly, with no SDK call, and records the ad-failure
     * statistic. The listener is also stored as the current rewarded listener.
     */
    public void onRewardedVideoFailed(NRewardedVideoAdListener listener){
        rewardedListener = listener;
        if (rewardedListener != null) {
            rewardedListener.onRewardedVideoAdShowFailed(-1);
        }
        LogUtil.e(logTag, "打点---- 激励视频广告播放失败数-----");
        AdjustStats.getInstance().adfailure(PaySdk.getContext());
    }

    /**
     * Reports code -1 as a load failure to the listener directly and records the interstitial
     * failure statistic. The listener becomes the current adListener.
     */
    public void onInterstitialFailed(NAdlistener listener){
        adListener = listener;
        if (adListener != null) {
            adListener.onAdFailedToLoad(-1);
        }
        LogUtil.e(logTag, "打点---- 插页加载失败统计");
        AdjustStats.getInstance().normalInterFailure(PaySdk.getContext());
    }

}
