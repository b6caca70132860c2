/*
 * Stand-in for Firebase Messaging's RemoteMessage (the Firebase SDK is not part of this project):
 * a push as the service receives it: sender, optional notification part and data map. A test
 * builds one and hands it to the service's onMessageReceived.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class RemoteMessage {

    private final String from;

    private final Map<String, String> data;

    private final Notification notification;

    /** notification is null for a data-only push. */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    /** An Intent whose extras hold the data map (an empty map gives empty, non-null extras). */
    public Intent toIntent() {
        // Only the data map goes in; Firebase's toIntent also carries the sender and notification
        // keys.
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        return new Intent().putExtras(extras);
    }

    public static class Notification {

        private final String title;

        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
