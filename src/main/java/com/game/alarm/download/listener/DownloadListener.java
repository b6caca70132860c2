package com.game.alarm.download.listener;

import com.game.alarm.download.DownloadInfo;

/**
 * Told on the main thread by DownloadUIHandler when a download changes.
 */
public interface DownloadListener {

    void onUpdate(DownloadInfo info);

    void onFinish(DownloadInfo info);

    void onError(DownloadInfo info, String message, Exception e);
}
