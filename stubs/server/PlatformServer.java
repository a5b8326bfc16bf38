// Stand-in for the game platform's server: a small loopback HTTP server for tests.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the platform's HTTP endpoints for tests from a server bound to the loopback address on a
 * port the system picks, which baseUrl reports. Each request is logged as "METHOD path" in
 * requests, its query string and form body are merged into one parameter map (a body value
 * replaces a query value of the same name), and route dispatches it by method and path. JSON
 * replies carry status, message and data, with status 0 for success; unknown routes give 404, and
 * an exception during handling, or the error switch being on, gives a 500 text reply. Accounts,
 * paid orders, age tips, detection reports and the published version live in maps and fields
 * guarded by this, so tests call setPayLimit, markPaid, setAgeTips, setPublishedVersion or
 * setError to shape later replies. Login keeps one account per device and login type, numbering
 * open ids and tokens from one counter, and bind turns a visitor account into a normal one by its
 * token.
 */
public final class PlatformServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = new ArrayList<>();

    // All state below is guarded by "this".
    private final Map<String, Account> visitorAccounts = new HashMap<>();
    private final Map<String, Account> normalAccounts = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, String> ageTips = new HashMap<>();
    private final Map<String, Report> reports = new HashMap<>();
    private long nextAccountId = 1;
    private long nextReportId = 1;
    private long payLimit = 500000;
    private JSONObject published;
    private boolean error;

    private PlatformServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static PlatformServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        PlatformServer platform = new PlatformServer(httpServer, executor);
        httpServer.createContext("/", platform::handle);
        httpServer.setExecutor(executor);
        httpServer.start();
        return platform;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public synchronized void setPayLimit(long limit) {
        payLimit = limit;
    }

    public synchronized void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    public synchronized boolean isPaid(String orderNo) {
        return paidOrders.contains(orderNo);
    }

    public synchronized void setAgeTips(String appId, String text) {
        ageTips.put(appId, text);
    }

    /**
     * The game's published version: version_code, version_name, type, url, content, is_force;
     * null publishes none.
     */
    public synchronized void setPublishedVersion(JSONObject version) {
        published = version;
    }

    public synchronized void setError(boolean on) {
        error = on;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(method + " " + path);
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    params);
            synchronized (this) {
                if (error) {
                    send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain; charset=utf-8", "服务器错误");
                    return;
                }
            }
            route(exchange, method, path, params);
        } catch (Exception e) {
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain; charset=utf-8", "服务器错误");
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String path,
            Map<String, String> p) throws IOException, JSONException {
        boolean post = "POST".equals(method);
        boolean get = "GET".equals(method);
        if (post && path.equals("/game/sdk/account/login")) {
            sendJson(exchange, login(p.get("device_id"), p.get("login_type")));
        } else if (post && path.equals("/game/sdk/account/bind")) {
            sendJson(exchange, bind(p.get("token")));
        } else if (get && path.equals("/game/sdk/pay/support")) {
            sendJson(exchange, paySupport(p.get("amount")));
        } else if (post && path.equals("/game/sdk/pay/order")) {
            sendJson(exchange, payOrder(p.get("pay_info")));
        } else if (post && path.equals("/game/sdk/age_tips")) {
            String tips;
            synchronized (this) {
                tips = ageTips.get(p.get("appID"));
            }
            sendJson(exchange, ok("success", new JSONObject().put("age_tips",
                    tips == null ? "" : tips)));
        } else if (post && path.equals("/game/sdk/detection/report")) {
            sendJson(exchange, detectionReport(p.get("device_id"), p.get("item")));
        } else if (get && path.equals("/game/sdk/detection/detail")) {
            sendJson(exchange, detectionDetail(p.get("device_id")));
        } else if (get && path.equals("/game/sdk/update/check")) {
            sendJson(exchange, updateCheck(p.get("version_code")));
        } else if (get && path.equals("/game/sdk/feedback")) {
            send(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", "<!DOCTYPE html><html><head>"
                    + "<meta charset=\"utf-8\"><title>用户反馈</title></head>"
                    + "<body><h1>用户反馈</h1></body></html>");
        } else {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "not found");
        }
    }

    private synchronized JSONObject login(String deviceId, String loginType)
            throws JSONException {
        if (deviceId == null || deviceId.isEmpty()) {
            return fail(1, "设备号不能为空");
        }
        Map<String, Account> accounts;
        if ("visitor".equals(loginType)) {
            accounts = visitorAccounts;
        } else if ("normal".equals(loginType)) {
            accounts = normalAccounts;
        } else {
            return fail(1, "登录类型有误");
        }
        Account account = accounts.get(deviceId);
        if (account == null) {
            long id = nextAccountId++;
            account = new Account("open_" + id, "token_" + id, accounts == visitorAccounts);
            accounts.put(deviceId, account);
            accountsByToken.put(account.token, account);
        }
        return ok("success", account.toJson());
    }

    private synchronized JSONObject bind(String token) throws JSONException {
        Account account = token == null ? null : accountsByToken.get(token);
        if (account == null) {
            return fail(1, "账号不存在");
        }
        if (!account.visitor) {
            return fail(2, "该账号不是游客账号");
        }
        account.visitor = false;
        return ok("success", account.toJson());
    }

    private synchronized JSONObject paySupport(String amountText) throws JSONException {
        Long amount = parseLong(amountText);
        if (amount != null && amount > 0 && amount <= payLimit) {
            return ok("支持支付", new JSONObject());
        }
        return fail(3, "金额超出支付限制");
    }

    private synchronized JSONObject payOrder(String payInfo) throws JSONException {
        String orderNo;
        try {
            orderNo = new JSONObject(payInfo == null ? "" : payInfo).optString("order_no", "");
        } catch (JSONException e) {
            return fail(4, "订单信息有误");
        }
        if (orderNo.isEmpty()) {
            return fail(4, "订单信息有误");
        }
        boolean paid = paidOrders.contains(orderNo);
        JSONObject data = new JSONObject().put("order_no", orderNo).put("paid", paid);
        if (paid) {
            return ok("支付成功", data);
        }
        return new JSONObject().put("status", 1).put("message", "订单未支付").put("data", data);
    }

    /**
     * An update when the published version code is above the one the game sends.
     */
    private synchronized JSONObject updateCheck(String versionCode) throws JSONException {
        Long current = parseLong(versionCode);
        if (current == null) {
            return fail(1, "版本号有误");
        }
        if (published == null || published.getLong("version_code") <= current) {
            return ok("success", new JSONObject().put("has_update", false));
        }
        return ok("success", new JSONObject().put("has_update", true)
                .put("is_force", published.getBoolean("is_force"))
                .put("content", published.getString("content"))
                .put("type", published.getString("type"))
                .put("url", published.getString("url"))
                .put("new_version", published.getString("version_name")));
    }

    private synchronized JSONObject detectionReport(String deviceId, String itemText)
            throws JSONException {
        if (deviceId == null || deviceId.isEmpty()) {
            return fail(1, "设备号不能为空");
        }
        JSONObject item;
        try {
            item = new JSONObject(itemText == null ? "" : itemText);
        } catch (JSONException e) {
            return fail(1, "检测项有误");
        }
        if (!item.has("key")) {
            return fail(1, "检测项有误");
        }
        long now = System.currentTimeMillis() / 1000;
        Report report = reports.get(deviceId);
        if (report == null) {
            report = new Report(nextReportId++, now);
            reports.put(deviceId, report);
        }
        String key = String.valueOf(item.get("key"));
        int index = -1;
        for (int i = 0; i < report.items.size(); i++) {
            if (key.equals(String.valueOf(report.items.get(i).opt("key")))) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            report.items.set(index, item);
        } else {
            report.items.add(item);
        }
        report.finishedAt = now;
        return ok("success", new JSONObject().put("id", report.id));
    }

    private synchronized JSONObject detectionDetail(String deviceId) throws JSONException {
        Report report = deviceId == null ? null : reports.get(deviceId);
        if (report == null) {
            return fail(1, "暂无检测报告");
        }
        JSONArray items = new JSONArray();
        for (JSONObject item : report.items) {
            items.put(new JSONObject(item.toString()));
        }
        JSONObject data = new JSONObject()
                .put("id", report.id)
                .put("created_at", report.createdAt)
                .put("finished_at", report.finishedAt)
                .put("detect_items", items);
        return ok("success", data);
    }

    private static Long parseLong(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject ok(String message, JSONObject data) throws JSONException {
        return new JSONObject().put("status", 0).put("message", message).put("data", data);
    }

    private static JSONObject fail(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message)
                .put("data", new JSONObject());
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", body.toString());
    }

    private static void send(HttpExchange exchange, int code, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final class Account {
        final String openId;
        final String token;
        boolean visitor;

        Account(String openId, String token, boolean visitor) {
            this.openId = openId;
            this.token = token;
            this.visitor = visitor;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("open_id", openId).put("token", token)
                    .put("is_visitor", visitor);
        }
    }

    private static final class Report {
        final long id;
        final long createdAt;
        long finishedAt;
        final List<JSONObject> items = new ArrayList<>();

        Report(long id, long createdAt) {
            this.id = id;
            this.createdAt = createdAt;
        }
    }
}
