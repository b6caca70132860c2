/*
 * Starts an asynchronous request to the API domain and reports its outcome through a
 * RequestCallback. Both requestData overloads check their arguments, turn the relative path into a
 * full URL via UrlBuilder, and start a GetDataTask; the second overload also sets whether failures
 * are logged. The task calls beginOnNetWork on the main thread and fetches through FileDownloader
 * on a worker thread. Back on the main thread it passes the returned array to deliverResult, which
 * reports success with the second element or failure with code 0.
 */
package com.zenvono.commonapi.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zenvono.commonapi.http.FileDownloader;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.NetworkUtils;

import java.util.Map;

public class NetRequest {

    /**
     * 获取数据
     *
     * @param context  上下文
     * @param urlSrc   URL 路径
     * @param postData 请求参数
     * @param callback 回调
     * @return 是否已发起请求
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean requestData(Context context,
                                      String urlSrc,
                                      Map<String, String> postData,
                                      RequestCallback callback, String... extraParams) {
        // Returns false without creating a task when the path is empty or null, or the callback or
        // context is null; no callback method is called for such a request.
        if (!TextUtils.isEmpty(urlSrc) && callback != null && context != null) {
            // The path is relative: buildUrl puts the staging or production base domain in front,
            // so "order/create" becomes that domain followed by "order/create".
            urlSrc = UrlBuilder.buildUrl(urlSrc);
            GetDataTask getDataTask = new GetDataTask<>(context, urlSrc, postData, callback);

            getDataTask.setExtraParams(extraParams);
            // executeOnExecutor exists only from API 11, hence @TargetApi; there plain execute
            // would run tasks one at a time, while the shared pool lets requests overlap.
            if (ApiLevelChecker.isHoneycombOrLater()) {
                getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getDataTask.execute();
            }
            return true;
        }
        return false;
    }


    /**
     * 获取数据
     *
     * @param context  上下文
     * @param urlSrc   URL 路径
     * @param postData 请求参数
     * @param callback 回调
     * @return 是否已发起请求
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean requestData(Context context,
                                      String urlSrc,
                                      Map<String, String> postData,
                                      RequestCallback callback, boolean isShowError, String... extraParams) {
        // Same steps as the overload above; isShowError only decides whether deliverResult logs a
        // failure, and failedOnError is called either way.
        if (!TextUtils.isEmpty(urlSrc) && callback != null && context != null) {
            urlSrc = UrlBuilder.buildUrl(urlSrc);
            GetDataTask getDataTask = new GetDataTask<>(context, urlSrc, postData, callback, isShowError);

            getDataTask.setExtraParams(extraParams);
            if (ApiLevelChecker.isHoneycombOrLater()) {
                getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getDataTask.execute();
            }
            return true;
        }
        return false;
    }

    private static class GetDataTask<T> extends
            AsyncTask<T, Void, String[]> {
        private JsonParser<T> parser;
        private int method;
        private String[] extraParams;
        private boolean isShowError = true;
        String url;
        Map<String, String> formData;
        private Context context;
        private RequestCallback callback;

        public GetDataTask(Context context, String url,
                           Map<String, String> formData, RequestCallback callback) {
            super();
            this.url = url;
            this.formData = formData;
            this.context = context;
            this.callback = callback;
        }

        public void setExtraParams(String[] params) {
            this.extraParams = params;
        }

        public GetDataTask(Context context, String url,
                           Map<String, String> formData, RequestCallback callback, boolean isShowError) {
            this(context, url, formData, callback);
            this.isShowError = isShowError;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the callback hears of the request
            // before any network work begins.
            callback.beginOnNetWork();
            super.onPreExecute();
        }


        /**
         * @return 返回数据数组，第二个元素为返回值
         */
        protected String[] fetchData(T... params) {
            // Offline requests return null without calling FileDownloader, and deliverResult
            // treats null as a failure.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                LogUtil.e("GetDataTask", "网络不可用....");
                return null;
            }

            String[] data = null;
            try {
                // With form data the download gets the data, method and extra params; without it
                // only the URL is used.
                if (formData != null) {
                    data = FileDownloader.download(url, formData, method,extraParams);
                } else {
                    data = FileDownloader.download(url);
                }

            } catch (Exception e) {
                // Exceptions are logged and swallowed, leaving data null so the failure reaches
                // the callback in onPostExecute instead of ending the task.
                LogUtil.e("GetDataTask", "请求数据异常：srcUrl" + url+ "  Exception " + e.getMessage());
                e.printStackTrace();
            }
            return data;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected String[] doInBackground(T... params) {
            return fetchData(params);
        }

        /*
         * 处理返回结果
         */
        protected void deliverResult(String[] result) {
            // A null array and a null second element both count as failure; the first element then
            // only prefixes the log message.
            if (result == null || result[1] == null) {
                if (isShowError) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        LogUtil.e("GetDataTask", "网络不可用....");
                    } else {
                        LogUtil.e("GetDataTask", (result != null ? (result[0] + ":") : "") + PaySdk.getString("server_exception"));
                    }
                }
                // Code 0 is passed for every failure, so callers tell errors apart only by the
                // message.
                callback.failedOnError(0, PaySdk.getString("af_msg_download_error"));
            } else {
                if (parser != null) {
                    try {
                        // Parse errors end in failedOnError with the JSON error message, but only
                        // while context is non-null.
                        T t = parser.parse(result[1]);
                        callback.succeedOnResult(t);
                    } catch (Exception e) {
                        LogUtil.i("GetDataTask", "转json异常：srcUrl" + url+ "  Exception " + e.getMessage());
                        if (context != null) {
                            callback.failedOnError(0,PaySdk.getString("af_json_error") );
                        }
                    }
                } else {
                    // 没有传入josn转换类，直接返回字符串
                    callback.succeedOnResult(result[1]);
                }
            }

        }

        @Override
        protected void onPostExecute(String[] result) {
            deliverResult(result);
        }
    }
}
