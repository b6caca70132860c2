/*
 * Stand-in for the IronSource mediation SDK's static IronSource facade (com.ironsource.mediationsdk, which
 * can't be had here). Loads answer as IronSourceStandIn says. As in the SDK, init starts the rewarded video
 * load (availability comes through onRewardedVideoAvailabilityChanged) and a played video loads the next one;
 * interstitials load on request. A show of a ready ad plays through its callbacks; a show of nothing gives
 * the show-failed callback. Callbacks come later, on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static boolean interstitialLoading;

    /**
     * The activity and appKey are ignored here: any key, even null or empty, starts the rewarded
     * video load, whereas the SDK needs a valid app key before it loads anything.
     */
    public static void init(Activity activity, String appKey) {
        loadRewardedVideo();
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    private static void loadRewardedVideo() {
        final int answer = IronSourceStandIn.rewardedVideo;
        if (answer == IronSourceStandIn.EMPTY) {
            return;
        }
        IronSourceStandIn.post(() -> {
            rewardedVideoAvailable = answer == IronSourceStandIn.FILL;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final RewardedVideoListener l = rewardedVideoListener;
        if (l == null) {
            return;
        }
        if (!rewardedVideoAvailable) {
            IronSourceStandIn.post(() -> l.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        rewardedVideoAvailable = false;
        IronSourceStandIn.post(l::onRewardedVideoAdOpened);
        IronSourceStandIn.post(() -> l.onRewardedVideoAvailabilityChanged(false));
        IronSourceStandIn.post(l::onRewardedVideoAdStarted);
        IronSourceStandIn.post(l::onRewardedVideoAdEnded);
        IronSourceStandIn.post(() -> l.onRewardedVideoAdRewarded(new Placement("reward")));
        IronSourceStandIn.post(l::onRewardedVideoAdClosed);
        IronSourceStandIn.post(IronSource::loadRewardedVideo);
    }

    public static void loadInterstitial() {
        final int answer = IronSourceStandIn.interstitial;
        if (interstitialLoading || answer == IronSourceStandIn.EMPTY) {
            return;
        }
        interstitialLoading = true;
        IronSourceStandIn.post(() -> {
            interstitialLoading = false;
            interstitialReady = answer == IronSourceStandIn.FILL;
            if (interstitialListener == null) {
                return;
            }
            if (interstitialReady) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(IronSourceStandIn.noFill());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        final InterstitialListener l = interstitialListener;
        if (l == null) {
            return;
        }
        if (!interstitialReady) {
            IronSourceStandIn.post(() -> l.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        interstitialReady = false;
        IronSourceStandIn.post(l::onInterstitialAdOpened);
        IronSourceStandIn.post(l::onInterstitialAdShowSucceeded);
        IronSourceStandIn.post(l::onInterstitialAdClosed);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        final int answer = IronSourceStandIn.banner;
        if (answer == IronSourceStandIn.EMPTY) {
            return;
        }
        IronSourceStandIn.post(() -> {
            if (banner.destroyed || banner.listener == null) {
                return;
            }
            if (answer == IronSourceStandIn.FILL) {
                banner.listener.onBannerAdLoaded();
            } else {
                banner.listener.onBannerAdLoadFailed(IronSourceStandIn.noFill());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    /** For IronSourceStandIn.reset: nothing loaded, nothing loading. */
    static void forget() {
        rewardedVideoAvailable = false;
        interstitialReady = false;
        interstitialLoading = false;
    }

    /** The stand-in plays nothing that runs on, so there is nothing to pause or resume. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
