/*
 * Singleton wrapper for the paged coupon list. getCoupons turns page and count into strings with
 * the inherited pagedParams and hands the map to NetRequest.
 */
package com.zenvono.commonapi.coupon;

import android.content.Context;

import com.zenvono.commonapi.PageParams;
import com.zenvono.commonapi.net.NetRequest;
import com.zenvono.commonapi.net.RequestCallback;

public class CouponApi extends PageParams {
    private static CouponApi instance = new CouponApi();

    public static CouponApi getInstance() {
        return instance;
    }

    private CouponApi() {
    }

    public void getCoupons(Context context, int page, int count, RequestCallback<String> callback) {
        NetRequest.requestData(context, "msa/v4/coupons", pagedParams(page, count), callback);
    }
}
