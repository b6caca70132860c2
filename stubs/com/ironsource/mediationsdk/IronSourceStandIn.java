/*
 * Part of the stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which can't be had
 * here; no class of that SDK. The switch tests use to make this network's loads fill, fail or stay empty, and
 * the delivery of the stand-in's callbacks: later, on the main thread, as the real SDK delivers them.
 */
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;

public final class IronSourceStandIn {
    /** FILL: the ad becomes available / ready; FAIL: the load-failed callback; EMPTY: no answer at all. */
    public static final int FILL = 0, FAIL = 1, EMPTY = 2;
    /** The answers to rewarded video loads (made at init and after each video), interstitial and banner loads. */
    public static int rewardedVideo = FILL;
    public static int interstitial = FILL;
    public static int banner = FILL;

    private IronSourceStandIn() {
    }

    /** Switches back to FILL and forgets what IronSource has loaded. */
    public static void reset() {
        rewardedVideo = FILL;
        interstitial = FILL;
        banner = FILL;
        IronSource.forget();
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static IronSourceError noFill() {
        return new IronSourceError(509, "No fill");
    }
}
