package com.uc.searchbox.lifeservice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.prefs.LoginPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The service market's server on this machine. The app's o2o host (ApiConfig at the test level)
 * is reached through it as the HTTP proxy. Each path answers from the request's parameters and
 * from a few services and orders of its own, in the {errorCode, errorMsg, data} envelope; the
 * smToken "tok<uid>" names the user.
 */
public class O2oServer implements HttpHandler {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    final List<Map<String, Object>> services = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final Map<String, List<Object>> comments = new HashMap<>();
    final Map<Long, List<String>> favourites = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    final Map<Long, String> phones = new HashMap<>();
    final List<String> accounts = new ArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public O2oServer() {
        addService("s1", "保洁到家", 1, 10000144, 4.5, 30, 1.2);
        addService("s2", "深度保洁", 2, 10000144, 4.9, 10, 3.5);
        addService("s3", "家电维修", 3, 10000201, 4.0, 50, 0.4);
        addOrder(1, 7, 2, "s2", 2000, 3, false);
        addOrder(2, 2, 3, "s3", 5000, 5, false);
        addOrder(3, 8, 2, "s1", 1250, 5, true);
    }

    private void addService(String id, String title, long uid, int tag, double star, int orders, double km) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("serviceId", id);
        s.put("serviceTitle", title);
        s.put("serviceContent", title + "\n" + star);
        s.put("serviceProvider", "provider " + uid);
        s.put("uid", uid);
        s.put("servicePrice", String.valueOf(orders * 2));
        s.put("category", String.valueOf(tag));
        s.put("reviewStar", String.valueOf(star));
        s.put("orderTotal", String.valueOf(orders));
        s.put("distance", String.valueOf(km));
        s.put("cityCode", "0571");
        s.put("status", 3);
        services.add(s);
    }

    private void addOrder(long orderId, long buyer, long seller, String serviceId, long amount, int status,
                          boolean commented) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", orderId);
        o.put("userId", buyer);
        o.put("userName", "user " + buyer);
        o.put("spId", seller);
        o.put("spName", "provider " + seller);
        o.put("serviceId", serviceId);
        o.put("amount", amount);
        o.put("status", status);
        o.put("orderType", 1);
        o.put("content", "order of " + serviceId);
        o.put("couldComment", 1);
        o.put("schedule", schedule(status >= 5, commented));
        orders.add(o);
    }

    private static Map<String, Object> schedule(boolean paid, boolean commented) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("isCreated", true);
        s.put("isConfirmed", true);
        s.put("isPaid", paid);
        s.put("isCommented", commented);
        return s;
    }

    /** Logs the user in as the login job leaves it: token, account, user id and IM login in the prefs. */
    public static void login(Context context, long uid, boolean provider) {
        LoginPrefs.setTokenInfo(context, "{\"smToken\":\"tok" + uid + "\",\"phone\":\"13000000000\"}");
        LoginPrefs.setSmToken(context, "tok" + uid);
        LoginPrefs.setAccountInfo(context, "{\"uid\":" + uid + ",\"openId\":" + uid
                + ",\"nickName\":\"user " + uid + "\",\"serviceProvider\":" + provider + "}");
        LoginPrefs.setUserId(context, uid);
        LoginPrefs.setImLogin(context, true);
    }

    /**
     * Starts logged out, with no payments, and half a second after the last click: the prefs' and
     * UiUtils's statics outlive a test, and UiUtils drops a faster click.
     */
    public void start() throws Exception {
        LoginPrefs.clear(RuntimeEnvironment.getApplication());
        ShadowPayTask.paid.clear();
        Thread.sleep(500);
        AppState.setLogLevel(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        if (!ApiConfig.o2oRestUrl.startsWith("http://")) {
            throw new IllegalStateException("the o2o host is not plain http: " + ApiConfig.o2oRestUrl);
        }
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * Runs the main looper one task at a time, with its clock a millisecond further each time, until
     * the condition holds; for at most ten seconds. (Animations that repost themselves at once end
     * only when the clock moves on.)
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            if (looper.isIdle()) {
                Thread.sleep(1);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** Waits for a request to the path and a moment for its answer; returns the first one's parameters. */
    public Map<String, String> awaitRequest(final String path) throws Exception {
        final Map<String, String> found = new HashMap<>();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (requests) {
                    for (String r : requests) {
                        if (found.isEmpty() && r.startsWith(path + "?")) {
                            found.putAll(params(r.substring(path.length() + 1)));
                        }
                    }
                }
                return !found.isEmpty();
            }
        });
        final long settled = System.currentTimeMillis() + 100;
        await(() -> System.currentTimeMillis() > settled);
        return found;
    }

    /** The texts of the shown text views under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        Uri uri = Uri.parse("http://h/?" + query);
        for (String name : uri.getQueryParameterNames()) {
            p.put(name, uri.getQueryParameter(name));
        }
        return p;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Uri uri = Uri.parse(exchange.getRequestURI().toString());
        String body = read(exchange.getRequestBody());
        String query = uri.getEncodedQuery() == null ? body : uri.getEncodedQuery() + "&" + body;
        String path = uri.getPath().replaceFirst("^/(rest|public|file)/1\\.0/o2o/", "");
        Object data;
        synchronized (this) {
            data = answer(path, params(query));
        }
        String json = data instanceof Integer ? "{\"errorCode\":" + data + ",\"errorMsg\":\"refused\"}"
                : "{\"errorCode\":0,\"data\":" + gson.toJson(data) + "}";
        byte[] bytes = json.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        requests.add(path + "?" + query);
    }

    /** The data of one answer, or an Integer error code. */
    private Object answer(String path, Map<String, String> p) {
        String token = p.get("smToken");
        long uid = token != null && token.startsWith("tok") ? Long.parseLong(token.substring(3)) : 0;
        Map<String, Object> service = find(services, "serviceId", p.get("serviceId"));
        Map<String, Object> order = find(orders, "orderId", p.get("orderId"));
        boolean needsLogin = path.startsWith("order/") || path.startsWith("favo/") || path.startsWith("user/")
                || path.equals("cmt/add");
        if (path.equals("user/account/bind")) {
            if (!accounts.contains(p.get("hid"))) {
                accounts.add(p.get("hid"));
            }
            uid = 1001 + accounts.indexOf(p.get("hid"));
            Map<String, Object> bound = new LinkedHashMap<>();
            bound.put("tokenInfo", Collections.singletonMap("smToken", "tok" + uid));
            bound.put("phone", phones.get(uid));
            return bound;
        }
        if (needsLogin && uid == 0) {
            return 101;
        }
        switch (path) {
            case "service/search":
                return page(search(p));
            case "service/search/hotWords":
                List<Object> hot = new ArrayList<>();
                for (Map<String, Object> s : services) {
                    if (Integer.parseInt((String) s.get("orderTotal")) >= 30) {
                        hot.add(s.get("serviceTitle"));
                    }
                }
                return hot;
            case "/feedback":
                return Collections.singletonMap("content", p.get("content"));
            case "service/info":
                Map<String, Object> detail = new LinkedHashMap<>(service);
                detail.put("isFavo", favourites(uid).contains(service.get("serviceId")));
                return detail;
            case "cmt/service/list":
                List<Object> list = comments.get(p.get("serviceId"));
                return page(list == null ? new ArrayList<>() : list);
            case "favo/list":
                List<Map<String, Object>> favo = new ArrayList<>();
                for (String id : favourites(uid)) {
                    Map<String, Object> copy = new LinkedHashMap<>(find(services, "serviceId", id));
                    copy.put("isFavo", true);
                    favo.add(copy);
                }
                return page(favo);
            case "favo/add":
            case "favo/check":
                List<String> ids = favourites(uid);
                if (path.equals("favo/add") && service != null && !ids.contains(p.get("serviceId"))) {
                    ids.add(p.get("serviceId"));
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("id", ids.indexOf(p.get("serviceId")) + 1);
                result.put("success", service != null);
                result.put("isFavo", ids.contains(p.get("serviceId")));
                return result;
            case "user/extrainfo":
                Map<String, Object> info = new LinkedHashMap<>();
                int sold = 0;
                int bought = 0;
                long income = 0;
                for (Map<String, Object> o : orders) {
                    if (((Number) o.get("spId")).longValue() == uid) {
                        sold++;
                        income += ((Number) o.get("amount")).longValue();
                    }
                    bought += ((Number) o.get("userId")).longValue() == uid ? 1 : 0;
                }
                info.put("soldTotal", sold);
                info.put("boughtTotal", bought);
                info.put("thisMonthIncome", income);
                return info;
            case "user/service/add":
                Map<String, Object> added = new LinkedHashMap<>();
                added.put("serviceId", "s" + (services.size() + 1));
                added.put("uid", uid);
                for (String key : new String[] {"serviceTitle", "serviceContent", "servicePrice", "cityCode", "address"}) {
                    added.put(key, p.get(key));
                }
                added.put("status", 1);
                services.add(added);
                return added;
            case "user/info":
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("uid", uid);
                account.put("openId", uid);
                account.put("nickName", "user " + uid);
                account.put("phone", phones.get(uid));
                account.put("serviceProvider", find(services, "uid", uid) != null);
                Map<String, Object> im = new LinkedHashMap<>();
                im.put("nonce", "n" + uid);
                im.put("timestamp", 1L);
                im.put("signature", "sig" + uid);
                account.put("login", im);
                return account;
            case "user/phone/code":
                codes.put(p.get("phone"), String.format("%06d", ((p.get("phone") + uid).hashCode() & 0x7fffffff) % 1000000));
                return (long) codes.size();
            case "user/phone/bind":
                if (!p.get("code").equals(codes.get(p.get("phone")))) {
                    return 400;
                }
                phones.put(uid, p.get("phone"));
                return uid;
            case "im/user":
                return Collections.singletonMap("openId", service.get("uid"));
            case "user/service/reservation":
                Map<String, Object> reservation = new LinkedHashMap<>(service);
                reservation.put("serviceTime", p.get("serviceTime"));
                reservation.put("serviceRequirement", p.get("serviceRequirement"));
                return reservation;
            case "order/create":
                addOrder(orders.size() + 1, Long.parseLong(p.get("buyerOpenId")), uid, p.get("itemId"),
                        Math.round(Double.parseDouble(p.get("price")) * 100), 1, false);
                Map<String, Object> created = orders.get(orders.size() - 1);
                created.put("content", p.get("serviceContent"));
                return created;
            case "user/service/list":
                List<Map<String, Object>> own = new ArrayList<>();
                for (Map<String, Object> s : services) {
                    if (((Number) s.get("uid")).longValue() == uid) {
                        own.add(s);
                    }
                }
                Map<String, Object> ownPage = page(own);
                ownPage.put("thisMonthIncome", ((Map<?, ?>) answer("user/extrainfo", p)).get("thisMonthIncome"));
                return ownPage;
            case "user/service/open":
                service.put("serviceOpen", Boolean.parseBoolean(p.get("open")));
                return service;
            case "order/list":
                String actor = "1".equals(p.get("actorType")) ? "userId" : "spId";
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> o : orders) {
                    if (((Number) o.get(actor)).longValue() == uid) {
                        mine.add(o);
                    }
                }
                return page(mine);
            default:
                return answerOrder(path, p, uid, order);
        }
    }

    private Object answerOrder(String path, Map<String, String> p, long uid, Map<String, Object> order) {
        if (order == null) {
            return 404;
        }
        for (String paid : ShadowPayTask.paid) {
            if (paid.contains("out_trade_no=\"" + order.get("orderId") + "\"")) {
                order.put("status", 5);
                order.put("schedule", schedule(true, false));
            }
        }
        switch (path) {
            case "order/query":
                return order;
            case "order/pay":
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("orderInfo", "out_trade_no=\"" + order.get("orderId") + "\"&total_fee=\""
                        + ((Number) order.get("amount")).longValue() / 100.0 + "\"");
                return pay;
            case "cmt/add":
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("cmtId", comments.size() + 1);
                c.put("userId", uid);
                c.put("score", Float.parseFloat(p.get("score")));
                c.put("content", p.get("content"));
                String serviceId = (String) order.get("serviceId");
                if (!comments.containsKey(serviceId)) {
                    comments.put(serviceId, new ArrayList<>());
                }
                comments.get(serviceId).add(c);
                order.put("schedule", schedule(true, true));
                return c;
            default:
                return 404;
        }
    }

    /** Services of the tag (category), whose title holds the query, in the asked sort order. */
    private List<Map<String, Object>> search(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        String tag = p.get("category");
        String query = p.get("query");
        for (Map<String, Object> s : services) {
            boolean inTag = tag == null || "-1".equals(tag) || tag.equals(s.get("category"));
            if (inTag && (query == null || ((String) s.get("serviceTitle")).contains(query))) {
                found.add(s);
            }
        }
        final String key = "2".equals(p.get("sort")) ? "reviewStar" : "3".equals(p.get("sort")) ? "orderTotal"
                : "4".equals(p.get("sort")) ? "distance" : null;
        if (key != null) {
            Collections.sort(found, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    int c = Double.compare(Double.parseDouble((String) a.get(key)), Double.parseDouble((String) b.get(key)));
                    return key.equals("distance") ? c : -c;
                }
            });
        }
        return found;
    }

    private List<String> favourites(long uid) {
        if (!favourites.containsKey(uid)) {
            favourites.put(uid, new ArrayList<String>());
        }
        return favourites.get(uid);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(String.valueOf(value))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> page(List<?> list) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("smCsk", "none");
        page.put("total", list.size());
        page.put("list", list);
        return page;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
