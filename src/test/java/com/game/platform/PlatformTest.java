package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.zenvono.pay.PaySdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** App start, clipboard, device id and exit, as the game script calls Platform. */
public class PlatformTest extends AppTestBase {

    /** The Application set the SDK up and the launcher handed itself to Platform. */
    @Test
    public void appStart() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), PaySdk.getContext());
        assertSame(game, Platform.getGameActivity());
        // ZenvoNoSDK.init's lifecycle callbacks saw the launcher come up
        assertSame(game, PaySdk.getInstance().getActivity());

        String data = Platform.getStartupData();
        // The startup data is PlatformConfig.app_data unchanged.
        assertEquals(PlatformConfig.app_data, data);
        JSONObject json = new JSONObject(data);
        // apiPath1 to apiPathN must each exist, N taken from apiPathNum; with 0 nothing is
        // checked.
        for (int i = 1; i <= json.getInt("apiPathNum"); i++) {
            assertTrue(json.has("apiPath" + i));
        }
    }

    /** A copied text is read back; an empty clipboard reads as "". */
    @Test
    public void clipboard() {
        ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        assertEquals("", Platform.getClipText());

        Platform.setClipText("invite code: A1 B2");
        // setClipText posts to the main thread, so it is idled before reading back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("invite code: A1 B2", Platform.getClipText());
    }

    @Test
    public void deviceId() {
        // The id AppTestBase writes into the secure settings.
        assertEquals("device-1", Platform.getAndroidId());
    }

    /** exitGame does nothing; destroyGame finishes the game and ends the process with status 0. */
    @Test
    public void exit() {
        Platform.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the test JVM
        // survives; every other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            Platform.destroyGame();
            fail("the process should have ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so later tests run without this manager even on failure.
            System.setSecurityManager(before);
        }
        // finish ran before the exit call that threw.
        assertTrue(game.isFinishing());
    }
}
