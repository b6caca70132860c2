/*
 * Part of the stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here; no class of
 * that SDK. What its InterstitialAd and RewardedVideoAd share: a load answers as AudienceNetworkStandIn says
 * (the listener may be set after loadAd); a show of a loaded ad plays its callbacks through in turn. Callbacks
 * come later on the main thread; a destroyed ad, or one loaded again in between, gives no more.
 */
package com.facebook.ads;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    private boolean loaded;
    private boolean destroyed;
    private int loads;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    void load() {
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

    /** Plays the callbacks of a show in turn, each later on the main thread; false if no ad is loaded. */
    boolean play(Runnable... callbacks) {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        for (final Runnable callback : callbacks) {
            AudienceNetworkStandIn.post(() -> {
                if (!destroyed && listener != null) {
                    callback.run();
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
