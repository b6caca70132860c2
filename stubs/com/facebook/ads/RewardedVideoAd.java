/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd (com.facebook.ads, which can't be had here).
 * A load answers as AudienceNetworkStandIn says; a show of a loaded ad plays through impression, completion,
 * close and the end of the video screen. Callbacks come later on the main thread; a destroyed ad, or one
 * loaded again in between, gives no more.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private S2SRewardedVideoAdExtendedListener listener;
    private boolean loaded;
    private boolean destroyed;
    private int loads;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(S2SRewardedVideoAdExtendedListener listener) {
        this.listener = listener;
    }

    public void loadAd(boolean failOnCacheFailure) {
        final int answer = AudienceNetworkStandIn.answerFor(placementId);
        final int load = ++loads;
        loaded = false;
        if (answer == AudienceNetworkStandIn.EMPTY) {
            return;
        }
        AudienceNetworkStandIn.post(() -> {
            if (destroyed || load != loads || listener == null) {
                return;
            }
            if (answer == AudienceNetworkStandIn.FILL) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AudienceNetworkStandIn.noFill());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        deliver(() -> listener.onLoggingImpression(this));
        deliver(() -> listener.onRewardedVideoCompleted());
        deliver(() -> listener.onRewardedVideoClosed());
        deliver(() -> listener.onRewardedVideoActivityDestroyed());
        return true;
    }

    private void deliver(final Runnable callback) {
        AudienceNetworkStandIn.post(() -> {
            if (!destroyed && listener != null) {
                callback.run();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
