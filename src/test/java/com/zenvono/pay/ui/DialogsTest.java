/*
 * Shows the gift, install, verify, loading and logout dialogs on the game context, compares their
 * texts with the SDK's strings and clicks their buttons. The text, click, assertText, assertToast,
 * view and latestDialog helpers come from the base class. GameLauncher is checked against
 * ShadowPackageManager, which registers a launcher activity for a fake package.
 */
package com.zenvono.pay.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.game.platform.Platform;
import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.dialog.*;
import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.GameLauncher;
import com.zenvono.pay.view.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** The gift, install, verify, loading and logout dialogs, and GameLauncher. */
public class DialogsTest extends UiTestBase {

    @Test
    public void giftDialogs() {
        GiftInfo gift = new GiftInfo();
        gift.code = "ABC123";
        gift.usage = "Redeem in the shop";
        StringBuilder pressed = new StringBuilder();
        // The listener records the presses in order, so the assertion below proves affirm ran
        // before cancel.
        GiftDrawDialog draw = new GiftDrawDialog(game, gift, "Welcome gift").setListener(new ConfirmListener() {
            public void OnCancelListener() {
                pressed.append("cancel");
            }

            public void OnAffirmListener() {
                pressed.append("affirm,");
            }
        });
        draw.show();
        assertEquals("Welcome gift", text(draw, "af_tv_alert_title"));
        // The code and the usage are shown after labels taken from the SDK's strings.
        assertEquals(PaySdk.getString("af_gift_code") + "ABC123", text(draw, "af_tv_gift_code"));
        assertEquals(PaySdk.getString("af_usage") + gift.usage, text(draw, "af_tv_gift_method"));
        click(draw, "af_tv_affirm");
        click(draw, "af_tv_cancel");
        assertEquals("affirm,cancel", pressed.toString());

        GiftGetTipDialog tip = new GiftGetTipDialog(game);
        tip.show();
        assertText("af_gift_get_tip", tip, "tv_message");
        // Affirming the tip closes it and opens the bind-account dialog.
        click(tip, "btn_affirm");
        assertFalse(tip.isShowing());
        assertTrue(latestDialog() instanceof BindAccountDialog);
    }

    @Test
    public void installDialogAndGameLauncher() {
        InstallAppDialog install = new InstallAppDialog(game);
        install.show();
        // The install title is the first entry of the af_install_app string array.
        assertEquals(PaySdk.getStringArray("af_install_app")[0], text(install, "tv_title"));
        assertText("install_af_hint_content", install, "tv_message");
        // Affirming starts an APK install intent whose data path is AreaCodes' apk file.
        click(install, "btn_affirm");
        Intent apk = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", apk.getType());
        assertEquals(AreaCodes.getApkFile().getPath(), apk.getData().getPath());

        // isAppInstalled is false until the package has an activity with a MAIN and LAUNCHER
        // filter.
        assertFalse(GameLauncher.isAppInstalled(game, "com.other.game"));
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        assertTrue(GameLauncher.isAppInstalled(game, "com.other.game"));
        GiftInfo gift = new GiftInfo();
        gift.giftId = "g7";
        // The launch starts that activity and passes the gift id as the giftid query parameter; an
        // unknown package gives the af_open_failed toast instead.
        GameLauncher.launchGame(game, gift, "com.other.game");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertEquals("g7", started.getData().getQueryParameter("giftid"));
        GameLauncher.launchGame(game, gift, "com.missing.game");
        assertToast("af_open_failed");
    }

    @Test
    public void verifyLoadingAndLogoutDialogs() {
        OneKeyVerifyDialog verify = new OneKeyVerifyDialog(game);
        verify.show();
        assertText("ui_onekey_verify_hint", verify, "af_tv_hint");
        LoadingDialog loading = new LoadingDialog(game);
        loading.setMessage("Paying...");
        loading.show();
        assertEquals("Paying...", text(loading, "tv_msg"));

        // The SDK is inited first, before loginOut opens the LogoutDialog.
        Platform.initSDK();
        awaitCc("initBack");
        Platform.loginOut();
        waitFor(() -> latestDialog() instanceof LogoutDialog);
        LogoutDialog logout = (LogoutDialog) latestDialog();
        assertText("af_logout", logout, "tv_title");
        // The back button is hidden. Tapping iv_webface opens the service url and closes the
        // dialog.
        assertEquals(View.GONE, view(logout, "iv_back").getVisibility());
        assertNotNull(((ImageView) view(logout, "iv_webface")).getDrawable());
        click(logout, "iv_webface");
        assertEquals(AreaCodes.serviceUrl, shadowOf(game).getNextStartedActivity().getDataString());
        assertFalse(logout.isShowing());
    }
}
