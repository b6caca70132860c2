/*
 * Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads, which can't be had here).
 * A load answers as AudienceNetworkStandIn says (the listener may be set after loadAd: callbacks come later,
 * on the main thread); a show of a loaded ad plays through display, impression and dismiss. A destroyed ad
 * gives no more callbacks.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private int loads;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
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
        deliver(() -> listener.onInterstitialDisplayed(this));
        deliver(() -> listener.onLoggingImpression(this));
        deliver(() -> listener.onInterstitialDismissed(this));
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
