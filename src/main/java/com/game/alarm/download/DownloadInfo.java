package com.game.alarm.download;

/**
 * The record of one game download, kept by DownloadInfoManager under the package name.
 * State: 0 start, 1 waiting, 2 loading, 3 pause, 4 finished, 5 failure.
 */
public class DownloadInfo implements Cloneable {

    String id;
    String packageName;
    String name;
    String downloadUrl;
    /** Where the APK is written and installed from. */
    String filePath;
    /** -1 while the server has not told the length. */
    long totalSize;
    /**
     * Bytes on disk so far. While totalSize is -1, no fraction of the whole can be shown.
     */
    long downloadedSize;
    int state;
    boolean installed;
    boolean updating;

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /** A copy as it is now, for the listeners. */
    DownloadInfo copy() {
        // A shallow clone is enough because every field is a primitive or an immutable String.
        // Later writes by the download thread never reach a copy already handed out.
        try {
            return (DownloadInfo) clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "DownloadInfo{" + packageName + ", state=" + state + ", " + downloadedSize + "/" + totalSize
                + ", installed=" + installed + ", updating=" + updating + "}";
    }
}
