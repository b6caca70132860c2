package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.zenvono.commonapi.ApiFacade;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.activity.WebActivity;

import java.lang.reflect.Method;

public class WebViewHelper {

    public static void loadUrlFromIntent(Activity act, WebView webView) {
        String url = act.getIntent().getStringExtra("url");
        LogUtil.e(WebActivity.TAG, "url=====>" + url);
        if (TextUtils.isEmpty(url))
            return;

        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            if(PaySdk.getInstance().isLoggedIn()){
                syncCookies(act, url);
            }
            webView.loadUrl(url);
        }
        else if(url.startsWith("zy://")){
            // 以最后一段作为Activity的无参公共方法名并调用
            String method = url.substring(url.lastIndexOf("/") + 1);
            try {
                Method m = act.getClass().getMethod(method);
                m.invoke(act);
                act.finish();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(WebActivity.TAG, String.valueOf(e.getMessage()));
                act.finish();
            }
        }
    }

    public static void loadHtmlFromIntent(Activity act, WebView webView) {
        String html = act.getIntent().getStringExtra("html");
        LogUtil.e(WebActivity.TAG, "html=====>" + html);
        if (TextUtils.isEmpty(html))
            return;

        // With a null base URL, relative links and resources inside the HTML have no origin to
        // resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public static void syncCookies(Context ctx, String url) {
        if(!PaySdk.getInstance().isLoggedIn()){
            return;
        }
        // createInstance must run before CookieSyncManager.getInstance below, which throws
        // IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(ctx);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // The token cookie below carries no expiry, so it is a session cookie; clearing session
        // cookies first drops one left by an earlier call.
        cm.removeSessionCookie();
        StringBuilder sbCookie = new StringBuilder();
        sbCookie.append("token=");
        sbCookie.append(ApiFacade.getAccountApi().getToken());
        cm.setCookie(url, sbCookie.toString());
        CookieSyncManager.getInstance().sync();
    }
}
