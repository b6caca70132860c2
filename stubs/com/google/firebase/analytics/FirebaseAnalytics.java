/*
 * Stand-in for Firebase Analytics (the Firebase SDK is not part of this project): keeps every
 * logged event, in order, in the static lists below instead of sending it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    /** Names of the logged events, in order; params holds the Bundle given with each. */
    public static final List<String> events = new ArrayList<>();

    public static final List<Bundle> params = new ArrayList<>();

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Keeps any name; Firebase drops invalidly named events.
     */
    public void logEvent(String name, Bundle bundle) {
        events.add(name);
        params.add(bundle);
    }
}
