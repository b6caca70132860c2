/*
 * Writes error-level messages to Logcat under logTag, but only while debugEnabled is on.
 */
package com.game.alarm.download;

import android.util.Log;

public class DownloadLogger {
    public static boolean debugEnabled = false;
    public static String logTag = "OkHttpUtils";

    public static void logError(String text) {
        if (debugEnabled) {
            Log.e(logTag, text);
        }
    }

}
