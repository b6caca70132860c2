/*
 * Stand-in for the Adjust SDK's Adjust entry point (the Adjust SDK is not part of this project):
 * keeps the config it was started with, whether the app is in the foreground and every tracked
 * event, in order, in the static fields below instead of sending them.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    /** The config given to onCreate, null until then. */
    public static AdjustConfig config;

    /** True between onResume and onPause. */
    public static boolean resumed;

    public static final List<AdjustEvent> events = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
