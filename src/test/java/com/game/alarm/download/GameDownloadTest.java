/*
 * Robolectric tests that drive a game download the way a player does. bind has
 * DownloadButtonHelper set the icon, progress bar and label; click passes a tap to it and drains
 * the main looper. A listener on DownloadService's UI handler records every update and how each
 * run ends. The tests cover a full download, install, launch and removal; a pause and resume
 * against a local HTTP server that answers Range requests; and the no-network, mobile-data and
 * HTTP 404 paths.
 */
package com.game.alarm.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.alarm.download.listener.DownloadListener;
import com.game.platform.AppTestBase;
import com.sun.net.httpserver.HttpServer;
import com.zenvono.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Game downloads through DownloadButtonHelper, DownloadService and InstallationReceiver. */
public class GameDownloadTest extends AppTestBase {

    private static final String PKG = "com.example.dragon";

    /** What the download listeners were told: every onUpdate, then "finish" or "error:msg". */
    private final List<DownloadInfo> updates = new ArrayList<>();
    private final List<String> ends = new ArrayList<>();
    private ImageView icon;
    private ProgressBar bar;
    private TextView text;
    private HttpServer server;

    @Before
    public void freshService() throws Exception {
        // a fresh service for this test's application; the last one's database is closed
        Field service = DownloadService.class.getDeclaredField("service");
        // The static field is private, so it is opened by reflection; clearing it keeps getService
        // from handing back the previous test's service.
        service.setAccessible(true);
        if (service.get(null) != null) {
            DownloadService.getDownloadInfoManager(game).close();
            service.set(null, null);
        }
        // Added before any click, so the first onUpdate of a run is already recorded.
        DownloadService.getService(game).getUIHandler().getListeners().add(new DownloadListener() {
            public void onUpdate(DownloadInfo info) { updates.add(info); }

            public void onFinish(DownloadInfo info) { ends.add("finish"); }

            public void onError(DownloadInfo info, String message, Exception e) { ends.add("error:" + message); }
        });
        icon = new ImageView(game);
        bar = new ProgressBar(game, null, android.R.attr.progressBarStyleHorizontal);
        text = new TextView(game);
        // Wi-Fi by default, so a click starts the download at once instead of asking about mobile
        // data.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopOwnServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A new game downloaded on Wi-Fi, installed, opened, then uninstalled. */
    @Test
    public void downloadInstallOpenAndRemove() throws Exception {
        // StubServer.start() yields the base URL; the file here is 256 KiB, as the size checks
        // below show.
        DownloadableGame g = gameAt(StubServer.start() + "files/game.apk");
        assertEquals("Download", bind(g));
        click(g);
        waitFor(() -> ends.contains("finish"));
        // State numbers as these tests see them: 1 and 2 on the first two updates, 3 after a
        // pause, 4 when finished, 5 after a failure.
        assertEquals(1, updates.get(0).getState());
        assertEquals(2, updates.get(1).getState());
        DownloadInfo done = last();
        assertEquals(4, done.getState());
        assertEquals(256 * 1024, done.getDownloadedSize());
        assertEquals(256 * 1024, done.getTotalSize());
        assertEquals("Install", bind(g));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(bar.getMax(), bar.getProgress());

        click(g);
        // The second click on a finished download starts the system installer on the saved APK.
        File apk = startedInstall(game);
        assertEquals(256 * 1024, apk.length());

        // the system installs the package and tells the receiver
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = PKG;
        // Registering the package with a launcher activity lets the later Open click resolve an
        // activity to start.
        pm.installPackage(pkg);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        assertTrue(last().isInstalled());
        assertEquals("Open", bind(g));
        assertEquals(View.GONE, icon.getVisibility());
        assertFalse(apk.exists());
        click(g);
        assertEquals(main, shadowOf(game).getNextStartedActivity().getComponent());

        pm.deletePackage(PKG);
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        // The removed broadcast drops the download info, so the button goes back to Download.
        assertNull(g.getDownloadInfo());
        assertEquals("Download", bind(g));
    }

    /** Paused while loading, the download continues from the bytes on disk with a Range request. */
    @Test
    public void pauseThenResumeFromSavedBytes() throws Exception {
        // 1 MiB. The body is 2 MiB of bytes from a fixed seed, so each run is repeatable and the
        // final file can be compared byte by byte.
        final int half = 1 << 20;
        final byte[] body = new byte[2 * half];
        new Random(7).nextBytes(body);
        // Holds the first response after its first half until the test has paused the download.
        final CountDownLatch gate = new CountDownLatch(1);
        final List<String> ranges = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Strips all non-digits from the header, so "bytes=1048576-" gives 1048576; a ranged
            // reply is 206 with the remaining length.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                if (range == null) { // half the file, the rest when the test lets it go
                    out.write(body, 0, half);
                    out.flush();
                    gate.await();
                    from = half;
                }
                out.write(body, from, body.length - from);
            } catch (Exception e) { // the paused client went away
            }
        });
        server.start();
        DownloadableGame g = gameAt("http://127.0.0.1:" + server.getAddress().getPort() + "/dragon.apk");

        click(g);
        // Waits until exactly the first half is saved and an update has carried the full length
        // from the 200 reply.
        waitFor(() -> g.getDownloadInfo().getDownloadedSize() == half && last().getTotalSize() > 0);
        // 1048576 of 2097152 bytes shows as 1.0M/2.0M, and the bar's max and progress hold the
        // same byte counts.
        assertEquals("1.0M/2.0M", bind(g));
        assertEquals(2 * half, bar.getMax());
        assertEquals(half, bar.getProgress());

        // This click pauses. The gate opens only afterwards, so part of the first response's rest
        // is never saved.
        click(g);
        gate.countDown();
        waitFor(() -> last().getState() == 3);
        assertEquals("Continue", bind(g));
        long saved = new File(g.getDownloadInfo().getFilePath()).length();
        // Some bytes sent after the gate opened may land before the pause takes hold, so only a
        // range of sizes is certain.
        assertTrue(saved >= half && saved < body.length);

        click(g);
        waitFor(() -> ends.contains("finish"));
        // The second request asks for exactly the saved bytes onward, and the server answers with
        // the rest.
        assertEquals("bytes=" + saved + "-", ranges.get(1));
        assertEquals(2 * half, last().getTotalSize());
        // Equal bytes show that the rest was appended to the saved part, not written over it.
        assertArrayEquals(body, Files.readAllBytes(new File(g.getDownloadInfo().getFilePath()).toPath()));
    }

    /** No network: a toast. Mobile data: asked first. A 404 ends in state 5 and the retry text. */
    @Test
    public void noNetworkMobileDataAndFailure() {
        DownloadableGame g = gameAt(StubServer.start() + "missing/dragon.apk");
        network(-1);
        click(g);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // No download info is made while the click is refused.
        assertNull(g.getDownloadInfo());

        network(ConnectivityManager.TYPE_MOBILE);
        click(g);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are not on Wi-Fi. Download over mobile data?", shadowOf(ask).getMessage().toString());
        assertNull(g.getDownloadInfo());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ends.isEmpty());
        // The stub has no file at this path, so the run ends with the message "HTTP 404".
        assertEquals("error:HTTP 404", ends.get(0));
        assertEquals(5, last().getState());
        assertEquals("Retry", bind(g));
    }

    /** The APK file of the install intent the activity started (also used by GameUpdateTest). */
    public static File startedInstall(Activity activity) {
        // Takes the intent from Robolectric's queue of started activities, so a second call sees
        // the next one.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return new File(install.getData().getPath());
    }

    private DownloadableGame gameAt(String url) {
        return new DownloadableGame("7", "Dragon", PKG, url, 2);
    }

    private DownloadInfo last() {
        return updates.get(updates.size() - 1);
    }

    private String bind(DownloadableGame g) {
        // Lets the helper set the views from the game's current download info, then returns the
        // label it chose.
        DownloadButtonHelper.getInstance().bindButton(g, icon, bar, text);
        return text.getText().toString();
    }

    private void click(DownloadableGame g) {
        DownloadButtonHelper.getInstance().handleClick(game, g, bar, text);
        // Runs what the click posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** To the manifest's receiver for it (Robolectric's sendBroadcast drops the data scheme). */
    private void broadcast(String action) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + PKG));
        List<ResolveInfo> receivers = game.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must be declared for the action; it is built by reflection and
        // called directly.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
                .onReceive(game.getApplicationContext(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected NetworkInfo of the given type, or no active network at all.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
