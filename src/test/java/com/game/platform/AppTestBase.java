package com.game.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.zenvono.commonapi.util.DpUtil;
import com.zenvono.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as a player's device does: the manifest's Application (ZenvoNoSDK.init),
 * then the launcher (Platform.initPlatform), with the server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AppActivity game;
    protected ActivityController<AppActivity> gameController;

    @Before
    public void startGame() {
        // start may find the stub already running; reset clears what an earlier test left in it.
        StubServer.start();
        StubServer.reset();
        // a device has an id; Robolectric's has none until it is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        DpUtil.init(RuntimeEnvironment.getApplication());
        // setup() takes the launcher through create, start and resume.
        gameController = Robolectric.buildActivity(AppActivity.class).setup();
        game = gameController.get();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // After 10 s a condition never met fails as "timed out" instead of hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs callbacks posted to the main thread; the short sleep lets worker threads
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever was posted alongside the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The script calls Platform has made so far, e.g. "cc.initBack('success')". */
    public static List<String> ccCalls() {
        List<String> calls = new ArrayList<>();
        // Platform's script calls are read back from the log under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JNI_GameSdk")) {
            if (item.msg.startsWith("cc.")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    /**
     * JUnit makes a new instance per test, so these counts start at 0 in each test.
     */
    private final java.util.Map<String, Integer> seen = new java.util.HashMap<>();

    /**
     * Waits for the next call of the given script function that this test has not taken yet
     * (it may already have been made) and returns it.
     */
    public String awaitCc(String func) {
        int next = seen.getOrDefault(func, 0);
        // next indexes the first untaken call: a second awaitCc("initBack") waits for two calls
        // and returns the second.
        waitFor(() -> calls(func).size() > next);
        seen.put(func, next + 1);
        return calls(func).get(next);
    }

    private static List<String> calls(String func) {
        List<String> found = new ArrayList<>();
        for (String call : ccCalls()) {
            // The "(" keeps "cc.init" from matching calls such as "cc.initBack".
            if (call.startsWith("cc." + func + "(")) {
                found.add(call);
            }
        }
        return found;
    }
}
