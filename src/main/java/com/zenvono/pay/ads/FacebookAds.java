/*
 * Loads and shows Facebook Audience Network interstitial, rewarded-video and banner ads, with ad
 * unit ids read from the app's manifest meta-data. init must run first: it fills two lists of up
 * to three unit ids each and builds the banner view, and the preload methods do nothing until it
 * succeeds. A load tries the first unit, and each error moves on to the next unit in the list. A
 * dismissed or destroyed full-screen ad starts a new load here and on the other ad networks. The
 * show methods store the caller's listener in a shared field, and the ad callbacks report to
 * whichever listener was stored last.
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;

import java.util.ArrayList;
import java.util.EnumSet;

public class FacebookAds
{
    private static String logTag = "FacebookAdsUtil";
    /**
     * Created on the first getInstance call. Every ad field the loaders use is static, so all
     * callers share one loaded ad of each kind.
     */
    private static FacebookAds mInstance;
    //itstl、video
    private static InterstitialAd interstitialAd;
    /**
     * The current rewarded ad. A load keeps it if it is already loaded and replaces it otherwise.
     */
    private static RewardedVideoAd rewardedVideoAd;
    //banner
    private static AdView bannerView;
    /**
     * The container from the last showBanner call. hideBanner removes the banner from it.
     */
    private ViewGroup bannerContainer;

    private static boolean pendingFlag = false;
    /**
     * The 1-based position in interstitialUnitIds of the unit that last loaded. For example, if
     * unit 1 fails and unit 2 loads, the value is 2.
     */
    private int interstitialTag = 0;
    /**
     * The 1-based position in rewardUnitIds of the unit that last loaded. It is read through
     * getRewardTag.
     */
    private static int rewardTag = 0;
    /**
     * The number of rewarded load errors in the current chain, which is also the index of the next
     * unit to try. preloadRewardedVideo sets it back to 0.
     */
    private static int rewardFailCount = 0;
    private static int interstitialFailCount = 0;
    private static boolean flagI = false;

    /**
     * Set by showRewardedVideo. The rewarded callbacks report to this listener and skip reporting
     * when it is null.
     */
    private static NRewardedVideoAdListener rewardedListener;
    private static NAdlistener adListener;
    /**
     * Becomes true only when the meta-data lookup in init succeeds. The two preload methods return
     * at once while it is false.
     */
    private boolean initialized = false;

    private static String bannerUnitId;
    /**
     * Filled by init in meta-data key order, with empty keys skipped. The lists are never cleared,
     * so each call to init appends the ids again.
     */
    private static ArrayList<String> rewardUnitIds = new ArrayList<>();
    private static ArrayList<String> interstitialUnitIds = new ArrayList<>();

    /**
     * Set by showInterstitial. A value of 1 makes the dismiss handler count the view and open the
     * subscribe screen.
     */
    private int showType = 1;

    public static FacebookAds getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookAds();
        }
        return mInstance;
    }

    /**
     * If the package lookup throws NameNotFoundException, the stack trace is printed and
     * initialized stays false, so no ad is ever preloaded.
     */
    public void init(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            bannerUnitId = metaData.getString("FB_BANNER_AD_UNIT_ID");
            String interstitialId_one = metaData.getString("FB_INTERSTITIAL_AD_UNIT_1");
            String interstitialId_two = metaData.getString("FB_INTERSTITIAL_AD_UNIT_2");
            String interstitialId_three = metaData.getString("FB_INTERSTITIAL_AD_UNIT_3");
            String rewardedId_one = metaData.getString("FB_REWARDED_AD_UNIT_ID_1");
            String rewardedId_two = metaData.getString("FB_REWARDED_AD_UNIT_ID_2");
            String rewardedId_three = metaData.getString("FB_REWARDED_AD_UNIT_ID_3");

            // A missing or empty id is skipped, so the list closes up the gap. For example, with
            // only keys 1 and 3 set, the list is [id1, id3], and the first fallback uses key 3.
            if (!TextUtils.isEmpty(interstitialId_one))
                interstitialUnitIds.add(interstitialId_one);
            if (!TextUtils.isEmpty(interstitialId_two))
                interstitialUnitIds.add(interstitialId_two);
            if (!TextUtils.isEmpty(interstitialId_three))
                interstitialUnitIds.add(interstitialId_three);
            if (!TextUtils.isEmpty(rewardedId_one))
                rewardUnitIds.add(rewardedId_one);
            if (!TextUtils.isEmpty(rewardedId_two))
                rewardUnitIds.add(rewardedId_two);
            if (!TextUtils.isEmpty(rewardedId_three))
                rewardUnitIds.add(rewardedId_three);

            // Without a banner id, bannerView stays null and showBanner returns without doing
            // anything.
            if (!TextUtils.isEmpty(bannerUnitId)) {
                bannerView = new AdView(activity, bannerUnitId, AdSize.BANNER_HEIGHT_50);
            }
            initialized = true;
            LogUtil.e(logTag, "initAds----facebook---");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void preloadRewardedVideo(final Activity activity) {
        if (!initialized)
            return;

        // The counter is reset so the fallback chain starts again from the first unit.
        rewardFailCount = 0;
        if (rewardUnitIds != null && rewardUnitIds.size() > 0)
            loadRewardedVideo(activity, rewardUnitIds.get(0));
    }

    /**
     * Returns early when a loaded ad is already waiting, so a ready ad is never thrown away. Any
     * ad that is not yet loaded is destroyed and replaced by a new one for the given unit.
     */
    private void loadRewardedVideo(final Activity activity, String rewardPlacementId) {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            return;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        LogUtil.e(logTag, "激励视频加载-----.");
        rewardedVideoAd = new RewardedVideoAd(activity, rewardPlacementId);
        rewardedVideoAd.setAdListener(new S2SRewardedVideoAdExtendedListener() {
            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.e(logTag, "The FacebookReward onRewardedVideoCompleted.");
                if (rewardedListener != null) {
                    // Facebook's completion callback is treated as the reward. No reward item or
                    // placement is available, so both arguments are null.
                    rewardedListener.onRewardedVideoAdRewarded(null, null);
                }
            }

            @Override
            public void onRewardedVideoActivityDestroyed() {
                LogUtil.e(logTag, "The FacebookReward onRewardedVideoActivityDestroyed.");
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdClosed();
                }
                preloadRewardedVideo(activity);
                AdmobAdsUtil.getInstance().loadRewardedVideo(activity);
            }

            @Override
            public void onRewardServerFailed() {
                LogUtil.e(logTag, "The FacebookReward onRewardServerFailed.");
            }

            @Override
            public void onRewardServerSuccess() {
                LogUtil.e(logTag, "The FacebookReward onRewardServerSuccess.");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdOpened();
                }
                LogUtil.e(logTag, "打点---- 激励视频总展示数-----Facebook");
                AdjustStats.getInstance().rewardShowTotal(PaySdk.getContext());
                StatisticsUtil.logFbRvImpress(PaySdk.getInstance().getUser());
            }


            @Override
            public void onRewardedVideoClosed() {
                LogUtil.e(logTag, "The FacebookReward onRewardedVideoClosed.");

            }

            @Override
            public void onError(Ad ad, AdError error) {
                LogUtil.e(logTag, "The FacebookReward onError.+" + error.getErrorCode() + error.getErrorMessage());
                LogUtil.e(logTag, "The FacebookReward第" + (rewardFailCount + 1) + "次失败");
                LogUtil.e(logTag, "FacebookReward角标: " + rewardFailCount);
                StatisticsUtil.logFbRvError(PaySdk.getInstance().getUser(), String.valueOf(error.getErrorCode()));
                rewardFailCount++;
                // retry with the next configured ad unit
                if (rewardFailCount < 3 && rewardFailCount < rewardUnitIds.size()) {
                    loadRewardedVideo(activity, rewardUnitIds.get(rewardFailCount));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(logTag, "The FacebookReward onAdLoaded.");
                rewardTag = rewardFailCount + 1;
                LogUtil.e(logTag, "The FacebookReward onAdLoaded--rewardTag:" + rewardTag);

            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.e(logTag, "The FacebookReward onAdClicked.");
            }
        });
        rewardedVideoAd.loadAd(true);
        LogUtil.e(logTag,"打点----facebookRequestCount--");
        // Counted on every load attempt, including each fallback to the next unit.
        AdjustStats.getInstance().facebookRequestCount(PaySdk.getContext());
    }

    public boolean isRewardedVideoReady() {
        return (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded());
    }

    /**
     * The listener is stored before show so that this show's callbacks reach it. No load check is
     * made here; isRewardedVideoReady reports that state.
     */
    public void showRewardedVideo(NRewardedVideoAdListener listener) {
        rewardedListener = listener;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    public int getRewardTag() {
        LogUtil.e(logTag, "激励视频----标记位： " + rewardTag);
        return rewardTag;
    }

    public void preloadInterstitial(final Activity activity) {
        if (!initialized)
            return;

        // The counter is reset so the fallback chain starts again from the first unit.
        interstitialFailCount = 0;
        if (interstitialUnitIds != null && interstitialUnitIds.size() > 0)
            loadInterstitial(activity, interstitialUnitIds.get(0));
    }

    /**
     * Same pattern as loadRewardedVideo: a loaded ad is kept, and an unloaded one is destroyed and
     * replaced.
     */
    private void loadInterstitial(final Activity activity, String interstitialPlacementId) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        LogUtil.e(logTag, "插页加载-----.");
        interstitialAd = new InterstitialAd(activity, interstitialPlacementId);
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        // Counted on every load attempt, including fallbacks.
        StatisticsUtil.logFbInterRequest(PaySdk.getInstance().getUser());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogUtil.e(logTag, "The FacebookInterstitial onInterstitialDismissed.");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                if (showType == 1) {
                    // A persistent counter stored under the key "interstitial". For example, a
                    // stored 4 becomes 5 after this dismiss.
                    int count = PrefsUtil.getInt(activity, "interstitial", 0);
                    PrefsUtil.putInt(activity, "interstitial", count + 1);
                    LogUtil.e(logTag, "强制插页点击次数:" + PrefsUtil.getInt(activity, "interstitial", 0));
                    AdsUtil.showSubscribeActivity(activity);
                }
                preloadInterstitial(activity);
                AdmobAdsUtil.getInstance().loadInterstitial(activity);
                IronSourceAds.getInstance().loadInterstitial();
            }


            @Override
            public void onError(Ad ad, AdError error) {
                LogUtil.e(logTag, "The FacebookInterstitial onError.");
                StatisticsUtil.logFbInterError(PaySdk.getInstance().getUser(), String.valueOf(error.getErrorCode()));
                interstitialFailCount++;
                LogUtil.e(logTag, "The facebookInterstitial" + interstitialFailCount + "次失败");
                // retry with the next configured ad unit
                if (interstitialFailCount < 3 && interstitialFailCount < interstitialUnitIds.size()) {
                    loadInterstitial(activity, interstitialUnitIds.get(interstitialFailCount));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(logTag, "The FacebookInterstitial onAdLoaded.");
                interstitialTag = interstitialFailCount + 1;
                interstitialFailCount = 0;
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.e(logTag, "The FacebookInterstitial onAdClicked.");
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.e(logTag, "The FacebookInterstitial onLoggingImpression.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogUtil.e(logTag, "The FacebookInterstitial onInterstitialDisplayed.");
                if (adListener != null) {
                    adListener.onAdImpression(ad);
                }
                LogUtil.e(logTag, "打点---- 插页总展示数-----");
                AdjustStats.getInstance().intertotal(PaySdk.getContext());
                StatisticsUtil.logFbInterImpress(PaySdk.getInstance().getUser());
            }
        });


    }

    public boolean isInterstitialReady() {
        return (interstitialAd != null && interstitialAd.isAdLoaded());
    }

    /**
     * The listener and type are stored before show, because the callbacks for this show read both
     * fields.
     */
    public void showInterstitial(NAdlistener listener, int type) {
        adListener = listener;
        showType = type;
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    public int getInterstitialTag() {
        return interstitialTag;
    }

    /**
     * Releases both full-screen ads. The fields keep their references, and the banner is left
     * untouched.
     */
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    /**
     * Each call attaches a new AdListener and requests a new ad, so only the most recent caller
     * receives banner events.
     */
    public void showBanner(final Activity activity, ViewGroup container, final NAdlistener listener) {
        if (bannerView == null) {
            return;
        }
        bannerContainer = container;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (bannerView != null) {
            // A view can have only one parent, so the banner is detached from any earlier
            // container before being added; that container's other children stay.
            ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
            if (viewGroup != null) viewGroup.removeView(bannerView);
        }
        // hideBanner leaves the container invisible; a new show makes it visible again.
        bannerContainer.setVisibility(View.VISIBLE);
        // Index 0 places the banner before the container's existing children.
        bannerContainer.addView(bannerView, 0, lp);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                LogUtil.e(logTag, "The FacebookBanner onError.");
                if (listener != null) {
                    listener.onAdFailedToLoad(error.getErrorCode());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(logTag, "The FacebookBanner onAdLoaded.");
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.e(logTag, "The FacebookBanner onAdClicked.");
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.e(logTag, "The FacebookBanner onLoggingImpression.");
            }
        });
        // The ad is requested after the listener is set, so load and error events reach that
        // listener.
        bannerView.loadAd();
    }

    public void hideBanner() {
        // Does nothing if showBanner never ran or there is no banner id. The view itself is kept,
        // so the next showBanner can reuse it.
        if (bannerContainer == null || bannerView == null) {
            return;
        }
        bannerContainer.removeView(bannerView);
        // The container is hidden, not removed; a later showBanner adds the view again and makes
        // the container visible.
        bannerContainer.setVisibility(View.INVISIBLE);
    }

}
