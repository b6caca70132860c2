/*
 * Delivers download events to registered listeners on the handler's thread. It unpacks the
 * DownloadMessage carried in Message.obj and dispatches it by the state of its DownloadInfo.
 * Listeners are kept in a synchronized list that callers reach through getListeners and edit
 * directly.
 */
package com.game.alarm.download;

import android.os.Handler;
import android.os.Message;

import com.zenvono.pay.utils.LogUtil;
import com.game.alarm.download.listener.DownloadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadUIHandler extends Handler {

    private List<DownloadListener> listeners;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so build
     * this handler on the thread where listeners should run.
     */
    public DownloadUIHandler() {
        this.listeners = Collections.synchronizedList(new ArrayList<DownloadListener>());
    }


    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a DownloadMessage; any other object type throws ClassCastException here.
        DownloadUIHandler.DownloadMessage message = (DownloadUIHandler.DownloadMessage) msg.obj;
        if (message != null) {
            dispatch(message.info, message.message, message.error);
        } else {
            DownloadLogger.logError("DownloadUIHandler DownloadInfo null");
        }
    }

    private void dispatch(DownloadInfo downloadInfo, String message, Exception e) {
        int state = downloadInfo.getState();
        List<DownloadListener> listeners = getListeners();
        LogUtil.e(getClass().getSimpleName(),"监听器个数:"+listeners.size());
        LogUtil.e(getClass().getSimpleName(),"回调的时候:"+downloadInfo.getTotalSize());
        // Every handled state gets onUpdate first. State 4 then also gets onFinish, and state 5
        // gets onError with the message and exception. Any other value notifies no one.
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
                for (DownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.onUpdate(downloadInfo);
                    }
                }
                break;
            // 下载完成
            case 4:
                for (DownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.onUpdate(downloadInfo);
                        listener.onFinish(downloadInfo);
                    }
                }
                break;
            // 下载失败
            case 5:
                for (DownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.onUpdate(downloadInfo);
                        listener.onError(downloadInfo, message, e);
                    }
                }
                break;
        }
    }

    public List<DownloadListener> getListeners() {
        return listeners;
    }

    /**
     * Payload placed in Message.obj. info must not be null, because dispatch reads its state
     * without checking.
     */
    public static class DownloadMessage {
        public String message;
        public  DownloadInfo info;
        public  Exception error;
    }
}
