/*
 * Runs game APK downloads as DownloadTask runnables, one per id, each tracked in a concurrent map
 * from the moment it is queued until it finishes, fails or is paused while still queued.
 * startDownload reuses the stored record when the url is unchanged, marks it waiting, saves it and
 * queues a task. The task resumes from the file's length with an HTTP Range request, streams to
 * disk, and saves and posts each state change. pause sets a flag that a running task checks before
 * every read, or pulls a task that has not yet started out of the queue.
 */
package com.game.alarm.download;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads game APKs over HTTP on DownloadThreadPoolProvider's pool, continuing from the bytes
 * already on disk. Every state change and the progress go through a DownloadUIHandler to its
 * listeners; the records are kept by DownloadInfoManager. The first getService call must be made
 * on the main thread, where the handler is created.
 */
public class DownloadService {

    /**
     * One service per process, created lazily by getService.
     */
    private static DownloadService service;

    private final Context context;
    private final DownloadInfoManager manager;
    private final DownloadUIHandler handler = new DownloadUIHandler();
    private final DownloadThreadPoolProvider poolProvider = new DownloadThreadPoolProvider();
    /** Downloads waiting or running, by id. */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();

    private DownloadService(Context context) {
        this.context = context;
        this.manager = new DownloadInfoManager(context);
    }

    public static synchronized DownloadService getService(Context context) {
        if (service == null) {
            // The application context is stored, so the singleton holds on to no activity.
            service = new DownloadService(context.getApplicationContext());
        }
        return service;
    }

    public static DownloadInfoManager getDownloadInfoManager(Context context) {
        return getService(context).manager;
    }

    /** Its listeners are told of every download change. */
    public DownloadUIHandler getUIHandler() {
        return handler;
    }

    public void startDownload(String id, String packageName, String url, String name, boolean isUpdate) {
        // A second start for an id that is still queued or running is ignored. The id leaves the
        // map only when its task ends, fails, or is paused before it starts.
        if (tasks.containsKey(id)) {
            return;
        }
        DownloadInfo info = manager.findByPackageName(packageName);
        // If the url is unchanged, the cached record is reused with its file path and sizes, so
        // the task picks up where the file left off. A new url gets a fresh record with a path
        // derived from that url and an unknown length of -1.
        if (info == null || !url.equals(info.downloadUrl)) {
            info = new DownloadInfo();
            info.packageName = packageName;
            info.downloadUrl = url;
            info.filePath = DownloadInfoManager.getFilePath(context, url);
            info.totalSize = -1;
        }
        info.id = id;
        info.name = name;
        info.updating = isUpdate;
        info.state = 1;
        // The waiting state is saved and posted before the task is queued, so the listeners see
        // state 1 even if the pool starts the task at once.
        manager.saveDownloadInfo(info);
        post(info, null, null);
        DownloadTask task = new DownloadTask(info);
        tasks.put(id, task);
        poolProvider.getExecutor().execute(task);
    }

    public void pause(String id) {
        DownloadTask task = tasks.get(id);
        if (task == null) {
            return;
        }
        // A running task sees the flag before its next read. It then leaves the loop, and run
        // itself sets state 3 and saves.
        task.paused = true;
        // Still in the queue: it will not run, so it stops here.
        if (poolProvider.getExecutor().remove(task)) {
            tasks.remove(id);
            task.info.state = 3;
            manager.saveDownloadInfo(task.info);
            post(task.info, null, null);
        }
    }

    public void install(DownloadInfo info, Activity activity) {
        CommonUtil.installApk(activity, new File(info.getFilePath()));
    }

    /**
     * A copy is posted, so the main thread sees the values as they were at this moment, not the
     * task's later writes.
     */
    private void post(DownloadInfo info, String message, Exception error) {
        DownloadUIHandler.DownloadMessage m = new DownloadUIHandler.DownloadMessage();
        m.info = info.copy();
        m.message = message;
        m.error = error;
        Message msg = handler.obtainMessage();
        msg.obj = m;
        handler.sendMessage(msg);
    }

    private class DownloadTask implements Runnable {

        final DownloadInfo info;
        volatile boolean paused;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                File file = new File(info.filePath);
                file.getParentFile().mkdirs();
                // The resume point is the length of the file on disk. For example, 1000 bytes
                // already written gives a request with "bytes=1000-".
                long done = file.exists() ? file.length() : 0;
                info.downloadedSize = done;
                info.state = 2;
                post(info, null, null);
                conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // The server sends the whole file: start again from byte zero.
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // Only 200 and 206 go on; any other code lands in the failure branch below
                    // with state 5.
                    throw new IOException("HTTP " + code);
                }
                int length = conn.getContentLength();
                // For example, done 1000 with a 206 of content length 4000 gives a total of 5000.
                // After a 200, done is 0, so the total is just the length. A length the server
                // does not send reads as -1.
                info.totalSize = length < 0 ? -1 : done + length;
                info.downloadedSize = done;
                manager.saveDownloadInfo(info);
                post(info, null, null);
                InputStream in = conn.getInputStream();
                // The file is appended to only when resuming. After a 200, done is 0, so the old
                // bytes are overwritten from the start.
                OutputStream out = new FileOutputStream(file, done > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastPost = System.currentTimeMillis();
                    int n;
                    // The pause flag is checked before each read of up to 8192 bytes, so a pause
                    // takes effect within one buffer.
                    while (!paused && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        info.downloadedSize = done;
                        // Progress is posted at most every 200 ms, while downloadedSize is updated
                        // on every chunk.
                        if (System.currentTimeMillis() - lastPost >= 200) {
                            lastPost = System.currentTimeMillis();
                            post(info, null, null);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // The id is removed before the final state is set, so a startDownload that follows
                // can queue the same id again.
                tasks.remove(info.id);
                if (paused) {
                    info.state = 3;
                } else {
                    if (info.totalSize < 0) {
                        // When the server never sent a length, the bytes received become the total
                        // once the stream ends.
                        info.totalSize = done;
                    }
                    info.state = 4;
                }
                manager.saveDownloadInfo(info);
                post(info, null, null);
            } catch (Exception e) {
                // Any exception lands here, including timeouts after 15 seconds of no connection
                // or no data. The bytes already written stay on disk, so a later start resumes
                // from them.
                LogUtil.e("DownloadService", info.downloadUrl + " failed: " + e);
                tasks.remove(info.id);
                info.state = 5;
                manager.saveDownloadInfo(info);
                post(info, e.getMessage(), e);
            } finally {
                if (conn != null) {
                    // The connection is released on every path, including failure, once it has
                    // been opened.
                    conn.disconnect();
                }
            }
        }
    }
}
