/*
 * Stand-in for AdMob's banner AdView (com.google.android.gms.ads, which can't be had here): a plain coloured
 * strip of the banner's height. A load answers as AdMobStandIn says for the ad unit, a fill with onAdLoaded
 * and then onAdImpression, later on the main thread; a destroyed view gives no more callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF34A853);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads without an ad unit id or size; AdMob throws IllegalStateException then.
     */
    public void loadAd(AdRequest request) {
        AdMobStandIn.answer(adUnitId, filled -> {
            if (destroyed || listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded();
                listener.onAdImpression();
            } else {
                listener.onAdFailedToLoad(AdMobStandIn.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** The stand-in refreshes nothing, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
