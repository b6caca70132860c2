package com.zenvono.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.alarm.download.GameDownloadTest;
import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

/** The update dialog that SDK init opens when the server says an update is due. */
public class GameUpdateTest extends AppTestBase {

    /** Forced: no cancel, not cancelable; the update downloads with progress and starts the install from the
     * external downloads folder, which the installer can read. */
    @Test
    public void forcedUpdateDownloadsAndInstalls() {
        // Both flags set on the stub; the assertions below expect the forced form: no cancel
        // button and not cancelable.
        StubServer.setUpdateDue(true, true);
        Platform.initSDK();
        awaitCc("initBack");
        GameUpdateDialog dialog = (GameUpdateDialog) ShadowDialog.getLatestDialog();
        // The dialog is found by id name through ResourceUtil, so a renamed layout id fails here
        // and not in the dialog.
        assertEquals(View.GONE, view(dialog, "btn_cancel").getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        view(dialog, "btn_update").performClick();
        // The dialog closes once the download ends. The progress and toast are checked after that,
        // so they must show the final state.
        waitFor(() -> !dialog.isShowing());
        assertNotNull(StubServer.lastRequest("files/game.apk"));
        ViewGroup content = (ViewGroup) view(dialog, "ll_update_content");
        // The test expects the progress text and bar to be the last two children added to
        // ll_update_content, text before bar.
        TextView progressText = (TextView) content.getChildAt(content.getChildCount() - 2);
        ProgressBar progressBar = (ProgressBar) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Downloading: 100%", progressText.getText().toString());
        assertEquals(100, progressBar.getProgress());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        File apk = GameDownloadTest.startedInstall(game);
        // 256 * 1024 = 262,144 bytes: the whole file, not a partial one.
        assertEquals(256 * 1024, apk.length());
        // The installer must read the file, so it has to land in the app's external downloads
        // folder and not internal storage.
        assertEquals(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apk.getParentFile());
    }

    /** An https update url downloads too; here nothing listens, so the user is told it failed. */
    @Test
    public void httpsUpdateStartsTheDownload() throws Exception {
        int port;
        // Bind to port 0 to get a free port, then close it so nothing listens there when the
        // dialog connects.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        GameUpdateDialog dialog = new GameUpdateDialog(game, "https://127.0.0.1:" + port + "/game.apk", "Game", true);
        dialog.show();
        view(dialog, "btn_update").performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    private View view(GameUpdateDialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getIdId(game, id));
    }
}
