package com.zenvono.pay;

import android.os.Environment;

import com.zenvono.pay.entity.AreaCode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Area codes for phone numbers, and the customer service page and number that the server's
 * api/app/initialize answer gives (set by PaySdk.sdkInit; empty until then).
 */
public class AreaCodes {

    /**
     * Arrays.asList gives a fixed-size list: add and remove throw, while set works.
     */
    public static List<AreaCode> codes = Arrays.asList(
            new AreaCode("台灣", "886"),
            new AreaCode("香港", "852"),
            new AreaCode("澳門", "853"),
            new AreaCode("中國大陸", "86"),
            new AreaCode("新加坡", "65"),
            new AreaCode("馬來西亞", "60"));

    /**
     * optString gives "" for a missing key, so this stays empty if the answer lacks service_url.
     */
    public static String serviceUrl = "";

    static String servicePhone = "";

    public static String getServicePhone() {
        return servicePhone;
    }

    /**
     * Where the app's installer APK (the update FileDownloader fetches) is kept: the app's external
     * downloads folder, as for the game downloads, so that the system installer can read it.
     */
    public static File getApkFile() {
        // The name is always the same, so each update download replaces the last one.
        return new File(PaySdk.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
    }
}
