/*
 * Stand-in for the Adjust SDK's Adjust entry point (the Adjust SDK is not part of this project):
 * keeps every tracked event, in order, in the static field below instead of sending them.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    public static final List<AdjustEvent> events = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    /**
     * Tracks no session, unlike Adjust, which tracks sessions with this and onPause.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }
}
