package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.game.platform.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.dialog.CancelPayDialog;
import com.zenvono.pay.dialog.PayFailedDialog;
import com.zenvono.pay.dialog.PaySuccessDialog;
import com.zenvono.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Platform.recharge after a login, against the server stand-in, and its ways out; also the
 * zy:// link of WebActivity.
 */
public class RechargeTest extends AppTestBase {

    /**
     * The RechargeActivity built by openRecharge; tests check that it finishes.
     */
    private RechargeActivity recharge;

    @Before
    public void login() {
        // kept by the PaySdk singleton across tests; the billing and analytics stand-ins are static too
        PaySdk.getInstance().getConfig().setPayConfig(null);
        BillingClient.clearPurchases();
        StubServer.addProduct("p1", "100 Gems", "0.99");
        Platform.initSDK();
        awaitCc("initBack");
        Platform.silenceLogin();
        awaitCc("loginBack");
        // Emptied only after login, so anything login records is not counted as part of the
        // payment.
        FirebaseAnalytics.events.clear();
        FirebaseAnalytics.params.clear();
        AppEventsLogger.events.clear();
        Adjust.events.clear();
    }

    @Test
    public void googlePlayPurchaseTheServerAccepts() {
        PopupWindow popup = openRecharge();
        assertTrue(text(popup, R.id.tv_pay_amount).contains("0.99"));
        assertTrue(text(popup, R.id.tv_tip).contains(AreaCodes.getServicePhone()));
        // With no pay types set on the server, the google, mycard and web buttons are all visible.
        for (String type : new String[]{"google", "mycard", "web"}) {
            assertEquals(View.VISIBLE, popup.getContentView().findViewWithTag(type).getVisibility());
        }
        // the type the pay button takes (the first offered) shows as selected
        assertEquals(R.drawable.af_paytype_next, shadowOf(popup.getContentView().findViewWithTag("google")
                .getBackground()).getCreatedFromResId());
        // The device purchase token and the server's record use the same token for p1, so the
        // server verifies the purchase.
        BillingClient.setPurchase("p1", "token-1");
        StubServer.addGooglePurchase("token-1", "p1");
        pay(popup, "google");
        assertEquals("cc.rechargeBack('success')", rechargeBack());
        // The order id is taken from the Google Play request; the server must have marked that
        // order paid.
        String order = StubServer.lastRequest("api/pay/googleplay/request").fields.get("order_id");
        assertTrue(StubServer.isOrderPaid(order));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        // the account's first pay: a8, then the payment a3, on each analytics stand-in
        assertEquals(1, Collections.frequency(FirebaseAnalytics.events, "a8"));
        assertEquals(1, Collections.frequency(AppEventsLogger.events, "a8"));
        // FirebaseAnalytics.params runs parallel to events, so the a3 event's parameters sit at
        // the same index.
        int a3 = FirebaseAnalytics.events.indexOf("a3");
        assertEquals("googlePay", FirebaseAnalytics.params.get(a3).getString("item_category"));
        assertEquals(order, FirebaseAnalytics.params.get(a3).getString("item_id"));
        assertTrue(AppEventsLogger.events.contains("a3"));
        // Counts the Adjust events whose callback parameters carry this order id; two are
        // expected.
        int adjust = 0;
        for (AdjustEvent event : Adjust.events) {
            adjust += order.equals(event.getCallbackParameters().get("order_id")) ? 1 : 0;
        }
        assertEquals(2, adjust);
    }

    @Test
    public void serverRefusesTheOrder() {
        // p9 is not stocked, so the server refuses the order, the reason reaches the callback, and
        // no recharge screen starts.
        Platform.recharge("o1", "p9");
        assertEquals("cc.rechargeBack('fail|Unknown product')", rechargeBack());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void unpaidBillingAnswerThenContinueThenLeave() {
        PopupWindow popup = openRecharge();
        pay(popup, "google"); // no purchase set: the billing stand-in answers unpaid
        click(CancelPayDialog.class, R.id.btn_affirm); // continue: the pay types again
        // Continuing shows the pay types in a new popup, not the first one again.
        PopupWindow again = showingPopup();
        assertNotSame(popup, again);
        again.dismiss(); // leaving the pay types asks again
        // Cancel in the second dialog ends the recharge: it fails with "cancel", the activity
        // finishes, and no Google Play request or a3 event was made.
        click(CancelPayDialog.class, R.id.btn_cancel);
        assertEquals("cc.rechargeBack('fail|cancel')", rechargeBack());
        assertTrue(recharge.isFinishing());
        assertNull(StubServer.lastRequest("api/pay/googleplay/request"));
        assertFalse(FirebaseAnalytics.events.contains("a3"));
    }

    @Test
    public void webPayTypeShowsTheServerPageAndItsResult() throws IOException {
        // With only mycard offered, the google and web buttons are hidden.
        StubServer.setPayTypes("mycard");
        PopupWindow popup = openRecharge();
        assertEquals(View.GONE, popup.getContentView().findViewWithTag("google").getVisibility());
        assertEquals(View.GONE, popup.getContentView().findViewWithTag("web").getVisibility());
        pay(popup, "mycard");
        // A one-element array lets the lambda passed to waitFor store the Intent it found.
        Intent[] started = new Intent[1];
        // The web page starts from RechargeActivity only after its order request, so the test
        // waits for the Intent.
        waitFor(() -> (started[0] = shadowOf(recharge).getNextStartedActivity()) != null);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started[0]).setup().get();
        WebView view = webView(page);
        StubServer.Request request = StubServer.lastRequest("api/pay/mycard/request");
        String order = request.fields.get("order_id");
        String url = shadowOf(view).getLastLoadedUrl();
        // The WebView loads the server's pay page for this order and pay type.
        assertTrue(url.endsWith("page/pay?order_id=" + order + "&pay_type=mycard"));
        // the user follows the page's pay link; the server pays and sends the browser to the callback
        String location = browse(browse(url).replaceAll("(?s).*<a href=\"([^\"]+)\".*", "$1"));
        // The redirect goes to the callback URL the SDK sent with the order request.
        assertTrue(location.startsWith(request.fields.get("callback")));
        // The WebViewClient takes over that callback URL instead of loading it, and the page
        // finishes.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location));
        assertTrue(page.isFinishing());
        // Delivers the page's result to RechargeActivity as the platform would, which leads to the
        // success callback.
        shadowOf(recharge).receiveResult(started[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("cc.rechargeBack('success')", rechargeBack());
        assertEquals("mycard", FirebaseAnalytics.params.get(FirebaseAnalytics.events.indexOf("a3"))
                .getString("item_category"));
        assertTrue(StubServer.isOrderPaid(order));
    }

    @Test
    public void googlePurchaseTheServerRefuses() {
        PopupWindow popup = openRecharge();
        BillingClient.setPurchase("p1", "forged"); // bought on the device, unknown to the server
        pay(popup, "google");
        // The server's reason for refusing the purchase reaches the callback text.
        assertEquals("cc.rechargeBack('fail|Purchase could not be verified')", rechargeBack());
        assertFalse(StubServer.isOrderPaid(StubServer.lastRequest("api/pay/googleplay/request").fields.get("order_id")));
        click(PayFailedDialog.class, R.id.btn_cancel); // contact customer service
        Intent service = shadowOf(recharge).getNextStartedActivity();
        // The service button opens the service page URL and the recharge activity finishes.
        assertEquals(AreaCodes.serviceUrl, service.getStringExtra("url"));
        assertTrue(recharge.isFinishing());
        assertFalse(FirebaseAnalytics.events.contains("a3"));
    }

    @Test
    public void userCenterZyLinkCallsAPublicMethodOfTheActivity() {
        ZenvoNoSDK.showUserCenter(game);
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView view = webView(page);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("page/user_center"));
        shadowOf(view).setCanGoBack(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "zy://page/onBackPressed"));
        assertEquals(1, shadowOf(view).getGoBackInvocations()); // WebActivity.onBackPressed ran
        assertTrue(page.isFinishing());
    }

    /** Platform.recharge("o1", "p1"), then the recharge screen it starts; returns its pay types. */
    private PopupWindow openRecharge() {
        // Fills the recharge screen's popup with p1 at 0.99 from the stocked product.
        Platform.recharge("o1", "p1");
        Intent[] started = new Intent[1];
        // Waits until the launcher has started an activity, then checks it is RechargeActivity.
        waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(RechargeActivity.class.getName(), started[0].getComponent().getClassName());
        // setup() runs the activity's lifecycle, which shows the pay-type popup.
        recharge = Robolectric.buildActivity(RechargeActivity.class, started[0]).setup().get();
        return showingPopup();
    }

    /** The one rechargeBack of the test's recharge (a callback may run before the test looks). */
    private static String rechargeBack() {
        List<String> calls = new ArrayList<>();
        // Each poll rebuilds the list from scratch so repeated polls do not count the same line
        // twice.
        waitFor(() -> {
            calls.clear();
            for (String call : ccCalls()) {
                if (call.startsWith("cc.rechargeBack(")) {
                    calls.add(call);
                }
            }
            return !calls.isEmpty();
        });
        // Exactly one rechargeBack per recharge; a second line for the same flow fails here.
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    private static PopupWindow showingPopup() {
        // Idling first lets a popup posted to the main looper be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static void pay(PopupWindow popup, String type) {
        // Clicking the tagged button selects that pay type; bt_pay then submits with it.
        popup.getContentView().findViewWithTag(type).performClick();
        popup.getContentView().findViewById(R.id.bt_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Class<? extends Dialog> type, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be of the expected type and showing before its button is clicked.
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GETs url as a browser does, without following a redirect: its Location, else the page. */
    private static String browse(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Without this the connection would follow the redirect and the callback URL in Location
        // would be lost.
        connection.setInstanceFollowRedirects(false);
        try (InputStream in = connection.getInputStream()) {
            String location = connection.getHeaderField("Location");
            // A redirect gives its Location header; any other answer gives the page body as UTF-8.
            return location != null ? location : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static WebView webView(Activity page) {
        // The activity's WebView is the first child of its content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
