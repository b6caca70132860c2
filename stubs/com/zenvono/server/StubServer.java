// Stand-in for the game's account/pay server, which can't be reached here. An in-process HTTP
// server on 127.0.0.1 (port 0) that answers every path the SDK's commonapi classes call, under a
// prod base http://127.0.0.1:P/ and a staging base http://127.0.0.1:P/staging/ (start() puts them
// in the system properties zenvono.api.prod / zenvono.api.staging, which UrlBuilder reads).
// Requests are url-encoded forms; answers are {"code","msg","data"} computed from the fields and
// an in-memory store. Codes: 1 ok, 0 refused (msg says why), 101 account frozen, 102 session
// timeout (token missing or unknown on a call that needs a login), 110 real name required.
// It also serves the pages it hands out (page/...; the pay page's link, page/pay?..&confirm=1, pays
// the order and redirects to the callback the pay request gave) and the update file (files/game.apk).
package com.zenvono.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StubServer {
    public static final String PROD_PROPERTY = "zenvono.api.prod";
    public static final String STAGING_PROPERTY = "zenvono.api.staging";

    /** Paths that answer 102 without a known "_token" and 101 for a frozen account. */
    private static final Set<String> NEED_LOGIN = new HashSet<>(Arrays.asList(
            "api/user/sms_bind_phone", "api/user/bind_phone", "api/user_sub/list", "api/user_sub/new",
            "api/user/by_oldpassword_reset", "api/user/sms_phone_reset_password",
            "api/user/phone_reset_password", "api/user/token_reset_password", "api/user/attest",
            "api/user/bind_oauth", "api/user/bind_list", "api/user/email/send", "api/user/email/bind",
            "api/user/share/invite", "msa/v4/coupons", "msa/v4/get_gift", "msa/v4/messages",
            "msa/v4/message/read", "api/tool/msg/list", "api/tool/msg/send", "api/pay/order/new",
            "api/pay/order/f/new", "api/user/consume", "api/user/recharge", "order/hide",
            "api/pay/mycard/request", "api/pay/web/submit", "api/pay/googleplay/request"));

    private static final String DEFAULT_AD_CONFIG = "{\"inter_list\":{\"d1\":{\"r\":3,\"l\":1,\"d\":1,\"f\":100}},"
            + "\"platform\":1,\"inter\":30,\"out_t\":8,\"start_inter\":1,\"out_inter\":0,\"sub_r\":3,\"sub_i\":8,"
            + "\"no_sub_t\":3600,\"start_inter_l\":1,\"cache_t\":600,\"sw\":{\"s1\":1,\"s2\":1},"
            + "\"play_rules\":[\"f1\",\"a1\",\"f2\",\"a2\",\"f3\",\"a3\",\"i1\"]}";

    /** One request as the server saw it: the path under the base and the decoded form fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields;
        public final boolean staging;

        Request(String path, Map<String, String> fields, boolean staging) {
            this.path = path;
            this.fields = fields;
            this.staging = staging;
        }
    }

    private static final class Account {
        String uid, username, password, nickname = "", email = "", phone = "", regTime, token;
        String realName, pendingEmail, emailCode, pushKey;
        boolean frozen;
        final Map<String, String> binds = new LinkedHashMap<>();
        final JSONArray subs = new JSONArray(), coupons = new JSONArray();
        final Map<String, JSONObject> messages = new LinkedHashMap<>();
        final Set<String> takenGifts = new HashSet<>();
    }

    private static final class Order {
        String id, productId, subject, body, fee, payType, callback;
        Account owner;
        boolean paid, hidden;
    }

    private static final class State {
        int nextUid = 10001, nextOrder = 1;
        final Map<String, Account> accounts = new LinkedHashMap<>(), tokens = new HashMap<>(),
                guests = new HashMap<>(), oauth = new HashMap<>();
        final Map<String, String[]> products = new HashMap<>(); // id -> {subject, fee}
        final Map<String, String> googlePurchases = new HashMap<>(), smsCodes = new HashMap<>(),
                giftCodes = new HashMap<>();
        final Map<String, JSONObject> gifts = new LinkedHashMap<>(); // id -> gift, its code left out
        final JSONArray notices = new JSONArray(), games = new JSONArray();
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, JSONArray> invitees = new HashMap<>(), chats = new HashMap<>();
        String adConfig = DEFAULT_AD_CONFIG, lastEmailCode;
        String servicePhone = "+886-2-0000-0000", gameName = "Game";
        List<String> payTypes = Arrays.asList("google", "mycard", "web");
        boolean update, forceUpdate, realNameRequired;
        final List<Request> requests = new ArrayList<>();
    }

    private static HttpServer server;
    private static State st = new State();
    private static final SecureRandom random = new SecureRandom();

    private StubServer() {
    }

    // ---- control ----

    /** Starts the server with an empty store (a no-op while it runs) and returns the prod base. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubServer::handle);
            server.start();
            st = new State();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(PROD_PROPERTY, base);
        System.setProperty(STAGING_PROPERTY, base + "staging/");
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(PROD_PROPERTY);
        System.clearProperty(STAGING_PROPERTY);
    }

    /** Empties the store and the request record. */
    public static synchronized void reset() {
        st = new State();
    }

    // ---- state for tests ----

    /** Creates an account as api/account/register would; returns its uid. */
    public static synchronized String addAccount(String username, String password) {
        return newAccount(username, password).uid;
    }

    public static synchronized String tokenOf(String username) {
        return account(username).token;
    }

    public static synchronized void freezeAccount(String username, boolean frozen) {
        account(username).frozen = frozen;
    }

    public static synchronized void setRegTime(String username, String yyyyMMdd) {
        account(username).regTime = yyyyMMdd;
    }

    public static synchronized String emailOf(String username) {
        return account(username).email;
    }

    /** The name given to api/user/attest, null while not verified. */
    public static synchronized String realNameOf(String username) {
        return account(username).realName;
    }

    public static synchronized String pushKeyOf(String username) {
        return account(username).pushKey;
    }

    /** When set, creating an order answers 110 for an account without a verified real name. */
    public static synchronized void setRealNameRequired(boolean required) {
        st.realNameRequired = required;
    }

    public static synchronized String lastEmailCode() {
        return st.lastEmailCode;
    }

    /** What api/app/initialize reports: an update due, and whether it is forced. */
    public static synchronized void setUpdateDue(boolean update, boolean force) {
        st.update = update;
        st.forceUpdate = force;
    }

    /** The ad config api/user/set/ad answers (order_list is always filled from paid orders). */
    public static synchronized void setAdConfig(String json) {
        st.adConfig = json;
    }

    public static synchronized void setPayTypes(String... types) {
        st.payTypes = Arrays.asList(types);
    }

    /** A product api/pay/order/new accepts; fee is a decimal string such as "0.99". */
    public static synchronized void addProduct(String productId, String subject, String fee) {
        st.products.put(productId, new String[]{subject, fee});
    }

    /** A Google Play purchase token, bought for productId, that api/pay/googleplay/request accepts once. */
    public static synchronized void addGooglePurchase(String purchaseToken, String productId) {
        st.googlePurchases.put(purchaseToken, productId);
    }

    /** The web or MyCard payment of an order went through. */
    public static synchronized void setOrderPaid(String orderId, String payType) {
        Order order = st.orders.get(orderId);
        order.paid = true;
        order.payType = payType;
    }

    public static synchronized boolean isOrderPaid(String orderId) {
        Order order = st.orders.get(orderId);
        return order != null && order.paid;
    }

    public static synchronized void addInvitee(String roleId, String openid, int regTime) {
        st.invitees.computeIfAbsent(roleId, k -> new JSONArray()).put(obj("reg_time", regTime, "openid", openid));
    }

    public static synchronized void addCoupon(String username, String name, double amount) {
        account(username).coupons.put(obj("name", name, "amount", amount));
    }

    /** A gift msa/v4/gifts lists; msa/v4/get_gift gives its code once to each account. Times in unix seconds. */
    public static synchronized void addGift(String giftId, String content, String code, String usage,
                                            long startTime, long endTime) {
        st.gifts.put(giftId, obj("gift_id", giftId, "content", content, "usage", usage, "start_time", startTime,
                "end_time", endTime));
        st.giftCodes.put(giftId, code);
    }

    /** An unread message for the account, listed by msa/v4/messages and marked read by msa/v4/message/read. */
    public static synchronized void addMessage(String username, String messageId, String title, String content) {
        account(username).messages.put(messageId, obj("message_id", messageId, "title", title, "content", content,
                "read", 0));
    }

    public static synchronized void addNotice(String noticeId, String title, String content) {
        st.notices.put(obj("notice_id", noticeId, "title", title, "content", content));
    }

    public static synchronized void addRecommendGame(String gameId, String name, String packageName,
                                                     String downloadUrl) {
        st.games.put(obj("game_id", gameId, "name", name, "package_name", packageName, "download_url", downloadUrl));
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(st.requests);
    }

    public static synchronized Request lastRequest() {
        return st.requests.isEmpty() ? null : st.requests.get(st.requests.size() - 1);
    }

    /** The last request to this path (path under the base, e.g. "api/account/login"), or null. */
    public static synchronized Request lastRequest(String path) {
        for (int i = st.requests.size() - 1; i >= 0; i--) {
            if (st.requests.get(i).path.equals(path)) {
                return st.requests.get(i);
            }
        }
        return null;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        boolean staging = path.startsWith("staging/");
        if (staging) {
            path = path.substring("staging/".length());
        }
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + (staging ? "/staging/" : "/");
        Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
        fields.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String location = null;
        synchronized (StubServer.class) {
            st.requests.add(new Request(path, fields, staging));
            if (path.startsWith("files/")) {
                type = "application/vnd.android.package-archive";
                // The update file is 256 KiB of random bytes sent with the APK content type, so
                // unlike a real package it cannot be installed.
                out = new byte[256 * 1024];
                random.nextBytes(out);
            } else if (path.startsWith("page/")) {
                type = "text/html; charset=utf-8";
                Order order = st.orders.get(fields.get("order_id"));
                if (path.equals("page/pay") && order != null && fields.containsKey("confirm")) {
                    order.paid = true; // the user paid on the page: back to the app's callback, if it gave one
                    location = order.callback == null ? null : order.callback + "?status=success";
                }
                out = page(path.substring(5), fields, base).getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject answer;
                try {
                    answer = answer(path, fields, base);
                } catch (RuntimeException e) {
                    answer = reply(0, "Server error: " + e, null);
                }
                out = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            status = 404;
            out = "Not Found".getBytes(StandardCharsets.UTF_8);
        }
        if (location != null) {
            status = 302;
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream body = exchange.getResponseBody();
        body.write(out);
        body.close();
    }

    private static String page(String name, Map<String, String> f, String base) {
        String text;
        Order order = st.orders.get(f.get("order_id"));
        if (name.equals("pay") && order != null) {
            text = "Order " + order.id + ": " + order.subject + ", " + order.fee + " (" + order.payType + ") "
                    + (order.paid ? "is paid" : "<a href=\"" + base + "page/pay?order_id=" + order.id
                    + "&confirm=1\">Pay</a>");
        } else if (name.equals("service")) {
            text = "Customer service: " + st.servicePhone;
        } else {
            text = name.replace('_', ' ');
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><p>" + text
                + "</p></body></html>";
    }

    /** The answer for an API path, null for an unknown path (404). */
    private static JSONObject answer(String path, Map<String, String> f, String base) {
        Account me = st.tokens.get(f.get("_token"));
        if (NEED_LOGIN.contains(path)) {
            if (me == null) {
                return reply(102, "Session timed out, please log in again", null);
            }
            if (me.frozen) {
                return frozen();
            }
        }
        String username = f.get("username"), password = f.get("password"), code = f.get("code");
        switch (path) {
            case "api/app/initialize":
                return ok(obj("service_url", base + "page/service", "service_phone", st.servicePhone,
                        "user_center_url", base + "page/user_center", "update", st.update ? 1 : 0,
                        "force_update", st.forceUpdate ? 1 : 0, "update_url", base + "files/game.apk",
                        "game_name", st.gameName));
            case "api/account/username":
                String free = "user" + st.nextUid;
                for (int i = 1; st.accounts.containsKey(free); i++) {
                    free = "user" + st.nextUid + "_" + i;
                }
                return ok(obj("username", free));
            case "api/account/register":
                if (empty(username) || empty(password)) {
                    return no("Username and password are required");
                }
                if (st.accounts.containsKey(username)) {
                    return no("Username already exists");
                }
                return ok(login(newAccount(username, password), 1));
            case "api/account/login": {
                Account a = st.accounts.get(username);
                if (a == null) {
                    return no("User does not exist");
                }
                if (!a.password.equals(password)) {
                    return no("Wrong password");
                }
                return a.frozen ? frozen() : ok(login(a, 2));
            }
            case "api/account/token/login":
                if (me == null) {
                    return reply(102, "Session timed out, please log in again", null);
                }
                return me.frozen ? frozen() : ok(user(me, 2));
            case "api/account/guest/login": {
                String imei = f.get("_imei");
                if (empty(imei)) {
                    return no("Device id is required");
                }
                Account a = st.guests.get(imei);
                int type = a == null ? 1 : 2;
                if (a == null) {
                    a = newAccount("guest" + st.nextUid, empty(password) ? "" : password);
                    st.guests.put(imei, a);
                }
                return a.frozen ? frozen() : ok(login(a, type));
            }
            case "api/account/oauth/login": {
                String key = f.get("type") + ":" + f.get("openid");
                if (empty(f.get("type")) || empty(f.get("openid"))) {
                    return no("Sign-in type and openid are required");
                }
                Account a = st.oauth.get(key);
                int type = a == null ? 1 : 2;
                if (a == null) {
                    a = newAccount(f.get("type") + st.nextUid, "");
                    a.email = empty(f.get("email")) ? "" : f.get("email");
                    a.binds.put(f.get("type"), f.get("openid"));
                    st.oauth.put(key, a);
                }
                return a.frozen ? frozen() : ok(login(a, type));
            }
            case "api/user/bind_oauth": {
                String t = f.get("type"), openid = f.get("openid");
                if (empty(t) || empty(openid)) {
                    return no("Sign-in type and openid are required");
                }
                Account other = st.oauth.get(t + ":" + openid);
                if (other != null && other != me) {
                    return no("This " + t + " account is already bound to another user");
                }
                String old = me.binds.get(t);
                if (old != null && !old.equals(openid) && !"1".equals(f.get("forced"))) {
                    return no("Another " + t + " account is already bound");
                }
                st.oauth.remove(t + ":" + old);
                me.binds.put(t, openid);
                st.oauth.put(t + ":" + openid, me);
                return ok(obj("type", t, "openid", openid));
            }
            case "api/user/bind_list": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : me.binds.entrySet()) {
                    list.put(obj("type", e.getKey(), "openid", e.getValue()));
                }
                return ok(obj("list", list));
            }
            case "api/app/area":
                return ok(obj("list", new JSONArray(Arrays.asList(obj("location", "Taiwan", "code", "886"),
                        obj("location", "Hong Kong", "code", "852"), obj("location", "Macau", "code", "853")))));
            case "api/user/sms_bind_phone": {
                String mobile = f.get("mobile");
                if (mobile == null || !mobile.matches("\\+?\\d{6,15}")) {
                    return no("Invalid phone number");
                }
                for (Account a : st.accounts.values()) {
                    if (a != me && mobile.equals(a.phone)) {
                        return no("This phone number is bound to another account");
                    }
                }
                return sendSms(mobile);
            }
            case "api/user/bind_phone":
                if (empty(code) || !code.equals(st.smsCodes.get(f.get("mobile")))) {
                    return no(empty(code) ? "Verification code is required" : "Wrong verification code");
                }
                st.smsCodes.remove(f.get("mobile"));
                me.phone = f.get("mobile");
                return ok(obj("mobile", me.phone));
            case "api/user/sms_phone_reset_password":
                return empty(me.phone) ? no("No phone number is bound") : sendSms(me.phone);
            case "api/user/phone_reset_password":
                if (empty(code) || empty(me.phone) || !code.equals(st.smsCodes.get(me.phone))) {
                    return no(empty(code) ? "Verification code is required" : "Wrong verification code");
                }
                if (empty(password)) {
                    return no("Password is required");
                }
                st.smsCodes.remove(me.phone);
                me.password = password;
                return ok(null);
            case "api/user/by_oldpassword_reset":
                if (!me.password.equals(f.get("old_password"))) {
                    return no("Wrong password");
                }
                if (empty(f.get("new_password"))) {
                    return no("Password is required");
                }
                me.password = f.get("new_password");
                return ok(null);
            case "api/user/token_reset_password":
                if (empty(password)) {
                    return no("Password is required");
                }
                me.password = password;
                return ok(null);
            case "api/user_sub/list":
                return ok(obj("list", me.subs));
            case "api/user_sub/new": {
                int n = me.subs.length() + 1;
                JSONObject sub = obj("sub_id", me.uid + "-" + n, "nickname", "Sub account " + n);
                me.subs.put(sub);
                return ok(sub);
            }
            case "api/user/attest": {
                int adult = adultById(f.get("card_id"));
                if (empty(f.get("name"))) {
                    return no("Name is required");
                }
                if (adult < 0) {
                    return no("Invalid ID card number");
                }
                me.realName = f.get("name");
                return ok(obj("adult", adult));
            }
            case "api/pay/order/config": {
                JSONArray types = new JSONArray();
                for (String t : st.payTypes) {
                    types.put(obj("type", t));
                }
                return ok(obj("pay_types", types));
            }
            case "api/user/email/send": {
                String email = f.get("email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return no("Invalid email address");
                }
                me.pendingEmail = email;
                // No email goes out: the code is only kept on the account for api/user/email/bind
                // to match, and in lastEmailCode, where a test can read it.
                me.emailCode = st.lastEmailCode = newCode();
                return ok(null);
            }
            case "api/user/email/bind":
                if (empty(code)) {
                    return no("Verification code is required");
                }
                if (!code.equals(me.emailCode)) {
                    return no("Wrong verification code");
                }
                me.email = me.pendingEmail;
                me.emailCode = null;
                return ok(obj("email", me.email));
            case "api/user/push/set_key":
                if (empty(f.get("device_key"))) {
                    return no("Device key is required");
                }
                if (me != null) {
                    me.pushKey = f.get("device_key");
                }
                return ok(obj("device_key", f.get("device_key")));
            case "api/user/set/ad": {
                JSONObject config;
                try {
                    config = new JSONObject(st.adConfig);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                JSONArray list = new JSONArray();
                for (Order o : st.orders.values()) {
                    if (o.owner == me && me != null && o.paid && !empty(o.productId)) {
                        list.put(obj("cp_product_id", o.productId));
                    }
                }
                set(config, "order_list", obj("list", list));
                return ok(config);
            }
            case "api/user/share/invite": {
                String role = f.get("role_id");
                if (empty(role)) {
                    return no("Role id is required");
                }
                JSONArray list = st.invitees.get(role);
                return ok(obj("invite_list", list == null ? new JSONArray() : list,
                        "share_url", base + "page/share?uid=" + me.uid + "&role_id=" + role));
            }
            case "msa/v4/coupons":
                return ok(paged(me.coupons, f));
            case "msa/v4/gifts":
                return ok(paged(new JSONArray(st.gifts.values()), f));
            case "msa/v4/get_gift": {
                String giftId = f.get("gift_id");
                if (!st.gifts.containsKey(giftId)) {
                    return no("Gift does not exist");
                }
                if (!me.takenGifts.add(giftId)) {
                    return no("This gift has already been taken");
                }
                return ok(obj("gift_id", giftId, "code", st.giftCodes.get(giftId)));
            }
            case "msa/v4/messages":
                return ok(paged(new JSONArray(me.messages.values()), f));
            case "msa/v4/message/read": {
                JSONObject message = me.messages.get(f.get("message_id"));
                if (message == null) {
                    return no("Message does not exist");
                }
                set(message, "read", 1);
                return ok(message);
            }
            case "msa/v4/notices":
                return ok(obj("list", st.notices));
            case "msa/v4/recommend_game_list":
                return ok(paged(st.games, f));
            case "api/tool/msg/list": {
                JSONArray list = st.chats.get(f.get("ucid"));
                return ok(obj("list", list == null ? new JSONArray() : list));
            }
            case "api/tool/msg/send":
                if (empty(f.get("msg")) || empty(f.get("ucid"))) {
                    return no("Message is empty");
                }
                st.chats.computeIfAbsent(f.get("ucid"), k -> new JSONArray()).put(obj("from", "user", "msg", f.get("msg"),
                        "time", System.currentTimeMillis() / 1000));
                return ok(null);
            case "api/pay/order/new":
            case "api/pay/order/f/new": {
                if (st.realNameRequired && me.realName == null) {
                    return reply(110, "Real name verification is required", null);
                }
                Order o = new Order();
                String productId = path.equals("api/pay/order/new") ? f.get("product_id") : null;
                if (!empty(productId)) {
                    String[] product = st.products.get(productId);
                    if (product == null) {
                        return no("Unknown product");
                    }
                    o.productId = productId;
                    o.subject = product[0];
                    o.body = product[0];
                    o.fee = product[1];
                } else {
                    o.fee = decimal(f.get("fee"));
                    if (o.fee == null || empty(f.get("subject"))) {
                        return no(o.fee == null ? "Invalid amount" : "Subject is required");
                    }
                    o.productId = "";
                    o.subject = f.get("subject");
                    o.body = f.get("body") == null ? "" : f.get("body");
                }
                o.id = "ZN" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                        + String.format(Locale.US, "%06d", st.nextOrder++);
                o.owner = me;
                st.orders.put(o.id, o);
                return ok(obj("order_id", o.id, "product_id", o.productId, "subject", o.subject,
                        "body", o.body, "fee", o.fee));
            }
            case "api/user/consume":
            case "api/user/recharge": {
                JSONArray list = new JSONArray();
                for (Order o : st.orders.values()) {
                    if (o.owner == me && o.paid && !o.hidden
                            && (path.equals("api/user/recharge") || !empty(o.productId))) {
                        list.put(obj("order_id", o.id, "product_id", o.productId, "subject", o.subject,
                                "fee", o.fee, "pay_type", o.payType));
                    }
                }
                return ok(paged(list, f));
            }
            case "order/hide": {
                Order o = st.orders.get(f.get("order_id"));
                if (o == null || o.owner != me) {
                    return no("Order does not exist");
                }
                o.hidden = true;
                return ok(null);
            }
            case "api/pay/mycard/request":
            case "api/pay/web/submit":
            case "api/pay/googleplay/request": {
                Order o = st.orders.get(f.get("order_id"));
                if (o == null || o.owner != me) {
                    return no("Order does not exist");
                }
                if (o.paid) {
                    return no("Order is already paid");
                }
                if (!path.equals("api/pay/googleplay/request")) {
                    o.payType = f.get("pay_type");
                    o.callback = f.get("callback");
                    return ok(obj("url", base + "page/pay?order_id=" + o.id + "&pay_type=" + f.get("pay_type")));
                }
                // The purchase token is checked only against the table filled by
                // addGooglePurchase, not with Google Play; each token works once, and only for the
                // order's own product.
                String bought = st.googlePurchases.get(f.get("token"));
                if (bought == null || !bought.equals(o.productId)) {
                    return no("Purchase could not be verified");
                }
                st.googlePurchases.remove(f.get("token"));
                o.paid = true;
                o.payType = "google";
                return ok(obj("order_id", o.id, "product_id", o.productId));
            }
            default:
                return null;
        }
    }

    // ---- store helpers ----

    private static Account account(String username) {
        Account a = st.accounts.get(username);
        if (a == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        return a;
    }

    private static Account newAccount(String username, String password) {
        Account a = new Account();
        a.uid = String.valueOf(st.nextUid++);
        a.username = username;
        a.password = password;
        a.regTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        st.accounts.put(username, a);
        return a;
    }

    /** A new token for the account; its old token stops working. */
    private static JSONObject login(Account a, int loginType) {
        st.tokens.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(a.token, a);
        return user(a, loginType);
    }

    private static JSONObject user(Account a, int loginType) {
        return obj("uid", a.uid, "username", a.username, "nickname", a.nickname, "email", a.email,
                "token", a.token, "login_type", loginType, "reg_time", a.regTime);
    }

    private static JSONObject sendSms(String mobile) {
        // No text message is sent: the code is only kept in smsCodes under the number, for
        // bind_phone or phone_reset_password to match, and a newer code for the same number
        // replaces the older one.
        st.smsCodes.put(mobile, newCode());
        return ok(null);
    }

    /** 1 adult, 0 minor, -1 not a valid 18-character resident ID number (checksum and birth date). */
    private static int adultById(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Calendar adultDay = Calendar.getInstance();
        try {
            adultDay.setTime(format.parse(id.substring(6, 14)));
        } catch (ParseException e) {
            return -1;
        }
        if (adultDay.getTimeInMillis() > System.currentTimeMillis()) {
            return -1;
        }
        adultDay.add(Calendar.YEAR, 18);
        return adultDay.getTimeInMillis() <= System.currentTimeMillis() ? 1 : 0;
    }

    /** A positive amount as a plain decimal string, null if it is not one. */
    private static String decimal(String fee) {
        try {
            BigDecimal value = new BigDecimal(fee);
            return value.signum() > 0 ? value.toPlainString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String newCode() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- JSON and form helpers ----

    private static JSONObject paged(JSONArray all, Map<String, String> f) {
        int page = Math.max(1, toInt(f.get("page"), 1)), count = Math.max(1, toInt(f.get("count"), 10));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(all.length(), page * count); i++) {
            list.put(all.opt(i));
        }
        return obj("list", list, "page", page, "count", count, "total", all.length());
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONObject ok(Object data) {
        return reply(1, "ok", data);
    }

    private static JSONObject no(String msg) {
        return reply(0, msg, null);
    }

    private static JSONObject frozen() {
        return reply(101, "This account is frozen", null);
    }

    private static JSONObject reply(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data == null ? new JSONObject() : data);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            set(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static void set(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
