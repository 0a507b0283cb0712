// Stand-in for the SDK's account and payment server, which can't be had here: one small HTTP
// server on localhost, started by its caller (the example game, the tests), keeping its state in
// memory. It speaks the SDK's protocol: AES-encrypted JSON bodies, signed in the query, answered
// with {code, msg, protocol, tips, data}; it also serves the plain pages whose links it hands out.
package standin;

import champion.sdk.AesCipher;

import com.android.billingclient.api.Purchase;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.utils.Rsa;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {
    public static class User {
        public int userId;
        public String account;
        public String password;
        public String pwd;
        public int touristFlag;
        public String openId;
        public String sign;
        public int balance;
        public final Set<String> thirds = new HashSet<>();
        public final List<JSONObject> roles = new ArrayList<>();
        public final List<String> unconsumedTokens = new ArrayList<>();
    }

    public static class Order {
        public String ownOrderId;
        public int userId;
        public String productId;
        public int pType;
        public int coins;
        public boolean paid;
    }

    public static class Product {
        public String price;
        public String currency;
        public int coins;
    }

    static class Failure extends Exception {
        final TipsCode tips;

        Failure(TipsCode tips) {
            super(tips.message);
            this.tips = tips;
        }
    }

    public final String base;
    public final String appKey;
    public final String ak = newKey();
    public final String sk = newKey();
    public final List<Integer> payChannels;
    public final String walletPackage = "com.champion.wallet";
    public final String walletActivity = "com.champion.wallet.PayActivity";
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    public final Set<String> verifiedTokens = new HashSet<>();
    public final List<JSONObject> requests = new ArrayList<>();
    public final HttpServer server;

    /**
     * @param appKey      the game's app key from gzrparam, which keys the init request
     * @param payChannels the pay channels that init hands out, e.g. [1, 3, 5, 7]
     */
    public SdkServer(int port, String appKey, List<Integer> payChannels) throws Exception {
        this.base = "http://localhost:" + port;
        this.appKey = appKey;
        this.payChannels = payChannels;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/", this::page);
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addProduct(String productId, String price, String currency, int coins) {
        Product product = new Product();
        product.price = price;
        product.currency = currency;
        product.coins = coins;
        products.put(productId, product);
    }

    public synchronized void setBalance(String openId, int coins) {
        for (User user : users.values()) {
            if (user.openId.equals(openId)) {
                user.balance = coins;
            }
        }
    }

    static String newKey() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    void api(HttpExchange exchange) throws IOException {
        try {
            apiReply(exchange);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    void apiReply(HttpExchange exchange) throws Exception {
        boolean init = exchange.getRequestURI().getPath().equals("/api/init");
        String key = init ? appKey : ak;
        String plain = AesCipher.decrypt(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), key);
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String sign = query.substring(query.indexOf("sign=") + 5);
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(plain);
            reply.put("protocol", request.optInt("protocol"));
            if (!Rsa.getMD5(plain + (init ? request.optString("localSessionId") : sk)).equals(sign)) {
                throw new Failure(TipsCode.SIGN_ERROR);
            }
            reply.put("data", answer(request));
            reply.put("code", 0).put("msg", "success").put("tips", 0);
        } catch (Failure f) {
            reply.put("code", 1).put("msg", f.getMessage()).put("tips", f.tips.code);
        } catch (org.json.JSONException e) {
            reply.put("code", 1).put("msg", e.getMessage()).put("tips", TipsCode.PARAM_ERROR.code);
        }
        send(exchange, AesCipher.encrypt(reply.toString(), key));
    }

    synchronized Object answer(JSONObject request) throws Exception {
        requests.add(request);
        JSONObject data = new JSONObject();
        switch (request.optInt("protocol")) {
            case 100001:
                String deviceId = request.optString("deviceId");
                return data.put("deviceId", deviceId.isEmpty() ? UUID.randomUUID().toString() : deviceId)
                        .put("configValid", 1).put("loginCache", 0)
                        .put("al", base + "/api/account").put("pl", base + "/api/pay")
                        .put("ak", ak).put("sk", sk).put("ptl", payChannels == null ? null : new JSONArray(payChannels));
            case 100004: {
                String account = request.optString("account");
                String password = request.optString("password");
                String pwd = "";
                if (account.isEmpty() && request.optInt("autoFlag") == 1) {
                    account = "guest" + (users.size() + 10001);
                    pwd = newKey().substring(0, 8);
                    password = Rsa.getMD5(pwd);
                }
                if (account.isEmpty() || password.isEmpty()) {
                    throw new Failure(TipsCode.PARAM_ERROR);
                }
                if (accountUser(account) != null) {
                    throw new Failure(TipsCode.ACCOUNT_EXISTS);
                }
                return login(request, newUser(account, password, pwd, pwd.isEmpty() ? 0 : 1));
            }
            case 100002: {
                User user = accountUser(request.optString("account"));
                if (user == null) {
                    throw new Failure(TipsCode.ACCOUNT_NOT_FOUND);
                }
                return login(request, checkPassword(user, request));
            }
            case 100003: {
                String third = request.optInt("thirdType") + ":" + request.optString("thirdUid");
                User user = thirdUser(third);
                if (user == null) {
                    String pwd = newKey().substring(0, 8);
                    user = newUser("third" + request.optInt("thirdType") + "_" + request.optString("thirdUid"), Rsa.getMD5(pwd), pwd, 0);
                    user.thirds.add(third);
                }
                return login(request, user);
            }
            case 100013: {
                User user = checkPassword(user(request), request);
                String third = request.optInt("thirdType") + ":" + request.optString("thirdUid");
                if (thirdUser(third) != null) {
                    throw new Failure(TipsCode.THIRD_BOUND);
                }
                user.thirds.add(third);
                return data;
            }
            case 100010: {
                User user = user(request);
                if (user.touristFlag != 1) {
                    throw new Failure(TipsCode.NOT_TOURIST);
                }
                if (accountUser(request.optString("newAccount")) != null) {
                    throw new Failure(TipsCode.ACCOUNT_EXISTS);
                }
                user.account = request.optString("newAccount");
                user.password = request.optString("password");
                user.touristFlag = 0;
                return data;
            }
            case 100009:
                checkPassword(user(request), request).password = request.optString("newPassword");
                return data;
            case 100008:
                user(request).roles.add(request);
                return data;
            case 100005: {
                User user = user(request);
                Product product = product(request.optString("productId"));
                Order order = new Order();
                order.ownOrderId = "SO" + (orders.size() + 1) + System.currentTimeMillis();
                order.userId = user.userId;
                order.productId = request.optString("productId");
                order.pType = request.optInt("pType");
                order.coins = product.coins;
                orders.put(order.ownOrderId, order);
                return data.put("ownOrderId", order.ownOrderId).put("payProductId", order.productId)
                        .put("vc", order.coins).put("vcb", user.balance)
                        .put("tpl", base + "/web/pay?order=" + order.ownOrderId)
                        .put("rvcl", base + "/web/topup?user=" + user.userId)
                        .put("packageName", walletPackage).put("startActivity", walletActivity)
                        .put("lastPurchaseToken", lastPurchaseToken(user, order));
            }
            case 100006: {
                JSONObject purchase = request.getJSONObject("purchaseData");
                Product product = product(purchase.optString("productId"));
                // A pending purchase is not paid yet: it is refused and credits nothing.
                if (String.valueOf(Purchase.PurchaseState.PENDING).equals(purchase.optString("purchaseState"))) {
                    throw new Failure(TipsCode.PARAM_ERROR);
                }
                String token = purchase.optString("purchaseToken");
                boolean first = verifiedTokens.add(token);
                User user = users.get(sessions.get(request.optString("localSessionId")));
                if (first && user != null) {
                    user.unconsumedTokens.add(token);
                }
                return data.put("nationalAmount", product.price).put("currencyFlag", product.currency)
                        .put("firstVerify", first ? 1 : 0);
            }
            case 100007: {
                User user = user(request);
                Order order = orders.get(request.optString("ownOrderId"));
                if (order == null) {
                    throw new Failure(TipsCode.ORDER_NOT_FOUND);
                }
                if (user.balance < order.coins) {
                    throw new Failure(TipsCode.BALANCE_NOT_ENOUGH);
                }
                user.balance -= order.coins;
                order.paid = true;
                return data.put("vcb", user.balance);
            }
            case 100012:
                return data.put("vcb", user(request).balance);
            case 100014: {
                User user = user(request);
                JSONArray tokens = new JSONArray(user.unconsumedTokens);
                user.unconsumedTokens.clear();
                return tokens;
            }
            default:
                throw new Failure(TipsCode.PROTOCOL_ERROR);
        }
    }

    User newUser(String account, String password, String pwd, int touristFlag) {
        User user = new User();
        user.userId = users.size() + 10001;
        user.account = account;
        user.password = password;
        user.pwd = pwd;
        user.touristFlag = touristFlag;
        user.openId = Rsa.getMD5("open" + user.userId + base).toLowerCase();
        user.sign = Rsa.getMD5(user.openId + sk).toLowerCase();
        users.put(user.userId, user);
        return user;
    }

    // The newest verified token not yet handed back, for a Google Play order (pType 1) to consume.
    static String lastPurchaseToken(User user, Order order) {
        if (order.pType != 1 || user.unconsumedTokens.isEmpty()) {
            return "";
        }
        return user.unconsumedTokens.remove(user.unconsumedTokens.size() - 1);
    }

    JSONObject login(JSONObject request, User user) throws Exception {
        sessions.put(request.optString("localSessionId"), user.userId);
        return new JSONObject().put("userId", user.userId).put("touristFlag", user.touristFlag)
                .put("openId", user.openId).put("sign", user.sign).put("account", user.account).put("pwd", user.pwd);
    }

    User user(JSONObject request) throws Failure {
        User user = users.get(request.optInt("userId"));
        if (user == null) {
            throw new Failure(TipsCode.ACCOUNT_NOT_FOUND);
        }
        return user;
    }

    User accountUser(String account) {
        for (User user : users.values()) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    User thirdUser(String third) {
        for (User user : users.values()) {
            if (user.thirds.contains(third)) {
                return user;
            }
        }
        return null;
    }

    User checkPassword(User user, JSONObject request) throws Failure {
        if (!user.password.equalsIgnoreCase(request.optString("password"))) {
            throw new Failure(TipsCode.PASSWORD_ERROR);
        }
        return user;
    }

    Product product(String productId) throws Failure {
        Product product = products.get(productId);
        if (product == null) {
            throw new Failure(TipsCode.PRODUCT_NOT_FOUND);
        }
        return product;
    }

    void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path.startsWith("/html/privacy/") ? "Privacy Policy"
                : path.startsWith("/html/agreement/") ? "Terms of Service"
                : path.equals("/web/pay") ? "Pay " + exchange.getRequestURI().getQuery()
                : path.equals("/web/topup") ? "Top up e-coins" : null;
        if (title == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    static void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
