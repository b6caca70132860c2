package com.zenvono.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.ResourceUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Finds the SDK's views by the names its code uses; logs in as the game script does. */
abstract class UiTestBase extends AppTestBase {

    /** initSDK, then silenceLogin: a guest account with a token. */
    void login() {
        Platform.initSDK();
        awaitCc("initBack");
        Platform.silenceLogin();
        awaitCc("loginBack");
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(Object in, String name) {
        int id = ResourceUtil.getIdId(game, name);
        // Anything that is not a Dialog or Activity is cast to View; other types throw
        // ClassCastException.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id)
                : in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        // Fails with the id name instead of a later NullPointerException.
        if (v == null) {
            throw new AssertionError("no view " + name);
        }
        return (T) v;
    }

    String text(Object in, String name) {
        return ((TextView) view(in, name)).getText().toString();
    }

    /** The view's text is the app string of that name. */
    void assertText(String string, Object in, String name) {
        org.junit.Assert.assertEquals(PaySdk.getString(string), text(in, name));
    }

    static void assertToast(String string) {
        org.junit.Assert.assertEquals(PaySdk.getString(string), ShadowToast.getTextOfLatestToast());
    }

    void click(Object in, String name) {
        view(in, name).performClick();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether Platform's game listener logged this, e.g. "sdk onRealNameRegister-msg:success". */
    static boolean gameLogged(String msg) {
        // Matches the whole message exactly, not a substring.
        return ShadowLog.getLogsForTag("JNI_GameSdk").stream().anyMatch(item -> item.msg.equals(msg));
    }
}
