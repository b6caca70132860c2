/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (the Firebase SDK is not part of this
 * project): a plain Android Service whose two hooks a subclass overrides; a push is delivered by
 * calling onMessageReceived, a new token by calling onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
