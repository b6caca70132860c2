/*
 * Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads, which can't be had here). A load answers
 * as AdMobStandIn says for the ad unit; a show of a loaded ad plays through opened and closed. Callbacks come
 * later, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        AdMobStandIn.answer(adUnitId, filled -> {
            loaded = filled;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdMobStandIn.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // No listener, no show; AdMob shows a loaded ad anyway.
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        final AdListener l = listener;
        AdMobStandIn.post(l::onAdOpened);
        AdMobStandIn.post(l::onAdClosed);
    }
}
