package com.zenvono.pay.utils;

import android.os.SystemClock;

public class ClickUtil {

    /**
     * Static state shared by every caller, so clicks on different buttons count against each
     * other.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;

    /** Set so that the very first click is never a fast one. */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when this click comes less than a second after the one before it.
     */
    public static boolean isFastClick() {
        // elapsedRealtime is not affected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        // Set on fast clicks too, so taps kept under a second apart all stay fast.
        lastClickTime = now;
        return fast;
    }
}
