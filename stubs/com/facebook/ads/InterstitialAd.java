/*
 * Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads, which can't be had here). Loads
 * and callbacks as FullScreenAd says; a show of a loaded ad plays through display, impression and dismiss.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        load();
    }

    public boolean show() {
        return play(() -> listener.onInterstitialDisplayed(this), () -> listener.onLoggingImpression(this),
                () -> listener.onInterstitialDismissed(this));
    }
}
