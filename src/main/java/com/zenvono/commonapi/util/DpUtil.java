package com.zenvono.commonapi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device values the requests send: the app version and the device id (sent as "_imei").
 * PaySdk.init fills them through init.
 */
public class DpUtil {
    public static String appVersion;
    public static String imei;

    public static void init(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the app's own package cannot be found.
            appVersion = null;
        }
        // Holds Settings.Secure.ANDROID_ID; no telephony id is read.
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemVersion() {
        // The release string of the running system.
        return Build.VERSION.RELEASE;
    }
}
