/*
 * Stand-in for IronSource's IntegrationHelper (com.ironsource.mediationsdk.integration, which can't be had
 * here). The SDK checks its network adapters; the stand-in has none, and says so in the log.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "IronSource stand-in: no mediation adapters to validate for "
                + activity.getClass().getName());
    }
}
