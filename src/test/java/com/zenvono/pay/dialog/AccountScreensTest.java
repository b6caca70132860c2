package com.zenvono.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.data.AccountStore;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The login screen and the bind-account screen, as the player uses them. */
public class AccountScreensTest extends AppTestBase {

    @Before
    public void initSdk() {
        // These users make a bind succeed with the ids fb_1 and gp_1, which the bind tests expect.
        LoginManager.setSignedInUser("fb_1", "fb_1@example.com");
        LoginManager.setFailure(null);
        GoogleSignIn.setSignedInAccount("gp_1", "gp_1@example.com");
        GoogleSignIn.setFailure(null);
        FirebaseAnalytics.events.clear();
        Platform.initSDK();
        awaitCc("initBack");
    }

    private Dialog open() {
        Platform.login();
        waitFor(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String id) {
        // Resolves an id name in the game's package. An unknown name gives 0, so findViewById
        // returns null and the caller throws.
        return dialog.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
    }

    /** Fills the account fields and presses the button. */
    private void press(Dialog dialog, String account, String password, String button) {
        ((TextView) view(dialog, "core_et_account")).setText(account);
        ((TextView) view(dialog, "core_et_password")).setText(password);
        view(dialog, button).performClick();
    }

    /** As press, then returns the loginBack that follows. */
    private String submit(Dialog dialog, String account, String password, String button) {
        press(dialog, account, password, button);
        // Returns the whole cc text, e.g. cc.loginBack('success|<uid>|<token>').
        return awaitCc("loginBack");
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<AccountUser> saved() {
        return AccountStore.getInstance(game).getAccounts();
    }

    /** Account + password login answers with the server's uid and token and closes the screen. */
    @Test
    public void accountLogin() {
        // addAccount returns the uid that the server puts into the success text.
        String uid = StubServer.addAccount("alice", "secret");
        Dialog dialog = open();
        assertTrue(dialog instanceof LoginDialog);
        String back = submit(dialog, "alice", "secret", "core_btn_login");
        assertEquals("cc.loginBack('success|" + uid + "|" + StubServer.tokenOf("alice") + "')", back);
        assertFalse(dialog.isShowing());
        assertEquals("alice", AccountStore.getInstance(game).getCurrentUser().getUserName());
    }

    /** The server's refusals keep the screen open; register and guest create accounts and log in. */
    @Test
    public void refusalsRegisterAndGuest() {
        StubServer.addAccount("alice", "secret");
        Dialog dialog = open();
        // A wrong password and a taken username each bring a toast, and the dialog stays open.
        press(dialog, "alice", "wrong", "core_btn_login");
        waitForToast("Wrong password");
        press(dialog, "alice", "wrong", "core_btn_register");
        waitForToast("Username already exists");
        assertTrue(dialog.isShowing());

        String back = submit(dialog, "bob", "pw", "core_btn_register");
        assertTrue(back, back.endsWith("|" + StubServer.tokenOf("bob") + "')"));
        // Guest login needs no fields; the only other saved account is bob, so saved().get(0) is
        // taken to be the guest.
        back = submit(open(), "", "", "core_btn_guest");
        assertTrue(back, back.endsWith("|" + StubServer.tokenOf(saved().get(0).getUserName()) + "')"));
        assertTrue(FirebaseAnalytics.events.containsAll(Arrays.asList("a7", "a6")));
        // Only bob and the guest are saved, because alice's login was refused.
        assertEquals(2, saved().size());
    }

    /** A saved account logs in with its token; deleting one asks first, then it is gone and logged. */
    @Test
    public void savedAccounts() {
        StubServer.addAccount("alice", "secret");
        submit(open(), "alice", "secret", "core_btn_login");
        submit(open(), "", "", "core_btn_guest");

        // The row at index 1 holds alice here; tapping its name logs in with her saved token
        // rather than her password.
        ListView list = (ListView) view(open(), "core_lv_accounts");
        tap(list.getChildAt(1), false);
        String back = awaitCc("loginBack");
        assertTrue(back, back.endsWith("|" + StubServer.tokenOf("alice") + "')"));
        assertEquals(StubServer.tokenOf("alice"),
                StubServer.lastRequest("api/account/token/login").fields.get("_token"));

        list = (ListView) view(open(), "core_lv_accounts");
        // The remaining account is the guest, so row 0 held alice after her token login. The clear
        // icon opens a ConfirmDialog, and affirming removes her from the list and the store.
        tap(list.getChildAt(0), true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        view(confirm, "btn_affirm").performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, saved().size());
        assertTrue(saved().get(0).getUserName().startsWith("guest"));
        assertTrue(FirebaseAnalytics.events.contains("a4"));
    }

    /** Touches a saved account's row, on its clear icon or on its name. */
    private void tap(View row, boolean clearIcon) {
        // On the clear icon, x is 5 pixels inside the right padding edge; otherwise it is 5 pixels
        // from the left. Only an ACTION_UP event is sent.
        float x = clearIcon ? row.getWidth() - row.getPaddingRight() - 5 : 5;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        waitFor(() -> true);
    }

    /** Leaving the screen is a cancel; change account opens the screen. */
    @Test
    public void cancelAndChangeAccount() {
        // Closing with the back button reports loginBack('fail').
        view(open(), "iv_back").performClick();
        assertEquals("cc.loginBack('fail')", awaitCc("loginBack"));
        ZenvoNoSDK.changeAccount(game);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    /** Facebook sign-in binds its id to the logged-in account and the game hears of it. */
    @Test
    public void bindFacebook() {
        submit(open(), "", "", "core_btn_guest");
        Platform.binding();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bind request carries fb_1 as openid, and the game hears of the bind exactly once.
        view(dialog, "core_btn_bind_facebook").performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("fb_1", StubServer.lastRequest("api/user/bind_oauth").fields.get("openid"));
        assertEquals(1, bindReports("fb_1"));
    }

    /** Google binds the same way; its id is then refused for another account. */
    @Test
    public void boundElsewhereRefused() {
        StubServer.addAccount("alice", "secret");
        submit(open(), "alice", "secret", "core_btn_login");
        Platform.binding();
        // gp_1 is bound to alice first; the guest's later attempt gets a toast, the dialog stays
        // open, and no second report follows.
        view(ShadowDialog.getLatestDialog(), "core_btn_bind_google").performClick();
        waitFor(() -> bindReports("gp_1") == 1);

        submit(open(), "", "", "core_btn_guest");
        Platform.binding();
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "core_btn_bind_google").performClick();
        waitForToast("This google account is already bound to another user");
        assertTrue(dialog.isShowing());
        assertEquals(1, bindReports("gp_1"));
    }

    /**
     * Counts the JNI_GameSdk log lines that exactly match the bind message for this openid.
     */
    private static int bindReports(String openid) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JNI_GameSdk")) {
            n += item.msg.equals("sdk onBindAccountSuccess-msg:" + openid) ? 1 : 0;
        }
        return n;
    }
}
