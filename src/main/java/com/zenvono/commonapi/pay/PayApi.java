/*
 * Payment requests: order creation, payment submission, store-specific requests and record lists.
 * Each method builds its map with a private helper and passes it to NetRequest.requestData. Orders
 * come either from an explicit subject, body and fee or from an OrderInfo. In both cases the
 * caller's extras are merged last, so they can replace any earlier key. Only submitPayRequest
 * takes its endpoint from the caller; the other methods use fixed paths.
 */
package com.zenvono.commonapi.pay;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.PageParams;
import com.zenvono.commonapi.net.NetRequest;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.entity.OrderInfo;

import java.util.HashMap;
import java.util.Map;

public class PayApi extends PageParams {
    private static PayApi instance = new PayApi();

    public static PayApi getInstance() {
        return instance;
    }

    private PayApi() {
    }

    /**
     * The fee is passed on as the given string. product_type is always "1" unless extra supplies
     * its own.
     */
    public void createFixedOrder(Context context, String subject, String body, String fee,
                                 HashMap<String, String> extra, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/pay/order/f/new", fixedOrderParams(subject, body, fee, extra),
                callback);
    }

    public void createOrder(Context context, OrderInfo orderInfo,
                            HashMap<String, String> extra, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/pay/order/new", orderParams(orderInfo, extra),
                callback);

    }

    public void getConsumeRecords(Context context, int page, int count, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/consume", pagedParams(page, count), callback);
    }

    public void getRechargeRecords(Context context, int page, int count, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/user/recharge", pagedParams(page, count), callback);
    }

    private static Map<String, String> fixedOrderParams(String subject, String body, String fee,
                                                         HashMap<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        params.put("subject", subject);
        params.put("body", body);
        params.put("fee", fee);
        params.put("product_type", "1");
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /**
     * A product id switches the request shape. With an empty or null id, subject, body and fee
     * come from the goods name, description and pay amount; with an id such as "p1", only
     * product_id is sent. vorderid is always added, and the extra keys added afterwards override
     * any of these, so an extra fee replaces the pay amount. A null orderInfo throws
     * NullPointerException here.
     */
    private static Map<String, String> orderParams(OrderInfo orderInfo,
                                                   HashMap<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo.getProductId())) {
            params.put("subject", orderInfo.getGoodsName());
            params.put("body", orderInfo.getGoodsDesc());
            params.put("fee", orderInfo.getPayAmount());
        } else {
            params.put("product_id", orderInfo.getProductId());
        }
        params.put("vorderid", orderInfo.getOrderId());
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /**
     * The String callback is a request field, separate from requestCallback, which is the one
     * handed to NetRequest.
     */
    public void requestMyCard(Context context, String orderId, String payType, String callback,
                              String balance, RequestCallback<String> requestCallback) {
        NetRequest.requestData(context, "api/pay/mycard/request", mycardParams(orderId, payType,
                callback, balance), requestCallback);
    }


    /**
     * Builds its map inline and uses the path "order/hide", without the "api/" prefix the other
     * pay calls have.
     */
    public void hideOrder(Context context, String orderId, RequestCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        NetRequest.requestData(context, "order/hide", map, callback);
    }

    /**
     * The parameters come in a different order here than in payParams, so the call reorders them
     * by name; keep both in step when adding fields. The url is used as the request path as given.
     */
    public void submitPayRequest(Context context, String url, String orderId, String payType,
                                 String extraBalance, String callback,
                                 String balance, String extraCallbackCheck,
                                 RequestCallback<String> requestCallback) {
        NetRequest.requestData(context, url, payParams(orderId, payType, extraBalance, extraCallbackCheck, callback, balance), requestCallback);
    }

    /**
     * Empty strings count as absent. Callback "a" with extraCallbackCheck "b" sends "b", and
     * balance "10" with extraBalance "" sends "10". If both values of a pair are empty, the key is
     * left out.
     */
    private static Map<String, String> payParams(String orderId, String payType,
                                                 String extraBalance, String extraCallbackCheck, String callback, String balance) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("pay_type", payType);
        if (!TextUtils.isEmpty(callback)) {
            map.put("callback", callback);
        }
        // a non-empty extraCallbackCheck overrides callback, as extraBalance overrides balance
        if (!TextUtils.isEmpty(extraCallbackCheck)) {
            map.put("callback", extraCallbackCheck);
        }
        // a non-empty extraBalance overrides balance
        if (!TextUtils.isEmpty(balance)) {
            map.put("balance", balance);
        }
        if (!TextUtils.isEmpty(extraBalance)) {
            map.put("balance", extraBalance);
        }
        return map;
    }

    /**
     * callback is always put, even when null or empty, while balance is added only when non-empty;
     * payParams instead drops an empty callback.
     */
    private static Map<String, String> mycardParams(String orderId, String payType,
                                                    String callback, String balance) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("pay_type", payType);
        params.put("callback", callback);
        if (!TextUtils.isEmpty(balance)) {
            params.put("balance", balance);
        }
        return params;
    }

    /**
     * Sends the order id together with the purchase token under "token".
     */
    public void requestGooglePlay(Context context, String orderId, String token, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/pay/googleplay/request", googlePlayParams(orderId,
                token), callback);
    }

    private static Map<String, String> googlePlayParams(String orderId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("token", token);
        return params;
    }
}
