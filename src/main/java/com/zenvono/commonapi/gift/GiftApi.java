/*
 * Singleton wrapper for gifts. getGifts requests a page of them through the inherited pagedParams,
 * and getGift asks for one gift by id, sent as gift_id.
 */
package com.zenvono.commonapi.gift;

import android.content.Context;

import com.zenvono.commonapi.PageParams;
import com.zenvono.commonapi.net.NetRequest;
import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class GiftApi extends PageParams {
    private static GiftApi instance = new GiftApi();

    public static GiftApi getInstance() {
        return instance;
    }

    private GiftApi() {
    }

    public void getGifts(Context context, int page, int count, RequestCallback<String> callback) {
        NetRequest.requestData(context, "msa/v4/gifts", pagedParams(page, count), callback);
    }

    public void getGift(Context context, String giftId, RequestCallback<String> callback) {
        NetRequest.requestData(context, "msa/v4/get_gift", giftIdParams(giftId), callback);
    }

    /**
     * No check is made here; a null giftId is stored as a null value, which HashMap allows.
     */
    private static Map<String, String> giftIdParams(String giftId) {
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", giftId);
        return params;
    }
}
