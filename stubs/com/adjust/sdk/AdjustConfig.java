/*
 * Stand-in for the Adjust SDK's AdjustConfig (the Adjust SDK is not part of this project): what
 * Adjust.onCreate is started with; the stand-in sends nothing, so it keeps none of it.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
    }
}
