/*
 * Stand-in for AdMob's RewardedVideoAd (com.google.android.gms.ads.reward, which can't be had here): one ad
 * that loads ad unit after ad unit. A load answers as AdMobStandIn says for the unit (a newer load drops the
 * answer of an older one); a show of a loaded ad plays through opened, rewarded (one "reward") and closed.
 * Callbacks come later, on the main thread; a destroyed ad gives no more.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdMobStandIn;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private int loads;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final int load = ++loads;
        loaded = false;
        AdMobStandIn.answer(adUnitId, filled -> {
            if (destroyed || load != loads || listener == null) {
                return;
            }
            if (filled) {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdMobStandIn.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public void show() {
        // No listener, no show; AdMob shows a loaded ad anyway.
        if (!isLoaded() || listener == null) {
            return;
        }
        loaded = false;
        // Fixed type and amount; AdMob's come from the ad unit's settings.
        final RewardItem item = new RewardItem() {
            public String getType() {
                return "reward";
            }

            public int getAmount() {
                return 1;
            }
        };
        deliver(() -> listener.onRewardedVideoAdOpened());
        deliver(() -> listener.onRewarded(item));
        deliver(() -> listener.onRewardedVideoAdClosed());
    }

    private void deliver(final Runnable callback) {
        AdMobStandIn.post(() -> {
            if (!destroyed && listener != null) {
                callback.run();
            }
        });
    }

    /** The stand-in plays no video that runs on, so there is nothing to pause or resume. */
    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
    }
}
