/*
 * Part of the stand-in for Google AdMob (com.google.android.gms.ads), which can't be had here; no class of
 * that SDK. The switch tests use to make this network's loads fill, fail or stay empty, and the delivery of
 * the stand-in's callbacks: later, on the main thread, as the real SDK delivers them.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class AdMobStandIn {
    /** FILL: the loaded callback; FAIL: the failed-to-load callback (no fill); EMPTY: no answer at all. */
    public static final int FILL = 0, FAIL = 1, EMPTY = 2;
    /** The error code of a failed load: AdMob's "no fill". */
    public static final int ERROR_CODE_NO_FILL = 3;
    /** The answer to every load. */
    public static int mode = FILL;
    /** The answer to the loads of one ad unit id, ahead of mode. */
    public static final Map<String, Integer> byUnit = new HashMap<>();

    private AdMobStandIn() {
    }

    public static void reset() {
        mode = FILL;
        byUnit.clear();
    }

    /** Answers a load of the ad unit later, on the main thread: filled (FILL) or not (FAIL); EMPTY never answers. */
    public static void answer(String adUnitId, Answer answer) {
        final Integer set = byUnit.get(adUnitId);
        final int a = set != null ? set : mode;
        if (a != EMPTY) {
            post(() -> answer.loaded(a == FILL));
        }
    }

    public interface Answer {
        void loaded(boolean filled);
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
