/*
 * Runs the account, coupon, pay, gift, message and initialize calls of ApiFacade against the
 * StubServer, checking both what the server received and what came back. Every request goes
 * through call(), which hands a fresh Answer to the API method, checks that beginOnNetWork already
 * ran, then waits until the Answer is marked done. A failure is written into the same code and
 * text fields as an answer, with failed set, so one shape is checked either way. The AccountApi
 * token, the debug-mode flag and the dialog record outlive a test, so each test starts by clearing
 * them, and debug mode is switched off again after it.
 */
package com.zenvono.commonapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.game.platform.AppTestBase;
import com.game.platform.R;
import com.zenvono.commonapi.account.AccountApi;
import com.zenvono.commonapi.pay.PayApi;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.callback.ResultCallback;
import com.zenvono.pay.dialog.RealNameDialog;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.function.Consumer;

/** The debug host and the server calls: ApiFacade calls against the server stand-in. */
public class ApiCallsTest extends AppTestBase {

    /**
     * One AccountApi serves every call here; the token set on it is what later calls send as the
     * _token field, as the coupon request checks.
     */
    private final AccountApi accounts = ApiFacade.getAccountApi();

    @Before
    public void clearSession() {
        // Without this a test would inherit the session token an earlier test logged in with.
        accounts.setToken(null);
        ZenvoNoSDK.setDebugMode(false);
        // getLatestDialog must see only this test's dialogs; refusalsAndDialogs asserts that no
        // dialog exists yet.
        ShadowDialog.reset();
    }

    @After
    public void leaveDebugMode() {
        // Switched off again here too, so a failed assertion inside debugModeUsesStaging cannot
        // leave the static flag on for the next test.
        ZenvoNoSDK.setDebugMode(false);
    }

    /** Fields (reserved and non-ASCII text too) and the token reach the server; its answer comes back. */
    @Test
    public void callReachesServerWithFieldsAndToken() throws Exception {
        // Space, '&', '=', '+', '%' and a CJK character all need encoding; if any field were sent
        // unencoded the server would split or decode it into a different value.
        String name = "ali ce&=中", password = "p+w %1";
        // Registering answers code 1 with the new user as JSON, token included.
        Answer reg = call(cb -> accounts.register(game, name, password, cb));
        assertEquals(1, reg.code);
        JSONObject user = new JSONObject(reg.text);
        assertEquals(name, user.getString("username"));
        assertEquals(StubServer.tokenOf(name), user.getString("token"));
        // lastRequest holds the fields as the server decoded them, so getting the original
        // password back shows the round trip kept it intact.
        Map<String, String> sent = StubServer.lastRequest("api/account/register").fields;
        assertEquals(password, sent.get("password"));
        // The device id goes out in _imei with each request; here it is the "device-1" the test
        // environment reports.
        assertEquals("device-1", sent.get("_imei"));

        accounts.setToken(user.getString("token"));
        StubServer.addCoupon(name, "5 off", 5);
        StubServer.addCoupon(name, "10 off", 10);
        // The page argument 2 goes out as "page"; with two coupons stored the answer lists exactly
        // one, the "10 off" coupon.
        Answer page = call(cb -> ApiFacade.getCouponApi().getCoupons(game, 2, 1, cb));
        sent = StubServer.lastRequest("msa/v4/coupons").fields;
        assertEquals(user.getString("token"), sent.get("_token"));
        assertEquals("2", sent.get("page"));
        JSONArray list = new JSONObject(page.text).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("10 off", list.getJSONObject(0).getString("name"));

        // a non-empty extraCallbackCheck is sent as the callback
        call(cb -> PayApi.getInstance().submitPayRequest(game, "api/pay/web/submit", "o-1", "web", null,
                "zy://pay", null, "zy://check", cb));
        assertEquals("zy://check", StubServer.lastRequest("api/pay/web/submit").fields.get("callback"));
    }

    /** A wrong password is refused with the server's msg; 102, 110 and 101 fail behind their dialogs. */
    @Test
    public void refusalsAndDialogs() throws Exception {
        StubServer.addAccount("bob", "secret");
        // A wrong password is an answer, not a failure: failed stays false, the code is 0, the
        // text is the server's msg, and no dialog opens.
        Answer wrong = call(cb -> accounts.login(game, "bob", "guess", cb));
        assertFalse(wrong.failed);
        assertEquals(0, wrong.code);
        assertEquals("Wrong password", wrong.text);
        assertNull(ShadowDialog.getLatestDialog());

        String token = new JSONObject(call(cb -> accounts.login(game, "bob", "secret", cb)).text).getString("token");
        // A token the server never issued makes the next call fail with 102 and open the
        // session-timeout dialog.
        accounts.setToken("stale");
        assertFailed(call(cb -> accounts.getBindList(game, cb)), 102, "Session timed out, please log in again");
        assertDialog("Session timed out, please log in again");

        // The valid token is restored so the 110 that follows comes from the real-name rule alone.
        accounts.setToken(token);
        StubServer.setRealNameRequired(true);
        StubServer.addProduct("gem1", "Gems", "0.99");
        OrderInfo order = new OrderInfo();
        order.setProductId("gem1");
        order.setOrderId("game-1");
        // With real-name verification required, createOrder fails with 110 and shows a
        // RealNameDialog instead of the message dialog that assertDialog reads.
        assertFailed(call(cb -> ApiFacade.getPayApi().createOrder(game, order, null, cb)), 110,
                game.getString(R.string.pay_fail_real_name_tip));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // For a frozen account the callback text (af_account_frost) and the dialog text
        // (account_freeze) come from two different strings.
        StubServer.freezeAccount("bob", true);
        assertFailed(call(cb -> accounts.getBindList(game, cb)), 101, game.getString(R.string.af_account_frost));
        assertDialog(game.getString(R.string.account_freeze));
    }

    /** A gift is listed and its code taken once; a message is listed and read; unknown ids are refused. */
    @Test
    public void giftsAndMessagesComeFromTheStore() throws Exception {
        StubServer.addAccount("carol", "secret");
        accounts.setToken(new JSONObject(call(cb -> accounts.login(game, "carol", "secret", cb)).text).getString("token"));
        StubServer.addGift("g1", "100 gems", "GEM-100", "Redeem in the shop", 1700000000L, 1900000000L);
        JSONObject gift = new JSONObject(call(cb -> ApiFacade.getGiftApi().getGifts(game, 1, 10, cb)).text)
                .getJSONArray("list").getJSONObject(0);
        assertEquals("100 gems", gift.getString("content"));
        // The listing leaves out the redeem code; only getGift for that id returns it.
        assertFalse(gift.has("code"));
        assertEquals("GEM-100", new JSONObject(call(cb -> ApiFacade.getGiftApi().getGift(game, "g1", cb)).text)
                .getString("code"));
        // A second getGift for the same id is an answer with code 0 and a message, not a failure,
        // so the code is handed out once.
        Answer again = call(cb -> ApiFacade.getGiftApi().getGift(game, "g1", cb));
        assertEquals(0, again.code);
        assertEquals("This gift has already been taken", again.text);

        StubServer.addMessage("carol", "m1", "Welcome", "Hello");
        // The read flag of m1 goes from 0 to 1 only through readMessage.
        assertEquals(0, readFlag());
        assertEquals(1, call(cb -> ApiFacade.getMessageApi().readMessage(game, "m1", cb)).code);
        assertEquals(1, readFlag());
        // An unknown message id is also answered with code 0 and a message rather than failing.
        Answer unknown = call(cb -> ApiFacade.getMessageApi().readMessage(game, "m2", cb));
        assertEquals(0, unknown.code);
        assertEquals("Message does not exist", unknown.text);
    }

    /**
     * Reads the read field of the first message listed; carol has only m1, so it is m1's flag.
     */
    private int readFlag() throws Exception {
        return new JSONObject(call(cb -> ApiFacade.getMessageApi().getMessages(game, 1, 10, cb)).text)
                .getJSONArray("list").getJSONObject(0).getInt("read");
    }

    /** Without a network the call fails at once and nothing reaches the server. */
    @Test
    public void noNetworkFails() {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager now reports a disconnected Wi-Fi network as the active
        // one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The request count taken before the call shows afterwards that no request was sent.
        int before = StubServer.requests().size();
        // Failing for lack of network gives code 0 with the af_msg_download_error text.
        assertFailed(call(cb -> ApiFacade.initialize(game, cb)), 0, game.getString(R.string.af_msg_download_error));
        assertEquals(before, StubServer.requests().size());
    }

    /** Debug mode sends the calls to the staging host, and back to prod when it is off. */
    @Test
    public void debugModeUsesStaging() {
        ZenvoNoSDK.setDebugMode(true);
        assertEquals(1, call(cb -> ApiFacade.initialize(game, cb)).code);
        StubServer.Request request = StubServer.lastRequest("api/app/initialize");
        assertTrue(request.staging);
        // initialize sends the app version, here "1.0".
        assertEquals("1.0", request.fields.get("app_version"));

        ZenvoNoSDK.setDebugMode(false);
        // Same call with debug off must land on the prod host again.
        call(cb -> ApiFacade.initialize(game, cb));
        assertFalse(StubServer.lastRequest("api/app/initialize").staging);
    }

    /**
     * Runs one API call to its end and returns what the callback got.
     */
    private Answer call(Consumer<ResultCallback> request) {
        Answer answer = new Answer();
        request.accept(answer);
        // began must already be true when the API method returns, so beginOnNetWork runs on the
        // calling thread before any network work.
        assertTrue(answer.began);
        // Blocks until succeedOnResponse, reached directly or through failedOnError, has set done.
        waitFor(() -> answer.done);
        return answer;
    }

    private static void assertFailed(Answer answer, int code, String msg) {
        assertTrue(answer.failed);
        assertEquals(code, answer.code);
        assertEquals(msg, answer.text);
    }

    /**
     * Checks the tv_message text of the latest dialog and dismisses it, so it does not stay
     * showing into the next step.
     */
    private static void assertDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.dismiss();
    }

    /**
     * Collects one call's outcome; the flags are volatile so writes made by the callback on
     * another thread are seen by the waiting test thread.
     */
    private class Answer extends ResultCallback {
        volatile boolean began, done, failed;
        /**
         * -1 tells an untouched Answer apart from a real code 0.
         */
        int code = -1;
        String text;

        Answer() {
            super(game);
        }

        @Override
        public void beginOnNetWork() {
            began = true;
        }

        @Override
        public void failedOnError(int code, String errorMsg) {
            failed = true;
            // Passing the failure through succeedOnResponse stores code and text and sets done;
            // failed is the only mark of which path ran.
            succeedOnResponse(code, errorMsg);
        }

        @Override
        public void succeedOnResponse(int code, String content) {
            this.code = code;
            text = content;
            done = true;
        }
    }
}
