// Stand-in for a game's SDK server (not rebuilt): answers every URL the SDK's MCConfig builds, from the accounts, devices, binds, roles, orders and identities it keeps in memory.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests are POSTs whose body is base64 of a JSON object of string params with a "sign" (MD5 of
 * each key and value in key order, then the game's key), as MCRequestParamUtil packs them; the
 * translation request is plain JSON. Each answer is {"error_no":0,"message":"success","result":...}
 * or {"error_no":n,"message":...} with a number the SDK's MCErrorCodeUtil knows where one fits.
 * A param the SDK sends as null is left out of the body but not out of the sign, so such a request
 * fails the sign check (1002).
 */
public class SdkServer {
    /** The one game this server knows: init must name this app id and sign key. */
    public static final String APP_ID = "1001";
    /**
     * Appended after the key-ordered params before hashing in params, and after the order id for
     * the order/wechat-exchange sign.
     */
    public static final String APP_KEY = "demo-sign-key";
    /** Path of the translation service; MCConfig's translation URL is pointed here. */
    public static final String TRANSLATE_PATH = "rpc/translate";
    /** Third-party login types: the bind-list keys (is_<name>_bind) by the SDK's type numbers. */
    private static final Map<String, String> TYPES = Map.of("1", "fb", "2", "tw", "3", "line", "6", "gi", "8", "qq", "9", "wx", "10", "mobile");

    /** What game/info answers; a test may change it. */
    public final Map<String, Object> game = new ConcurrentHashMap<>();
    /** The login types third-list offers (is_<name>_login). */
    public final Set<String> thirdLogin = ConcurrentHashMap.newKeySet();
    /** Path -> error_no answered instead, e.g. "game/info" -> 10015 for a closed game. */
    public final Map<String, Integer> errors = new ConcurrentHashMap<>();
    /**
     * Keyed by account name ("player" plus the id), not by the numeric id; user() searches the
     * values for the id.
     */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Device id -> account, for device login (register with force_renew "false"). */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** "user_id/server_id/role_id" -> the role's fields as last saved. */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    /**
     * Keyed by order id; payLimit sums the paid ones, and the verify paths look them up by id.
     */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Mobile number -> the last code "sent" to it by v2/mobile/send (read it as the phone would). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /**
     * A mutable record that the handlers below change in place while holding the server's lock.
     */
    public static class Account {
        /**
         * The id is a number as a string and the account name is "player" plus that id; token
         * stays "" until loggedIn issues one.
         */
        public String id, account, phone = "", email = "", password = "", name = "", token = "";
        /** type -> union id of each third-party account bound to this one. */
        public final Map<String, String> binds = new ConcurrentHashMap<>();
        /** Identity from anti-addiction/identity-check; idNo is "" until one is given. */
        public String realName = "", idNo = "";
        /** Day and time of the first login that day, for the play time of a child. */
        public LocalDate loginDay;
        /**
         * Epoch milliseconds, set only at the first login of loginDay; playable counts the child's
         * hour from it.
         */
        public long firstLoginToday;
    }

    public static class Order {
        /**
         * kind is one of "google", "subscription", "ali" or "wechat", set by the exchange path
         * that made the order; purchaseToken is filled only by googleVerify.
         */
        public String id, kind, userId, productId, purchaseToken = "";
        /** Price in cents (the SDK's getPriceFen). */
        public long price;
        /** "created" until a verify with a matching purchase makes it "paid". */
        public String state = "created";
        /**
         * The month the order was created, not the month it was paid; payLimit counts only orders
         * whose month is the current one.
         */
        public YearMonth month = YearMonth.now();
    }

    /**
     * Carries the error_no; thrown anywhere under answer and turned by exchange into an error
     * answer, still with HTTP 200.
     */
    private static class Fail extends Exception {
        final int errorNo;

        Fail(int errorNo, String message) {
            super(message);
            this.errorNo = errorNo;
        }
    }

    /**
     * Serializes the maps into the result trees for game/info and role/save.
     */
    private final Gson gson = new Gson();
    /**
     * Source of login tokens, SMS codes and nonces; it is unseeded, so tests must read these
     * values from the answers or from smsCodes.
     */
    private final Random random = new Random();
    /**
     * Null until start and again after stop; port() and url() need it set.
     */
    private HttpServer http;
    /**
     * The last id issued; newAccount pre-increments it, so after reset the first account gets
     * 100001.
     */
    private int nextId;

    public SdkServer() {
        // Fills game and thirdLogin with their defaults; the server does not listen until start is
        // called.
        reset();
    }

    /** Listens on 127.0.0.1 at port (0 = any free port). */
    public synchronized SdkServer start(int port) throws IOException {
        // With port 0 the system picks a free port, which port() then reports; a backlog of 0
        // takes the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path goes to exchange, which chooses the handler from the path itself.
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            // A delay of 0 stops at once without waiting for exchanges still being answered.
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        // Only valid between start and stop, since http is null otherwise.
        return http.getAddress().getPort();
    }

    /** The address to give init, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Forgets every account, device, bind, role, order, identity and error, and restores the game config. */
    public synchronized void reset() {
        accounts.clear();
        devices.clear();
        roles.clear();
        orders.clear();
        smsCodes.clear();
        errors.clear();
        // The counter is reset along with the accounts, so ids start again at 100001 and match
        // those of a fresh server.
        nextId = 100000;
        game.clear();
        game.put("id", "1");
        game.put("game", "demo");
        game.put("name", "Demo Game");
        game.put("service_mail", "support@game.example");
        game.put("sampling_rate", "1");
        game.put("google_client_id", "demo-google-client-id");
        game.put("fb_appid", "100000000000001");
        game.put("fb_client_token", "demo-fb-client-token");
        game.put("twitter_key", "demo-twitter-key");
        game.put("twitter_secret", "demo-twitter-secret");
        game.put("line_appid", "1650000001");
        game.put("wechat_appid", "wxdemo0001");
        game.put("qq_appid", "1100000001");
        game.put("shushu_appid", "demo-thinking-appid");
        game.put("shushu_host", "https://thinking.game.example");
        game.put("freshdesk_appid", "demo-freshdesk-appid");
        game.put("freshdesk_appkey", "demo-freshdesk-appkey");
        game.put("freshdesk_domain", "support.game.example");
        game.put("is_google_payment_open", 1);
        game.put("is_ali_payment_open", 1);
        game.put("is_wechat_payment_open", 1);
        game.put("is_recharge_open", 1);
        game.put("is_xsolla_payment_open", 0);
        game.put("is_ios_payment_open", 0);
        thirdLogin.clear();
        // These types are offered by default; qq and wx are left out until a test adds them.
        thirdLogin.addAll(List.of("fb", "gi", "tw", "line", "mobile"));
    }

    private void exchange(HttpExchange ex) throws IOException {
        // Drops the leading "/", so "/user/login" becomes the switch key "user/login".
        String path = ex.getRequestURI().getPath().substring(1);
        // Trimmed so that a trailing newline does not break the strict base64 decoding in params.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject answer = new JsonObject();
        try {
            JsonElement result = answer(path, body);
            answer.addProperty("error_no", 0);
            answer.addProperty("message", "success");
            answer.add("result", result);
        } catch (Fail f) {
            answer.addProperty("error_no", f.errorNo);
            answer.addProperty("message", f.getMessage());
        }
        // Failures are reported only through error_no in the body; the HTTP status is 200 either
        // way.
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Synchronized with reset so that a request and a test's reset never interleave; the maps are
     * concurrent as well, because tests read and edit them directly.
     */
    private synchronized JsonElement answer(String path, String body) throws Fail {
        // An injected error is checked before the body is parsed, so it wins even over a request
        // with a bad sign.
        Integer error = errors.get(path);
        if (error != null) {
            throw new Fail(error, error == 10015 ? "The game server is closed." : "Error " + error + ".");
        }
        // The translation body is plain JSON and skips params, so it needs no app id or sign.
        if (path.equals(TRANSLATE_PATH)) {
            return translate(body);
        }
        Map<String, String> p = params(body);
        switch (path) {
            case "game/info":
                return gson.toJsonTree(game);
            case "user/register":
                return loginResult(register(p));
            case "user/login":
                return loginResult(login(p));
            case "login/verify": {
                Account a = user(p);
                // Only the token from the latest loggedIn call matches, because each login
                // replaces it.
                if (!a.token.equals(p.get("token"))) throw new Fail(1003, "The token check failed.");
                return loginResult(a);
            }
            case "user/third-login":
            case "v2/user/third-login":
                return loginResult(thirdLogin(p));
            case "user/bind-third":
            case "v2/user/bind-third":
                return bind(p);
            case "user/unbind-third": {
                Account a = user(p);
                String type = p.getOrDefault("type", "");
                // Unbinding a type that has no bind gives 1013; on success the union id is removed
                // from the account.
                if (a.binds.remove(type) == null) throw new Fail(1013, "That account is not bound.");
                return object("type", type);
            }
            case "user/bind-list":
            case "v2/user/bind-list": {
                JsonObject r = new JsonObject();
                // Unknown type numbers keep the number itself, e.g. type "7" gives "is_7_bind";
                // the value is the bound union id.
                user(p).binds.forEach((type, union) -> r.addProperty("is_" + TYPES.getOrDefault(type, type) + "_bind", union));
                return r;
            }
            case "user/third-list":
            case "v2/user/third-list": {
                JsonObject r = new JsonObject();
                for (String t : thirdLogin) r.addProperty("is_" + t + "_login", 1);
                // String.valueOf turns a key a test removed from game into "null" rather than
                // failing.
                r.addProperty("google_client_id", String.valueOf(game.get("google_client_id")));
                r.addProperty("line_appid", String.valueOf(game.get("line_appid")));
                return r;
            }
            case "user/third-user": {
                // union_id is a comma-joined list; each id gets the accounts bound to it
                JsonObject r = new JsonObject();
                // An absent union_id gives one empty id, which matches no bind made by bind or
                // thirdLogin, since both refuse empty ids.
                for (String union : p.getOrDefault("union_id", "").split(",")) {
                    JsonArray found = new JsonArray();
                    for (Account a : accounts.values()) {
                        if (union.equals(a.binds.get(p.get("type")))) found.add(a.account);
                    }
                    // Ids with no bound account are left out of the result, not given as empty
                    // arrays.
                    if (found.size() > 0) r.add(union, found);
                }
                return r;
            }
            case "user/info": {
                Account a = user(p);
                JsonObject r = object("account", a.account);
                r.addProperty("name", a.name);
                return r;
            }
            case "user/update":
                // Looked up by user_id with no token check; an absent name sets it to "".
                user(p).name = p.getOrDefault("name", "");
                return object("name", p.getOrDefault("name", ""));
            case "user/unregister": {
                // Found by account name, not user_id; the device links go with it, so that
                // device's next force_renew "false" register makes a new account.
                Account a = account(p.get("account"));
                accounts.remove(a.account);
                devices.values().removeIf(a.account::equals);
                return object("account", a.account);
            }
            case "role/save": {
                Account a = user(p);
                Map<String, String> role = new LinkedHashMap<>();
                // Any field not sent is saved as "".
                for (String k : new String[]{"user_id", "server_id", "server_name", "role_id", "role_name", "vip", "level"}) {
                    role.put(k, p.getOrDefault(k, ""));
                }
                // Saving the same user, server and role again replaces the earlier fields.
                roles.put(a.id + "/" + role.get("server_id") + "/" + role.get("role_id"), role);
                return gson.toJsonTree(role);
            }
            case "v2/mobile/send": {
                String mobile = p.getOrDefault("mobile", "");
                if (mobile.isEmpty()) throw new Fail(1029, "The phone number is empty.");
                // Four digits, zero-padded (e.g. 42 becomes "0042"); each send replaces that
                // number's earlier code, which type 10 login and bind compare with token.
                smsCodes.put(mobile, String.format("%04d", random.nextInt(10000)));
                return object("mobile", mobile);
            }
            case "order/google-exchange":
            case "subscription/google-exchange": {
                // The order path makes a one-time "google" order and the subscription path a
                // "subscription" order; googleVerify accepts only the matching kind.
                JsonObject r = object("order_id", order(p, path.startsWith("order") ? "google" : "subscription").id);
                r.addProperty("google_pay_key", "demo-google-pay-key");
                return r;
            }
            case "v2/order/google-verify":
            case "subscription/google-verify":
                // The kind chosen here must match the kind of the order, or googleVerify reports
                // 1061 even though the order exists.
                return googleVerify(p, path.startsWith("subscription") ? "subscription" : "google");
            case "order/ali-exchange": {
                Order o = order(p, "ali");
                JsonObject r = object("order_id", o.id);
                // The price goes from cents to whole units with a decimal point, e.g. 599 gives
                // total_amount=5.99 and 500 gives 5.0; app_id is the game's id, not APP_ID.
                r.addProperty("order_str", "app_id=" + game.get("id") + "&out_trade_no=" + o.id + "&total_amount=" + o.price / 100.0);
                return r;
            }
            case "order/wechat-exchange": {
                Order o = order(p, "wechat");
                JsonObject r = object("order_id", o.id);
                r.addProperty("partnerId", "demo-partner");
                r.addProperty("prepayId", "prepay-" + o.id);
                r.addProperty("package", "Sign=WXPay");
                r.addProperty("nonceStr", Long.toHexString(random.nextLong()));
                r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // This sign covers only the order id and APP_KEY, not the other fields returned.
                r.addProperty("sign", md5(o.id + APP_KEY));
                return r;
            }
            case "order/ali-verify":
            case "order/wechat-verify": {
                // only the pay service's notice (a test setting the order's state) makes the order paid
                Order o = orders.get(p.getOrDefault("order_id", ""));
                if (o == null) throw new Fail(1061, "The order does not exist.");
                if (!o.state.equals("paid")) throw new Fail(1086, "The order has not been paid.");
                return object("order_id", o.id);
            }
            case "anti-addiction/identity-check":
                return identityCheck(p);
            case "anti-addiction/pay-limit":
                return payLimit(p);
            case "anti-addiction/playable":
                return playable(p);
            default:
                // Any path not listed, including a typo, answers 1068 with the path in the
                // message.
                throw new Fail(1068, "No such interface: " + path);
        }
    }

    /** Decodes a packed body, checks its app id and sign. */
    private Map<String, String> params(String body) throws Fail {
        JsonObject json;
        try {
            // An empty body, bad base64, or JSON that is not an object all throw RuntimeExceptions
            // here and are reported as 1001.
            json = JsonParser.parseString(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(1001, "The data cannot be empty.");
        }
        // The TreeMap keeps keys in sorted order, which the sign string below depends on; a JSON
        // null is stored as "".
        Map<String, String> p = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        }
        // The app id is checked before the sign, so a wrong app id gives 1034 whatever the sign.
        if (!APP_ID.equals(p.get("appid"))) throw new Fail(1034, "The game does not exist.");
        // The sign is removed so that it is neither hashed nor returned; a missing sign is null,
        // never equals the digest, and gives 1002.
        String sign = p.remove("sign");
        StringBuilder s = new StringBuilder();
        // E.g. {appid:"1001", user_id:"100001"} gives "appid1001user_id100001", to which APP_KEY
        // is appended before the MD5.
        p.forEach((k, v) -> s.append(k).append(v));
        if (!md5(s.toString().trim() + APP_KEY).equals(sign)) throw new Fail(1002, "The signature check failed.");
        return p;
    }

    private Account register(Map<String, String> p) throws Fail {
        String phone = p.getOrDefault("phone", ""), email = p.getOrDefault("email", ""), device = p.getOrDefault("device", "");
        // Phone or email makes a password account; 1017 if either is already in use, then 1001 if
        // the password is empty.
        if (!phone.isEmpty() || !email.isEmpty()) {
            if (find(phone, email) != null) throw new Fail(1017, "The user already exists.");
            if (p.getOrDefault("password", "").isEmpty()) throw new Fail(1001, "The password cannot be empty.");
            Account a = newAccount();
            a.phone = phone;
            a.email = email;
            a.password = p.get("password");
            a.name = p.getOrDefault("name", "");
            return a;
        }
        // a guest account; force_renew "false" gives the device its own account, the same each time
        if ("false".equals(p.get("force_renew")) && !device.isEmpty()) {
            String known = devices.get(device);
            // A device whose account was unregistered falls through and is pointed at a fresh
            // account.
            if (known != null && accounts.containsKey(known)) return accounts.get(known);
            Account a = newAccount();
            devices.put(device, a.account);
            return a;
        }
        // Any other guest register, force_renew included, makes a new account each time; register
        // issues no token and does not call loggedIn.
        return newAccount();
    }

    private Account login(Map<String, String> p) throws Fail {
        String password = p.getOrDefault("password", "");
        Account a;
        if (!password.isEmpty()) {
            // With a password, phone or email is tried first, then the account name; 1004 if none
            // matches, 1005 if the password differs.
            a = find(p.getOrDefault("phone", ""), p.getOrDefault("email", ""));
            if (a == null) a = accounts.get(p.getOrDefault("account", ""));
            if (a == null) throw new Fail(1004, "The user does not exist.");
            if (!a.password.equals(password)) throw new Fail(1005, "Wrong password.");
        } else {
            // Without a password the account is chosen by its name alone, and 1004 is given if
            // that name is unknown.
            a = account(p.get("account"));
        }
        return loggedIn(a);
    }

    private Account thirdLogin(Map<String, String> p) throws Fail {
        String type = p.getOrDefault("type", ""), union = union(p);
        if (type.isEmpty() || union.isEmpty()) throw new Fail(1001, "The data cannot be empty.");
        // Type "10" is a phone login: the token must equal the last code sent to that number
        // (union_id), else 1022.
        if (type.equals("10") && !p.getOrDefault("token", "").equals(smsCodes.get(union))) {
            throw new Fail(1022, "The verification code is wrong.");
        }
        for (Account a : accounts.values()) {
            // An existing bind of this type and union logs into that account; otherwise a new
            // account is made and bound.
            if (union.equals(a.binds.get(type))) return loggedIn(a);
        }
        Account a = newAccount();
        a.binds.put(type, union);
        // For a phone login the union id is the number, so it also becomes the new account's
        // phone.
        if (type.equals("10")) a.phone = union;
        return loggedIn(a);
    }

    /**
     * The third-party user: its union_id, or for WeChat (9), which gives the SDK only an auth code
     * sent as token, that code, since this server can't ask WeChat (the WeChat stand-in's code names
     * its user).
     */
    private static String union(Map<String, String> p) {
        // E.g. type "9" with token "abc" gives "abc", while type "1" reads union_id; an absent
        // value gives "".
        return p.getOrDefault(p.getOrDefault("type", "").equals("9") ? "token" : "union_id", "");
    }

    private JsonElement bind(Map<String, String> p) throws Fail {
        Account a = user(p);
        String type = p.getOrDefault("type", ""), union = union(p);
        if (type.isEmpty() || union.isEmpty()) throw new Fail(1001, "The data cannot be empty.");
        if (type.equals("10") && !p.getOrDefault("token", "").equals(smsCodes.get(union))) {
            throw new Fail(1022, "The verification code is wrong.");
        }
        for (Account other : accounts.values()) {
            // A union already held by another account gives 10003; the caller's own earlier bind
            // of this type is simply replaced by the put below.
            if (other != a && union.equals(other.binds.get(type))) throw new Fail(10003, "This account is already bound to another user.");
        }
        a.binds.put(type, union);
        return object("type", type);
    }

    private JsonElement googleVerify(Map<String, String> p, String kind) throws Fail {
        // developerPayload carries the order id given by the matching exchange call.
        Order o = orders.get(p.getOrDefault("developerPayload", ""));
        // a subscription is verified at the subscription URL, a one-time product at the order URL
        if (o == null || !o.kind.equals(kind)) throw new Fail(1061, "The order does not exist.");
        JsonObject purchase;
        try {
            // Missing or non-object purchase_data fails the parse and gives 1078.
            purchase = JsonParser.parseString(p.getOrDefault("purchase_data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(1078, "No purchase data.");
        }
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
        // Needs a purchaseToken, the order's product_id sent as productId, and purchaseState 0;
        // anything else gives 1055.
        if (token.isEmpty() || !o.productId.equals(p.get("productId"))
                || !purchase.has("purchaseState") || purchase.get("purchaseState").getAsInt() != 0) {
            throw new Fail(1055, "The purchase does not match the order.");
        }
        // Verifying a paid order again with the same token succeeds again; a different token gives
        // 1078 and leaves the order as it was.
        if (o.state.equals("paid") && !o.purchaseToken.equals(token)) throw new Fail(1078, "The order was paid by another purchase.");
        o.state = "paid";
        o.purchaseToken = token;
        return object("order_id", o.id);
    }

    private JsonElement identityCheck(Map<String, String> p) throws Fail {
        Account a = account(p.get("account"));
        String id = p.getOrDefault("id_no", ""), name = p.getOrDefault("name", "");
        int age = age(id);
        // Passes only with a non-blank name and an id from which age() reads a valid past birth
        // date; a failed check keeps any earlier identity.
        boolean ok = !name.trim().isEmpty() && age >= 0;
        if (ok) {
            a.realName = name;
            a.idNo = id;
        }
        JsonObject r = new JsonObject();
        r.addProperty("Res", ok);
        r.addProperty("id_no", id);
        r.addProperty("name", name);
        if (ok) {
            r.addProperty("age", age);
            // age and adult appear only when Res is true.
            r.addProperty("adult", age >= 18);
        }
        return r;
    }

    private JsonElement payLimit(Map<String, String> p) throws Fail {
        // Requires a passed identity (1085 otherwise), so age() here reads an id that already
        // passed identityCheck.
        Account a = identified(p);
        int age = age(a.idNo);
        // per payment and per month, in the currency's whole units; adults have no limit
        long single = age >= 18 ? 100000000L : age >= 16 ? 100 : age >= 8 ? 50 : 0;
        long month = age >= 18 ? 100000000L : age >= 16 ? 400 : age >= 8 ? 200 : 0;
        long paid = 0;
        for (Order o : orders.values()) {
            if (o.userId.equals(a.id) && o.state.equals("paid") && o.month.equals(YearMonth.now())) paid += o.price;
        }
        JsonObject r = new JsonObject();
        r.addProperty("transaction_limit", single);
        // Cents are summed, then truncated to whole units; e.g. at 16 with paid orders of 150 and
        // 199 cents, paid is 349, so paid_amount is 3 and remaining_amount 397.
        r.addProperty("remaining_amount", Math.max(0, month - paid / 100));
        r.addProperty("paid_amount", paid / 100);
        return r;
    }

    private JsonElement playable(Map<String, String> p) throws Fail {
        Account a = identified(p);
        JsonObject r = new JsonObject();
        if (age(a.idNo) >= 18) {
            r.addProperty("can_play", true);
            r.addProperty("restrict_type", 0);
            r.addProperty("remain_time", 0);
            return r;
        }
        // a child plays an hour a day, counted from the first login of the day
        long played = LocalDate.now().equals(a.loginDay) ? (System.currentTimeMillis() - a.firstLoginToday) / 1000 : 0;
        // Floored at 0, so can_play turns false once the hour is used up.
        long remain = Math.max(0, 3600 - played);
        r.addProperty("can_play", remain > 0);
        r.addProperty("restrict_type", 1);
        r.addProperty("remain_time", remain);
        return r;
    }

    private JsonElement translate(String body) throws Fail {
        JsonObject in;
        try {
            in = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(1001, "The data cannot be empty.");
        }
        // A missing target gives "" and a translation starting with "[] ".
        String target = in.has("target") ? in.get("target").getAsString() : "";
        String content = in.has("content") ? in.get("content").getAsString() : "";
        if (content.isEmpty()) throw new Fail(1001, "Nothing to translate.");
        // no translation service stands behind this: the text comes back marked with its target language
        JsonObject r = object("target", target);
        r.addProperty("content", content);
        r.addProperty("translation", "[" + target + "] " + content);
        return r;
    }

    private Order order(Map<String, String> p, String kind) throws Fail {
        Order o = new Order();
        // E.g. with two orders already stored, a Google order is "google-3-" followed by the
        // current milliseconds.
        o.id = kind + "-" + (orders.size() + 1) + "-" + System.currentTimeMillis();
        o.kind = kind;
        // The user is looked up first, so an unknown user_id gives 1004 before the price is
        // checked.
        o.userId = user(p).id;
        o.productId = p.getOrDefault("product_id", "");
        try {
            // The price is in cents and must parse as a long; a missing or decimal price gives
            // 1011, and no order is stored.
            o.price = Long.parseLong(p.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            throw new Fail(1011, "Wrong amount.");
        }
        orders.put(o.id, o);
        return o;
    }

    private Account newAccount() {
        Account a = new Account();
        // Ids are sequential and never reused within a reset; the account is stored at once,
        // before the caller fills the rest.
        a.id = String.valueOf(++nextId);
        a.account = "player" + a.id;
        accounts.put(a.account, a);
        return a;
    }

    private Account loggedIn(Account a) {
        // A new random hex token on every login, which replaces the earlier one for login/verify.
        a.token = Long.toHexString(random.nextLong());
        // Only the first login on a calendar day restarts the child's hour; later logins that day
        // leave firstLoginToday alone.
        if (!LocalDate.now().equals(a.loginDay)) {
            a.loginDay = LocalDate.now();
            a.firstLoginToday = System.currentTimeMillis();
        }
        return a;
    }

    private JsonObject loginResult(Account a) {
        JsonObject r = object("account", a.account);
        r.addProperty("id", a.id);
        r.addProperty("token", a.token);
        r.addProperty("name", a.name);
        // In seconds since the epoch.
        r.addProperty("login_time", System.currentTimeMillis() / 1000);
        r.addProperty("is_real_name_authentication", !a.idNo.isEmpty());
        // adult needs both a stored identity and an age of 18 or more, so an account without
        // identity is never adult here.
        r.addProperty("adult", !a.idNo.isEmpty() && age(a.idNo) >= 18);
        return r;
    }

    private Account find(String phone, String email) {
        for (Account a : accounts.values()) {
            // Empty values never match, so a phone-only lookup ignores accounts without a phone;
            // the first match in map order is returned.
            if ((!phone.isEmpty() && phone.equals(a.phone)) || (!email.isEmpty() && email.equals(a.email))) return a;
        }
        return null;
    }

    private Account account(String account) throws Fail {
        // A null or unknown name gives 1004.
        Account a = account == null ? null : accounts.get(account);
        if (a == null) throw new Fail(1004, "The user does not exist.");
        return a;
    }

    /** The account named by user_id. */
    private Account user(Map<String, String> p) throws Fail {
        for (Account a : accounts.values()) {
            // A missing user_id gives null, which matches no id, so the result is 1004.
            if (a.id.equals(p.get("user_id"))) return a;
        }
        throw new Fail(1004, "The user does not exist.");
    }

    private Account identified(Map<String, String> p) throws Fail {
        Account a = account(p.get("account"));
        if (a.idNo.isEmpty()) throw new Fail(1085, "The account has not passed real-name verification.");
        return a;
    }

    /** Age in years from an 18-character id number's birth date (characters 7-14), or -1 if it has none. */
    private static int age(String idNo) {
        // Needs 17 digits and a final digit or X; anything else, including "" for an account
        // without identity, gives -1.
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) return -1;
        try {
            // Characters 7 to 14 are read as yyyyMMdd; an impossible date such as month 13 throws
            // and gives -1.
            LocalDate birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            // A future birth gives -1; otherwise the count of whole years between birth and today.
            return birth.isAfter(LocalDate.now()) ? -1 : birth.until(LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, 32 characters in all, as params compares
                // against the request's sign.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
