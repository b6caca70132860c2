/*
 * Prefixes a relative API path with a base domain: staging in debug mode, production otherwise,
 * each of which a system property can override.
 */
package com.zenvono.commonapi.net;

import com.zenvono.pay.ZenvoNoSDK;

public class UrlBuilder {
    /**
     * 构建URL
     */
    public static String buildUrl(String url) {
        String baseDomain;
        if (ZenvoNoSDK.isDebugMode()) {
            baseDomain = System.getProperty("zenvono.api.staging", "https://staging.gameservice.example/");
        } else {
            baseDomain = System.getProperty("zenvono.api.prod", "https://prod.gameservice.example/");
        }
        return baseDomain + url;
    }
}
