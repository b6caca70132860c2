package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.utils.WebViewHelper;

/**
 * Shows the page of its "url" extra (or the "html" extra) in a WebView: the user center and the
 * pages of the web pay types. A "zy://.../method" link calls that public no-argument method of
 * this activity through WebViewHelper. When the page goes to the URL of the "callback" extra,
 * the activity ends with RESULT_OK and the callback's "status" and "msg" query values as extras.
 */
public class WebActivity extends Activity {

    public static final String TAG = "WebActivity";
    public static final String EXTRA_CALLBACK = "callback";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        setContentView(webView);
        WebViewHelper.loadUrlFromIntent(this, webView);
        WebViewHelper.loadHtmlFromIntent(this, webView);
    }

    private boolean handleUrl(String url) {
        String callback = getIntent().getStringExtra(EXTRA_CALLBACK);
        if (!TextUtils.isEmpty(callback) && url.startsWith(callback)) {
            Uri uri = Uri.parse(url);
            Intent data = new Intent();
            // A query value that is absent gives a null extra. RechargeActivity treats any status
            // but "success" as a failure.
            data.putExtra("status", uri.getQueryParameter("status"));
            data.putExtra("msg", uri.getQueryParameter("msg"));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        // The link is written into the intent's url extra because WebViewHelper loads from the
        // intent.
        if (url.startsWith("zy://")) {
            getIntent().putExtra("url", url);
            WebViewHelper.loadUrlFromIntent(this, webView);
            return true;
        }
        // false lets the WebView load every other URL itself.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before it leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
