package com.game.alarm.download;

import android.content.pm.PackageInfo;

import com.zenvono.pay.PaySdk;

/**
 * A game that DownloadButtonHelper can download, install and open. Its download record is the one
 * DownloadInfoManager keeps under its package name.
 */
public class DownloadableGame {

    private final String id;
    private final String name;
    private final String packageName;
    private final String url;
    /** The version code of the APK at url. */
    private final int versionCode;

    public DownloadableGame(String id, String name, String packageName, String url, int versionCode) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.url = url;
        this.versionCode = versionCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    /** Null until a download of this game has started. */
    public DownloadInfo getDownloadInfo() {
        // The first call creates DownloadService, whose handler must be made on the main thread.
        return DownloadService.getDownloadInfoManager(PaySdk.getContext()).findByPackageName(packageName);
    }

    public boolean isInstalled() {
        return getInstalledPackage() != null;
    }

    /** Installed in a lower version than the APK at url. */
    public boolean needsUpdate() {
        PackageInfo installed = getInstalledPackage();
        // A game that is not installed never needs an update.
        return installed != null && installed.versionCode < versionCode;
    }

    private PackageInfo getInstalledPackage() {
        try {
            // Flags 0, because only versionCode is read.
            return PaySdk.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
