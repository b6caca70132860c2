/*
 * Stand-in for the Facebook SDK's AppEventsLogger (app events; the SDK is not part of this
 * project): keeps every logged event, in order, in the static fields below instead of sending them.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    /** Names of the logged events, in order; params holds the Bundle given with each. */
    public static final List<String> events = new ArrayList<>();

    public static final List<Bundle> params = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Records nothing; the real one logs an app activation.
     */
    public static void activateApp(Application application) {
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName);
        params.add(parameters);
    }
}
