/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd (com.facebook.ads, which can't be had here). Loads
 * and callbacks as FullScreenAd says; a show of a loaded ad plays through impression, completion, close and
 * the end of the video screen.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<S2SRewardedVideoAdExtendedListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void loadAd(boolean failOnCacheFailure) {
        load();
    }

    public boolean show() {
        return play(() -> listener.onLoggingImpression(this), () -> listener.onRewardedVideoCompleted(),
                () -> listener.onRewardedVideoClosed(), () -> listener.onRewardedVideoActivityDestroyed());
    }
}
