package com.zenvono.pay.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkStandIn;
import com.facebook.appevents.AppEventsLogger;
import com.game.platform.AppTestBase;
import com.game.platform.Platform;
import com.google.android.gms.ads.AdMobStandIn;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.IronSourceStandIn;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.pay.PayApi;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.callback.ResultCallback;
import com.zenvono.pay.entity.CpProductInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.utils.ClickUtil;
import com.zenvono.pay.utils.PrefsUtil;
import com.zenvono.server.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Rewarded video, interstitials, banners, the server's ad config, and the rules under them. */
public class AdsTest extends AppTestBase {

    private static final String BASE = "{\"inter_list\":{\"d1\":{\"r\":3,\"l\":1,\"d\":1,\"f\":100}},\"platform\":1,"
            + "\"inter\":0,\"out_t\":8,\"start_inter\":1,\"out_inter\":0,\"sub_r\":3,\"sub_i\":8,\"no_sub_t\":3600,"
            + "\"start_inter_l\":1,\"sw\":{\"s1\":1,\"s2\":1},\"play_rules\":[\"f1\",\"a1\",\"f2\",\"a2\",\"f3\",\"a3\",\"i1\"]}";
    /**
     * Moves i1 to the front of play_rules, so tests that also switch to platform 3 get IronSource
     * ads first.
     */
    private static final String IS_FIRST = "[\"i1\",\"f1\",\"a1\"]";
    /**
     * A replacement inter_list holding a single d1 entry whose values differ from BASE's d1 (r 1
     * and d 0 instead of r 3 and d 1).
     */
    private static final String ONE_SHOT = "{\"d1\":{\"r\":1,\"l\":1,\"d\":0,\"f\":100}}";
    /** Impression events of the Facebook app-event stand-in: rewarded fb/admob/is, then interstitial fb/admob/is. */
    private static final List<String> IMPRESSIONS = Arrays.asList("a37", "a38", "a39", "a44", "a45", "a46");

    /**
     * play and banner clear this list before each action, so afterwards it holds only that
     * action's events.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * onAdClicked records nothing, so clicks never appear in the strings the tests compare.
     */
    private final NAdlistener ads = new NAdlistener() {
        public void onAdClicked(Ad ad) {
        }

        public void onAdImpression(Ad ad) {
            seen.add("shown");
        }

        public void onAdLoaded(Ad ad) {
            seen.add("loaded");
        }

        public void onAdClosed() {
            seen.add("closed");
        }

        public void onAdFailedToLoad(int code) {
            // The code is kept in the text, e.g. "failed -1" when no interstitial can show, or
            // "failed 509" from IronSource's direct show.
            seen.add("failed " + code);
        }
    };

    @Before
    public void resetAds() throws Exception {
        resetNetworks();
        AppEventsLogger.events.clear();
        restartAds();
    }

    /** The stand-in switches are left as other tests expect them: every load fills. */
    @After
    public void resetNetworks() {
        AudienceNetworkStandIn.reset();
        AdMobStandIn.reset();
        IronSourceStandIn.reset();
    }

    /** What a new process has: no ad state in memory (the settings stay in prefs). */
    private static void restartAds() throws Exception {
        // For each listed class, every static field that is not final and not a String is reset.
        // Collections are emptied in place, booleans become false, other primitives get 0 through
        // setInt, and references become null. setInt widens the int, so it works for int, long,
        // float and double fields.
        for (Class<?> c : new Class<?>[]{AdsUtil.class, FacebookAds.class, AdmobAdsUtil.class, IronSourceAds.class,
                ClickUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Final statics can't be set through reflection and are skipped. Instance fields
                // are skipped too, because get(null) works only on statics.
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType() == String.class) {
                    continue;
                }
                f.setAccessible(true);
                if (f.get(null) instanceof Collection) {
                    ((Collection<?>) f.get(null)).clear();
                } else if (f.getType() == boolean.class) {
                    f.setBoolean(null, false);
                } else if (f.getType().isPrimitive()) {
                    f.setInt(null, 0);
                } else {
                    f.set(null, null);
                }
            }
        }
    }

    /** The game starts, inits and logs in with the server's ad config (BASE with the given keys replaced). */
    private void start(String... config) throws JSONException {
        // The config is set before init, so the server answers init and login with it.
        StubServer.setAdConfig(cfg(config));
        Platform.initSDK();
        awaitCc("initBack");
        Platform.silenceLogin();
        awaitCc("loginBack");
        // start returns only after the SDK has saved a value under ADrequest in prefs. The tests
        // take that as the point where the config has arrived.
        waitFor(() -> PrefsUtil.getString(game, "ADrequest", null) != null);
    }

    /**
     * pairs alternate a key and its JSON text, and JSONTokener.nextValue turns that text into a
     * value. For example, cfg("platform", "3") gives BASE with platform set to the number 3, while
     * "\"[\\\"f3\\\"]\"" stays a string. An odd count of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String cfg(String... pairs) throws JSONException {
        JSONObject o = new JSONObject(BASE);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put(pairs[i], new JSONTokener(pairs[i + 1]).nextValue());
        }
        return o.toString();
    }

    /** The server's ad config changes and the game asks for it (showADRequest); returns the paid products. */
    private List<String> config(String... pairs) throws JSONException {
        StubServer.setAdConfig(cfg(pairs));
        List<String> products = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag that waitFor can poll. Any
        // error response fails the test at once.
        boolean[] done = {false};
        ZenvoNoSDK.showADRequest(game, new RequestCallback<List<CpProductInfo>>() {
            public void beginOnNetWork() {
            }

            public void succeedOnResult(List<CpProductInfo> list) {
                for (CpProductInfo p : list) {
                    products.add(p.getCp_product_id());
                }
                done[0] = true;
            }

            public void failedOnError(int code, String msg) {
                fail(msg);
            }
        });
        waitFor(() -> done[0]);
        return products;
    }

    /** The player taps the video button a second after the last tap. */
    private String video() {
        // The clock moves a second before the tap, because a quick repeat tap is closed at once
        // with "fail", as the backup test's last assertion shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return play(Platform::video);
    }

    private String inter(int type, String from) {
        // type and from are passed through unchanged: type 1 is used with inter_list sources, and
        // type 3 with d100 for the launch interstitial.
        return play(() -> ZenvoNoSDK.showInterstitial(game, ads, type, from));
    }

    /** Runs the action to its end; e.g. "fb[start, success, fail]": the network that showed, then the callbacks. */
    private String play(Runnable action) {
        // The counts taken before the action let the code below read only the cc calls and app
        // events that this action added.
        seen.clear();
        int cc = ccCalls().size();
        int ev = AppEventsLogger.events.size();
        action.run();
        // Idling runs the work posted to the main looper, so the callbacks arrive before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = ccCalls();
        for (String call : calls.subList(cc, calls.size())) {
            // Each videoBack call is reduced to its argument, e.g. cc.videoBack('success') becomes
            // success; any other cc call is kept whole.
            seen.add(call.replaceAll("cc\\.videoBack\\('(.*)'\\)", "$1"));
        }
        StringBuilder by = new StringBuilder();
        for (String e : AppEventsLogger.events.subList(ev, AppEventsLogger.events.size())) {
            // The index mod 3 names the network. For example, a45 is at index 4, and 4 % 3 = 1
            // gives admob. Events that are not in IMPRESSIONS add nothing, and several impressions
            // would be joined together.
            int i = IMPRESSIONS.indexOf(e);
            by.append(i < 0 ? "" : new String[]{"fb", "admob", "is"}[i % 3]);
        }
        // a refill after a close tells the last listener "loaded"; that is not part of this show
        return by + seen.stream().filter(s -> !s.equals("loaded")).collect(Collectors.toList()).toString();
    }

    private FrameLayout banner() {
        FrameLayout box = new FrameLayout(game);
        seen.clear();
        ZenvoNoSDK.showBanner(game, box, ads);
        shadowOf(Looper.getMainLooper()).idle();
        return box;
    }

    /**
     * Reports that role r1 entered server s1 at the given level; the tests use it to pass the
     * level gates of lv and start_inter_l.
     */
    private static void roleLevel(int level) {
        Platform.doSubmitUserInfo("enterServer", "r1", "hero", level, "s1", "S1");
    }

    @Test
    public void rewardedVideoPlaysOnTheNetworkThePlayRulesPick() throws Exception {
        start();
        // an SDK screen (here the user center) closing leaves the game's loaded ads
        ZenvoNoSDK.showUserCenter(game);
        // Builds the activity from the intent the user center started, then sets it up and
        // destroys it, which stands in for the screen closing.
        Robolectric.buildActivity(WebActivity.class, shadowOf(game).getNextStartedActivity()).setup().destroy();
        assertEquals("fb[start, success, fail]", video());
    }

    @Test
    public void adConfigFromTheServerDrivesInterstitialsAndBanners() throws Exception {
        start();
        // Platform 3, IS_FIRST and a lone d5 source; the empty list means no product has been
        // paid.
        assertEquals(Collections.emptyList(), config("platform", "3", "play_rules", IS_FIRST,
                "inter_list", "{\"d5\":{\"r\":2,\"l\":1,\"d\":0,\"f\":100}}"));
        assertTrue(ZenvoNoSDK.isInterstitialAvailable(game));
        // The first d5 call shows nothing and the second shows on IronSource, the network that
        // IS_FIRST puts first.
        assertEquals("[]", inter(1, "d5"));
        assertEquals("is[shown, closed]", inter(1, "d5"));
        // The launch interstitial shows on Facebook even though the rules put i1 first; the launch
        // test gives the reason.
        assertEquals("fb[shown, closed]", inter(3, "d100"));
        FrameLayout box = banner();
        // Platform 3 gives an IronSource banner, which reports only loaded.
        assertTrue(box.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals("[loaded]", seen.toString());
        // destoryBanner removes the banner views and hides the container, and the next show makes
        // it visible again.
        ZenvoNoSDK.destoryBanner();
        assertEquals(0, box.getChildCount());
        assertEquals(View.INVISIBLE, box.getVisibility());
        ZenvoNoSDK.showBanner(game, box, ads);
        assertEquals(View.VISIBLE, box.getVisibility());
        ZenvoNoSDK.validateIntegration(game);
        assertFalse(ShadowLog.getLogsForTag("IntegrationHelper").isEmpty());
    }

    @Test
    public void playRulesPickTheFirstReadyTagAmongRetriedUnits() throws Exception {
        // Facebook fills only its third unit (f3), AdMob its second (a2); IronSource is ready (i1)
        AudienceNetworkStandIn.byPlacement.put("fb_reward_1", AudienceNetworkStandIn.FAIL);
        AudienceNetworkStandIn.byPlacement.put("fb_reward_2", AudienceNetworkStandIn.FAIL);
        AdMobStandIn.byUnit.put("admob_reward_1", AdMobStandIn.FAIL);
        // f1 and a1 fail and a2 fills, so AdMob shows. In the later configs, f2 fails and f3
        // fills, giving Facebook; then a1 fails and i1 is ready, giving IronSource.
        start("play_rules", "[\"f1\",\"a1\",\"a2\",\"f3\",\"i1\"]");
        assertEquals("admob[start, success, fail]", video());
        config("play_rules", "[\"f2\",\"f3\",\"a2\"]");
        assertEquals("fb[start, success, fail]", video());
        config("play_rules", "[\"a1\",\"i1\"]");
        assertEquals("is[start, success, fail]", video());
        // the rules may also come as JSON text in a string
        config("play_rules", "\"[\\\"f3\\\"]\"");
        assertEquals("fb[start, success, fail]", video());
    }

    @Test
    public void switchedOffNetworkSitsOutFromTheNextStart() throws Exception {
        // With s1 at 0 the first video still shows on Facebook. After the in-memory state is reset
        // and init runs again, AdMob, the next tag a1, shows, while the settings stay in prefs.
        start("sw", "{\"s1\":0,\"s2\":1}");
        assertEquals("fb[start, success, fail]", video());
        restartAds();
        Platform.initSDK();
        awaitCc("initBack");
        assertEquals("admob[start, success, fail]", video());
    }

    @Test
    public void withoutVideoABackupInterstitialPlaysAndWithNothingItFails() throws Exception {
        // Facebook never fills, and neither AdMob's first reward unit nor IronSource's rewarded
        // video has anything, so no rewarded video is available.
        AudienceNetworkStandIn.mode = AudienceNetworkStandIn.EMPTY;
        AdMobStandIn.byUnit.put("admob_reward_1", AdMobStandIn.EMPTY);
        IronSourceStandIn.rewardedVideo = IronSourceStandIn.EMPTY;
        start("inter_list", ONE_SHOT);
        // AdMob is emptied only after start, so the interstitial it loaded during start can still
        // serve as the first backup.
        AdMobStandIn.mode = AdMobStandIn.EMPTY;
        // a backup interstitial's close is the reward
        assertEquals("admob[start, success]", video());
        // the refill after the close fails; the rewarded caller hears nothing more
        IronSourceStandIn.interstitial = IronSourceStandIn.FAIL;
        assertEquals("is[start, success]", video());
        IronSourceStandIn.interstitial = IronSourceStandIn.EMPTY;
        // With IronSource's interstitial empty as well, nothing is available, so the video answers
        // noSuccess and a d1 interstitial fails with -1.
        assertFalse(ZenvoNoSDK.isInterstitialAvailable(game));
        assertEquals("[noSuccess]", video());
        assertEquals("[failed -1]", inter(1, "d1"));
        assertEquals("[failed 509]", play(() -> IronSourceAds.getInstance().showInterstitial(ads, 1)));
        // a fast repeat tap is closed at once
        assertEquals("[fail]", play(Platform::video));
    }

    @Test
    public void forcedInterstitialCountsItsSourceAndPassesLevelDayAndClickGates() throws Exception {
        // Four sources (d10, lv, day, clk) with different values, each checked below against its
        // gate.
        start("inter_list", "{\"d10\":{\"r\":3,\"l\":1,\"d\":9,\"f\":100},\"lv\":{\"r\":1,\"l\":5,\"d\":9,\"f\":100},"
                + "\"day\":{\"r\":1,\"l\":9,\"d\":3,\"f\":100},\"clk\":{\"r\":1,\"l\":1,\"d\":0,\"f\":0}}");
        // This inter_list replaces BASE's, so d1 is no longer listed and nothing shows.
        assertEquals("[]", inter(1, "d1"));
        // d10 shows on its third call only; the fourth call shows nothing again.
        assertEquals("[]", inter(1, "d10"));
        assertEquals("[]", inter(1, "d10"));
        assertEquals("fb[shown, closed]", inter(1, "d10"));
        assertEquals("[]", inter(1, "d10"));

        // lv shows nothing until the role reports level 5.
        assertEquals("[]", inter(1, "lv"));
        roleLevel(5);
        assertEquals("fb[shown, closed]", inter(1, "lv"));

        // day shows only after the server gives a registration three days back and a new login
        // picks it up.
        assertEquals("[]", inter(1, "day"));
        StubServer.setRegTime(PaySdk.getInstance().getUser().getUserName(), LocalDate.now().minusDays(3).toString());
        Platform.silenceLogin();
        awaitCc("loginBack");
        assertEquals("fb[shown, closed]", inter(1, "day"));

        // clk shows once, and after a video tap it no longer shows.
        assertEquals("fb[shown, closed]", inter(1, "clk"));
        video();
        assertEquals("[]", inter(1, "clk"));
    }

    @Test
    public void subscriberSkipsForcedInterstitialsButNotTheLaunchOne() throws Exception {
        start("inter_list", ONE_SHOT);
        StubServer.addProduct("vip_subscribe", "VIP", "4.99");
        OrderInfo order = new OrderInfo();
        order.setProductId("vip_subscribe");
        order.setOrderId("cp-1");
        String[] id = {null};
        // Orders the subscription product; the order id is taken from the response JSON with a
        // regex, and the server then marks that order paid.
        PayApi.getInstance().createOrder(game, order, null, new ResultCallback(game) {
            public void beginOnNetWork() {
            }

            public void failedOnError(int code, String msg) {
                fail(msg);
            }

            public void succeedOnResponse(int code, String data) {
                id[0] = data.replaceAll(".*\"order_id\":\"([^\"]+)\".*", "$1");
            }
        });
        waitFor(() -> id[0] != null);
        StubServer.setOrderPaid(id[0], "web");
        // After payment, config lists vip_subscribe among the paid products. The forced d1
        // interstitial is skipped, but the launch one still shows.
        assertEquals(Collections.singletonList("vip_subscribe"), config("inter_list", ONE_SHOT));
        assertEquals("[]", inter(1, "d1"));
        assertEquals("fb[shown, closed]", inter(3, "d100"));
    }

    @Test
    public void launchInterstitialNeedsStartInterTheD100SourceAndTheLevel() throws Exception {
        AudienceNetworkStandIn.mode = AudienceNetworkStandIn.EMPTY;
        // Facebook never fills here. start_inter 0 blocks the launch interstitial.
        start("start_inter", "0", "play_rules", IS_FIRST);
        assertEquals("[]", inter(3, "d100"));
        // config rebuilds from BASE, so start_inter goes back to 1, but start_inter_l 5 blocks the
        // launch interstitial until the role reaches level 5.
        config("start_inter_l", "5", "play_rules", IS_FIRST);
        assertEquals("[]", inter(3, "d100"));
        roleLevel(5);
        // Even at level 5, type 3 with a source other than d100 shows nothing.
        assertEquals("[]", inter(3, "d1"));
        // the fixed order Facebook, AdMob, IronSource, not the play rules; Facebook has none
        assertEquals("admob[shown, closed]", inter(3, "d100"));
    }

    @Test
    public void bannerComesFromThePlatformTheServerNames() throws Exception {
        start();
        // BASE's platform 1 gives an AdMob AdView, which reports loaded and then shown.
        assertTrue(banner().getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals("[loaded, shown]", seen.toString());
        config("platform", "2");
        FrameLayout box = banner();
        // Platform 2 gives a Facebook AdView, which reports only loaded.
        assertTrue(box.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals("[loaded]", seen.toString());
        // a second show keeps the game's own views in the container; a show after a hide is seen
        View own = new View(game);
        box.addView(own);
        ZenvoNoSDK.showBanner(game, box, ads);
        // The banner stays at index 0 and the game's view at index 1, so the second show neither
        // re-adds nor removes children.
        assertEquals(own, box.getChildAt(1));
        ZenvoNoSDK.destoryBanner();
        ZenvoNoSDK.showBanner(game, box, ads);
        assertEquals(View.VISIBLE, box.getVisibility());
        config("platform", "4");
        // Platform 4 adds no banner view at all.
        assertEquals(0, banner().getChildCount());
    }
}
