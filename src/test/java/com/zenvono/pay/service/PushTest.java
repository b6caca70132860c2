/*
 * Calls MyFirebaseMessagingService's onMessageReceived and onNewToken directly on a service built
 * by Robolectric. Posted notifications are read from the shadow notification manager and dialogs
 * from ShadowAlertDialog. Before each test, startService makes a new service and resets the
 * alert-dialog record, so no dialog is found until a push opens one.
 */
package com.zenvono.pay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvono.pay.PaySdk;
import com.zenvono.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pushes delivered to MyFirebaseMessagingService, and its new-token call. */
public class PushTest extends AppTestBase {

    private MyFirebaseMessagingService service;

    private ShadowNotificationManager notifications;

    @Before
    public void startService() {
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlertDialog.reset();
    }

    /** A push with a notification is posted (no dialog); a data-only push shows nothing. */
    @Test
    public void notificationPostedDataOnlyIgnored() {
        push(Collections.emptyMap(), new RemoteMessage.Notification("Gift", "Log in today"));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Gift", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Log in today", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A data-only push, even of type 1, posts nothing and opens no dialog, so the count stays
        // at 1.
        push(extras("type", "1", "msg", "ignored"), null);
        assertEquals(1, notifications.size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Type 1 also opens a dialog with the message, from the plain extras or the JSON payload. */
    @Test
    public void typeOneOpensDialog() {
        push(extras("type", "1", "msg", "Server maintenance"), new RemoteMessage.Notification("News", "Soon"));
        assertEquals(1, notifications.size());
        assertDialog("Server maintenance");

        // Resetting lets the next assertion see only the dialog opened by the JSON push.
        ShadowAlertDialog.reset();
        // Here the type and message arrive as JSON under gcm.notification.data, with type as a
        // number.
        push(extras("gcm.notification.data", "{\"type\":1,\"msg\":\"New event\"}"),
                new RemoteMessage.Notification("News", "Now"));
        // Notifications pile up, so the count is 2 after the second push.
        assertEquals(2, notifications.size());
        assertDialog("New event");
    }

    /** A new push token reaches the server for the logged-in account. */
    @Test
    public void newTokenReachesServer() {
        // Init and login come first, so a user exists whom the token can be stored under.
        Platform.initSDK();
        awaitCc("initBack");
        Platform.silenceLogin();
        awaitCc("loginBack");
        String name = PaySdk.getInstance().getUser().getUserName();

        service.onNewToken("push-token-1");
        // The stub keeps the key under the user name, and the request sends it in device_key.
        waitFor(() -> "push-token-1".equals(StubServer.pushKeyOf(name)));
        assertEquals("push-token-1", StubServer.lastRequest("api/user/push/set_key").fields.get("device_key"));
    }

    private void push(Map<String, String> data, RemoteMessage.Notification notification) {
        service.onMessageReceived(new RemoteMessage("sender", data, notification));
        waitFor(() -> true);
    }

    private static void assertDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> extras(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
