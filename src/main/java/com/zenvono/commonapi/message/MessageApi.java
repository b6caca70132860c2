/*
 * Singleton wrapper for notices, messages and a per-ucid message channel. Each method builds its
 * map and hands it to NetRequest.requestData with a fixed path. Notices and paged messages use the
 * inherited helpers, and readMessage alone uses the longer requestData overload.
 */
package com.zenvono.commonapi.message;

import android.content.Context;

import com.zenvono.commonapi.PageParams;
import com.zenvono.commonapi.util.DpUtil;
import com.zenvono.commonapi.net.NetRequest;
import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class MessageApi extends PageParams {
    private static MessageApi instance = new MessageApi();

    public static MessageApi getInstance() {
        return instance;
    }

    private MessageApi() {
    }

    public void getNotices(Context context, RequestCallback<String> callback) {
        NetRequest.requestData(context, "msa/v4/notices", emptyParams(), callback);
    }

    public void getMessages(Context context, int page, int count, RequestCallback<String> callback) {
        NetRequest.requestData(context, "msa/v4/messages", pagedParams(page, count), callback);
    }

    /**
     * Calls the six-argument overload, passing false and an empty String array, instead of the
     * four-argument form every other method here uses.
     */
    public void readMessage(Context context, String messageId, RequestCallback<String> callback) {
        NetRequest.requestData(context, "msa/v4/message/read", messageIdParams(messageId), callback, false
                , new String[0]);
    }

    /**
     * type is always "message", so callers cannot mark another kind as read through this method.
     */
    private static Map<String, String> messageIdParams(String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("type", "message");
        return params;
    }

    public void getMsgList(Context context, String ucid, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/tool/msg/list", ucidParams(ucid), callback);
    }

    private static Map<String, String> ucidParams(String ucid) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        return params;
    }

    public void sendMessage(Context context, String ucid, String msg, RequestCallback<String> callback) {
        NetRequest.requestData(context, "api/tool/msg/send", sendParams(ucid, msg), callback);
    }

    /**
     * system_version is taken from DpUtil at send time, so each message carries the version
     * current when it is sent.
     */
    private static Map<String, String> sendParams(String ucid, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        params.put("msg", msg);
        params.put("system_version", DpUtil.getSystemVersion());
        return params;
    }
}
