/*
 * Checks which events the SDK's statistics code sends to Firebase, Facebook's AppEventsLogger and
 * Adjust, read from their static event lists. Events arrive from the game through Platform and
 * from a silent login. Ad clicks and payments come through direct StatisticsUtil calls with
 * made-up users and orders. Adjust's side is read as event tokens in the order they were tracked.
 */
package com.zenvono.pay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.entity.OrderInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Game events and the statistics rules the other tests rely on (login, pay, ad clicks). */
public class StatisticsTest extends AppTestBase {

    /**
     * The lists are static and keep filling across tests, so each test starts from empty.
     */
    @Before
    public void clearStandIns() {
        FirebaseAnalytics.events.clear();
        FirebaseAnalytics.params.clear();
        AppEventsLogger.events.clear();
        AppEventsLogger.params.clear();
        Adjust.events.clear();
    }

    /** The game's event reaches Firebase, Facebook and Adjust, Adjust with C12's token. */
    @Test
    public void gameEventReachesAllThree() {
        Platform.doSubmitGameInfo("C12");
        // Waits until Adjust has an event before reading the three lists.
        waitFor(() -> !Adjust.events.isEmpty());
        assertEquals(Arrays.asList("C12"), FirebaseAnalytics.events);
        assertEquals(Arrays.asList("C12"), AppEventsLogger.events);
        // The test expects the Adjust token to be "t_" plus the event name in lower case.
        assertEquals(Arrays.asList("t_c12"), adjustTokens());
    }

    /** A new account logs a2 (register), a returning one a1 (login). */
    @Test
    public void loginTypeDecidesRegisterOrLogin() {
        Platform.initSDK();
        awaitCc("initBack");
        Platform.silenceLogin();
        awaitCc("loginBack");
        // The first silent login creates a guest account, so register (a2) is logged and login
        // (a1) is not.
        assertLogged("a2", "a1");

        // Cleared so the second check sees only the second login's events.
        clearStandIns();
        Platform.silenceLogin();
        awaitCc("loginBack");
        assertLogged("a1", "a2");
    }

    /** Click counts 1, 3, 5, 7, 10 and 15 each fire once (a25 ... a30); other counts fire nothing. */
    @Test
    public void rvClickMilestonesFireOnce() throws Exception {
        AccountUser user = user("7");
        // Two rounds of counts 1 to 16 for one user; the second round must add nothing, so six
        // events are expected, not twelve.
        for (int round = 0; round < 2; round++) {
            for (int click = 1; click <= 16; click++) {
                StatisticsUtil.logRvClick(user, click, game);
            }
        }
        List<String> names = Arrays.asList("a25", "a26", "a27", "a28", "a29", "a30");
        assertEquals(names, FirebaseAnalytics.events);
        assertEquals(names, AppEventsLogger.events);
        assertEquals(Arrays.asList("t_a25", "t_a26", "t_a27", "t_a28", "t_a29", "t_a30"), adjustTokens());
        // The first Adjust event carries the user's uid as a callback parameter.
        assertEquals("7", Adjust.events.get(0).getCallbackParameters().get("uid"));
    }

    /** An account's first payment also logs a8; its later ones only a3; another account's first again a8. */
    @Test
    public void firstPayOncePerAccount() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setGenerateOrderId("o-1");
        order.setGoodsName("gems");
        order.setPayAmount("30");
        StatisticsUtil.logPayment(order, user("7"), "web");
        StatisticsUtil.logGooglePayment(order, user("7"));
        StatisticsUtil.logPayment(order, user("8"), "web");
        // User 7's web payment gives a8 and a3, and its Google payment a3. User 8's first payment
        // gives a8 and a3 again, so five events in all.
        assertEquals(Arrays.asList("a8", "a3", "a3", "a8", "a3"), FirebaseAnalytics.events);
        assertEquals(Arrays.asList("t_a8", "t_a3", "t_a3", "t_a8", "t_a3"), adjustTokens());
        // Index 2 is the Google payment's a3, tagged with the googlePay category.
        assertEquals("googlePay", FirebaseAnalytics.params.get(2).getString("item_category"));
        assertEquals("o-1", Adjust.events.get(0).getCallbackParameters().get("order_id"));
    }

    private static void assertLogged(String logged, String notLogged) {
        for (List<String> names : Arrays.asList(FirebaseAnalytics.events, AppEventsLogger.events)) {
            assertTrue(names.contains(logged));
            assertFalse(names.contains(notLogged));
        }
        assertTrue(adjustTokens().contains("t_" + logged));
        assertFalse(adjustTokens().contains("t_" + notLogged));
    }

    private static AccountUser user(String uid) throws Exception {
        // A user with this uid and the username "u" plus uid, such as "7" and "u7".
        return AccountUser.fromJson(new JSONObject().put("uid", uid).put("username", "u" + uid));
    }

    private static List<String> adjustTokens() {
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent event : Adjust.events) {
            tokens.add(event.getEventToken());
        }
        return tokens;
    }
}
