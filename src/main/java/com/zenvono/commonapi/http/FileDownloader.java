package com.zenvono.commonapi.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.commonapi.net.UrlEncoder;
import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP for the SDK: the API requests of NetRequest, answered as {status, body}, and file downloads
 * (the game update APK) with progress reported on the main thread.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * Reads may wait twice as long as the connect.
     */
    private static final int READ_TIMEOUT = 30000;

    public interface DownloadListener {
        void onStart();

        void onProgress(int percent);

        void onSuccess(File file);

        void onFailed();
    }

    /**
     * Plain GET of the url.
     */
    public static String[] download(String url) {
        // A null body makes request send a GET.
        return request(url, null);
    }

    /**
     * POSTs the form url-encoded (fields with a null value are left out); the session token goes
     * along as "_token" unless the form has its own. NetRequest always passes method 0 and no
     * extra values; neither changes the request.
     */
    public static String[] download(String url, Map<String, String> form, int method, String... extra) {
        StringBuilder body = new StringBuilder();
        String token = ApiFacade.getAccountApi().getToken();
        // form must not be null. The token is added first, so a token "abc" with form {a=1} gives
        // "_token=abc&a=1".
        if (!TextUtils.isEmpty(token) && !form.containsKey("_token")) {
            appendField(body, "_token", token);
        }
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Null values are left out. An empty string is still sent, as "key=".
            if (entry.getValue() != null) {
                appendField(body, entry.getKey(), entry.getValue());
            }
        }
        return request(url, body.toString());
    }

    private static void appendField(StringBuilder body, String key, String value) {
        try {
            // '&' goes only between fields, never before the first or after the last.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(UrlEncoder.encode(key, "UTF-8")).append('=').append(UrlEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GET when postBody is null, else POST. The body is null unless the status is 2xx.
     */
    private static String[] request(String url, String postBody) {
        // Stays 0 when no response arrives, such as on a failed connect, so the caller sees "0".
        int status = 0;
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                // The body is encoded as UTF-8, matching the charset named in Content-Type.
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            // A non-2xx body is never read, so the result is {status, null}.
            if (status < 200 || status >= 300) {
                return new String[]{String.valueOf(status), null};
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(connection.getInputStream(), bytes, -1, null);
            return new String[]{String.valueOf(status), bytes.toString("UTF-8")};
        } catch (IOException e) {
            LogUtil.e(TAG, "request failed: " + url + " " + e.getMessage());
            // The status is kept. A body that fails to read after a 200 gives {"200", null}.
            return new String[]{String.valueOf(status), null};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Downloads the url into AreaCodes.getApkFile() on a background thread; the
     * listener is called on the main thread.
     */
    public static void download(final String url, final DownloadListener listener) {
        // Built on the main looper, so the listener runs on the main thread whatever thread calls
        // this.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted before the worker thread starts, so onStart is queued ahead of any onProgress or
        // result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = AreaCodes.getApkFile();
                HttpURLConnection connection = null;
                boolean ok = false;
                try {
                    connection = open(url);
                    // Only 200 counts as success. Any other status leaves ok false and ends in
                    // onFailed. No Range is sent, so the whole file is always fetched.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Overwrites any earlier app.apk from byte zero.
                        OutputStream out = new FileOutputStream(file);
                        try {
                            // getContentLength is -1 when unknown. No progress is reported then.
                            copy(connection.getInputStream(), out, connection.getContentLength(),
                                    new Progress() {
                                        @Override
                                        public void onPercent(final int percent) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onProgress(percent);
                                                }
                                            });
                                        }
                                    });
                        } finally {
                            out.close();
                        }
                        // Set only after the whole body is copied and the file is closed.
                        ok = true;
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, "download failed: " + url + " " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final boolean success = ok;
                if (!success) {
                    // A failed download leaves no partial APK at getApkFile.
                    file.delete();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(file);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private interface Progress {
        void onPercent(int percent);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }

    /**
     * Copies in to out and closes in; with a known length, progress hears each new whole percent.
     */
    private static void copy(InputStream in, OutputStream out, long length, Progress progress) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            // Starts at -1, so the first computed percent, even 0, is reported.
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Progress needs a positive length. With -1 or 0, the copy runs silently.
                if (progress != null && length > 0) {
                    // For example, 4096 of 10000 bytes gives 40. Each whole percent is reported
                    // once.
                    int percent = (int) (done * 100 / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress.onPercent(percent);
                    }
                }
            }
        } finally {
            // Only in is closed here. The caller closes out.
            in.close();
        }
    }
}
