/*
 * Part of the stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here; no class of
 * that SDK. The switch tests use to make this network's loads fill, fail or stay empty, and the delivery of
 * the stand-in's callbacks: later, on the main thread, as the real SDK delivers them.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class AudienceNetworkStandIn {
    /** FILL: onAdLoaded; FAIL: onError (no fill); EMPTY: no answer at all, the ad stays unloaded. */
    public static final int FILL = 0, FAIL = 1, EMPTY = 2;
    /** The answer to every load. */
    public static int mode = FILL;
    /** The answer to the loads of one placement id, ahead of mode. */
    public static final Map<String, Integer> byPlacement = new HashMap<>();

    private AudienceNetworkStandIn() {
    }

    public static void reset() {
        mode = FILL;
        byPlacement.clear();
    }

    static int answerFor(String placementId) {
        Integer answer = byPlacement.get(placementId);
        return answer != null ? answer : mode;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static AdError noFill() {
        return new AdError(1001, "No fill");
    }
}
