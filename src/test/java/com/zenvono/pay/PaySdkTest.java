/*
 * Drives the SDK through the Platform entry points the game script calls and through ZenvoNoSDK,
 * checking the cc.* line that comes back together with what was left in AccountStore, the prefs,
 * AreaCodes and the StubServer. init() and login() each make one call and wait for its callback;
 * most tests run them in that order, since the session calls and the login itself need an
 * initialized SDK. The AreaCodes fields and ShareDialog.lastLink are static, so they are emptied
 * before each test and a value set by an earlier test cannot satisfy a later assertion.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;

import com.facebook.share.widget.ShareDialog;
import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.game.platform.PlatformConfig;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.data.AccountStore;
import com.zenvono.pay.dialog.GameUpdateDialog;
import com.zenvono.pay.dialog.LogoutDialog;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.PrefsUtil;
import com.zenvono.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** SDK core through Platform / ZenvoNoSDK: init, silent login, logout, role data, invites, share, web pages. */
public class PaySdkTest extends AppTestBase {

    @Before
    public void clearStatics() {
        AreaCodes.serviceUrl = "";
        AreaCodes.servicePhone = "";
        ShareDialog.lastLink = null;
    }

    private String init() {
        Platform.initSDK();
        return awaitCc("initBack");
    }

    private String login() {
        Platform.silenceLogin();
        return awaitCc("loginBack");
    }

    /**
     * The account AccountStore holds as current; null once logged out.
     */
    private AccountUser current() {
        return AccountStore.getInstance(game).getCurrentUser();
    }

    /** Success takes the server's settings; an update due shows its dialog; no server -> fail. */
    @Test
    public void sdkInit() {
        // A successful init stores the server's service page URL and phone number in AreaCodes.
        assertEquals("cc.initBack('success')", init());
        assertTrue(AreaCodes.serviceUrl.endsWith("/page/service"));
        assertEquals("+886-2-0000-0000", AreaCodes.getServicePhone());
        // No update is due by default, so no GameUpdateDialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GameUpdateDialog);

        StubServer.setUpdateDue(true, false);
        init();
        // With an update marked due on the server, the same init opens GameUpdateDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameUpdateDialog);

        System.setProperty(StubServer.PROD_PROPERTY, "http://127.0.0.1:1/");
        System.setProperty(StubServer.STAGING_PROPERTY, "http://127.0.0.1:1/");
        assertEquals("cc.initBack('fail')", init());
    }

    /** No saved account -> guest, saved; next time its token; a token the server forgot -> fail. */
    @Test
    public void silentLogin() {
        init();
        // With no saved account the first login creates a guest: the callback carries its uid and
        // token, register_time is set to today, and no token login is requested.
        String first = login();
        AccountUser saved = current();
        assertEquals("cc.loginBack('success|" + saved.getUid() + "|" + StubServer.tokenOf(saved.getUserName())
                + "')", first);
        assertEquals(CommonUtil.getCurrentDate(), PrefsUtil.getString(game, "register_time", null));
        assertNull(StubServer.lastRequest("api/account/token/login"));

        // The second login reuses the saved account through a token login sending its saved token,
        // and yields the same callback line.
        assertEquals(first, login());
        assertEquals(saved.getToken(), StubServer.lastRequest("api/account/token/login").fields.get("_token"));

        // After reset the server no longer knows the saved token, so the same silent login fails.
        StubServer.reset();
        assertEquals("cc.loginBack('fail')", login());
    }

    /** LogoutDialog ends the session; the session queries follow; the account stays saved. */
    @Test
    public void logoutAndSessionQueries() {
        init();
        login();
        assertTrue(ZenvoNoSDK.isLogin());
        assertEquals(current().getUid(), ZenvoNoSDK.getOpenId());
        assertEquals("1.0.0", ZenvoNoSDK.getSdkVersion());

        // loginOut only opens LogoutDialog; the session ends only when its af_btn_logout button,
        // looked up by resource name, is clicked.
        Platform.loginOut();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        dialog.findViewById(game.getResources().getIdentifier("af_btn_logout", "id", game.getPackageName()))
                .performClick();
        assertEquals("cc.loginOutBack('success')", awaitCc("loginOutBack"));
        assertFalse(dialog.isShowing());
        assertFalse(ZenvoNoSDK.isLogin());
        assertNull(ZenvoNoSDK.getOpenId());
        // Logout clears the current user but keeps the account in the saved list, which still
        // holds its one entry.
        assertNull(current());
        assertEquals(1, AccountStore.getInstance(game).getAccounts().size());
    }

    /** The level the game sends is the one kept for the ad gates, also on level-up. */
    @Test
    public void roleLevel() {
        // The level sent with each event is stored under the cannon_level pref; the levelUp call
        // overwrites 12 with 13.
        Platform.doSubmitUserInfo("enterServer", "r1", "Hero", 12, "s1", "Server 1");
        assertEquals(12, PrefsUtil.getInt(game, "cannon_level", 0));
        Platform.doSubmitUserInfo("levelUp", "r1", "Hero", 13, "s1", "Server 1");
        assertEquals(13, PrefsUtil.getInt(game, "cannon_level", 0));
    }

    /** The count comes from the server; an empty role id fails without a request. */
    @Test
    public void inviteList() {
        init();
        login();
        // Two invitees are stored for role r1, so the count returned is 2.
        StubServer.addInvitee("r1", "20001", 1700000000);
        StubServer.addInvitee("r1", "20002", 1700000100);
        Platform.inviteList("r1");
        assertEquals("cc.inviteListBack('success|2')", awaitCc("inviteListBack"));

        // An empty role id fails; the request count that follows shows only the first inviteList
        // reached api/user/share/invite.
        Platform.inviteList("");
        assertEquals("cc.inviteListBack('fail')", awaitCc("inviteListBack"));
        int asked = 0;
        for (StubServer.Request request : StubServer.requests()) {
            asked += request.path.equals("api/user/share/invite") ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    /** The share stand-in gets the link with the app, the player and the role. */
    @Test
    public void share() {
        Platform.share("10001", "r1");
        assertEquals(PlatformConfig.share_url + "?app_id=" + PlatformConfig.app_id + "&open_id=10001&role_id=r1",
                String.valueOf(ShareDialog.lastLink));
        assertEquals("cc.shareBack('noSuccess')", awaitCc("shareBack"));
    }

    /** The user center with the token cookie; the service page, else its number. */
    @Test
    public void userCenterAndService() {
        init();
        login();
        // showUserCenter starts WebActivity with the page URL in the "url" extra; setting that
        // activity up puts the session token into a cookie for that URL.
        ZenvoNoSDK.showUserCenter(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url.endsWith("/page/user_center"));
        Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals("token=" + StubServer.tokenOf(current().getUserName()), CookieManager.getInstance().getCookie(url));

        // With a service URL known the service page opens in WebActivity; once it is emptied, the
        // service phone is dialed instead.
        ZenvoNoSDK.showKefuSupport(game);
        assertEquals(AreaCodes.serviceUrl, shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        AreaCodes.serviceUrl = "";
        ZenvoNoSDK.showKefuSupport(game);
        intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+886-2-0000-0000", intent.getDataString());
    }
}
