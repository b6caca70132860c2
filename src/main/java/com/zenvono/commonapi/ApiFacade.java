/*
 * Static entry point to the API layer. initialize hands the app-start request to NetRequest, using
 * the parameters built by initParams. The getters return the one shared instance of each API
 * class, so callers reach every area through this class without holding instances themselves.
 */
package com.zenvono.commonapi;

import android.content.Context;

import com.zenvono.commonapi.coupon.CouponApi;
import com.zenvono.commonapi.recommend.RecommendApi;
import com.zenvono.commonapi.gift.GiftApi;
import com.zenvono.commonapi.message.MessageApi;
import com.zenvono.commonapi.pay.PayApi;
import com.zenvono.commonapi.account.AccountApi;
import com.zenvono.commonapi.util.DpUtil;
import com.zenvono.commonapi.net.NetRequest;
import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public final class ApiFacade {
    public static void initialize(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/app/initialize", initParams(context), callback);
    }

    public static AccountApi getAccountApi() {
        return AccountApi.getInstance();
    }

    public static MessageApi getMessageApi() {
        return MessageApi.getInstance();
    }

    public static CouponApi getCouponApi() {
        return CouponApi.getInstance();
    }

    public static RecommendApi getRecommendApi() {
        return RecommendApi.getInstance();
    }

    public static PayApi getPayApi() {
        return PayApi.getInstance();
    }

    public static GiftApi getGiftApi() {
        return GiftApi.getInstance();
    }

    /**
     * Builds a new map on each call. app_version is read from DpUtil at that moment, so whatever
     * that field holds when initialize runs is what goes out. device_info is always the fixed
     * string "{}".
     */
    public static Map<String, String> initParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", DpUtil.appVersion);
        params.put("device_info", "{}");
        return params;
    }
}
