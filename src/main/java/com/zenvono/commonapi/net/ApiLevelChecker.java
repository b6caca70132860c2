package com.zenvono.commonapi.net;

import android.os.Build;

/**
 * API Level Checker
 */
public class ApiLevelChecker {

    /**
     * Check if current OS is Honeycomb or later
     */
    public static boolean isHoneycombOrLater(){
        // True on API 11 and above; callers use it to choose the parallel thread-pool executor.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
