/*
 * Handles Firebase Cloud Messaging pushes that carry a notification part. It reads a type and a
 * text from the intent extras, or from a JSON payload that overrides them. It then passes the
 * title and body, with an intent for the app's launch activity, to NotificationUtil, and shows an
 * in-app alert when the type is 1. New registration tokens go to StatisticsUtil.sendPushKey. The
 * dialog and the notification helper are both built against PaySdk's current activity.
 */
package com.zenvono.pay.service;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.NotificationUtil;
import com.zenvono.pay.utils.StatisticsUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Runs for each incoming message; the sender is logged before any check.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part and gets nothing beyond the log line above.
        if (remoteMessage.getNotification() != null) {
            int type = 0;
            String msg = "";
            final Bundle extras = remoteMessage.toIntent().getExtras();
            Log.d("MyFirebaseMsgService", "From--data:--aaaaaaaaaa " + extras.getString("gcm.notification.data"));
            // type defaults to 0 and msg to empty, and each is replaced only when its extra is
            // non-empty.
            if (!TextUtils.isEmpty(extras.getString("type"))) {
                type = Integer.parseInt(extras.getString("type"));
            }
            if (!TextUtils.isEmpty(extras.getString("msg"))) {
                msg = extras.getString("msg");
            }

            // JSON under gcm.notification.data overrides both values; e.g. {"type":1,"msg":"hi"}
            // gives type 1 and msg hi. If type parses but msg is missing, the new type is kept
            // along with the earlier msg.
            String data = extras.getString("gcm.notification.data");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    type = jsonObject.getInt("type");
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The notification is posted for every handled message, before the type check and
            // regardless of its result.
            showNotification(remoteMessage.getNotification());
            if (type == 1) {
                showDialog(msg);
            }
            Log.d("MyFirebaseMsgService", "From--type:-- " + type);
            Log.d("MyFirebaseMsgService", "From--msg--: " + msg);
        }
    }

    private void showDialog(String msg){
        if (msg == null){
            return;
        }
        // Message callbacks run off the main thread, so the dialog is built on the activity's UI
        // thread.
        PaySdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so back or a tap outside does not dismiss it; only the confirm
                // button closes it.
                new AlertDialog.Builder(PaySdk.getInstance().getActivity())
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(PaySdk.getString("anfan_confirm"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                        .create()
                        .show();
            }
        });
    }

    private void showNotification(RemoteMessage.Notification notification) {
        Intent intent = PaySdk.getContext().getApplicationContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP reuses a running instance of the launch activity in its task and finishes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and each call refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil notificationUtil = new NotificationUtil(PaySdk.getInstance().getActivity());
        notificationUtil.showNotification(notification.getTitle(), notification.getBody(), pendingIntent);
    }

    /**
     * Called by Firebase whenever this install's registration token is issued or changes.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
        StatisticsUtil.sendPushKey(getApplicationContext(), token);
    }
}
