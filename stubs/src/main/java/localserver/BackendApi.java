// Stand-in for the app's own API host (AppPrefs.getApiHost, "http://backend.example/4/"), with the
// suggestion host (AppPrefs.getSugUrl) at /sug, the search result page (AppPrefs.getSearchApiHost)
// at /s and the feedback page (UrlConfig.feedbackUrl) at /feedback: the cloud config (encrypted with the app key that the "searchbox.appKey" setting
// holds, as the app reads it), the city of the caller, search-engine scripts, search entrances,
// the banner, device activation and push token, coupon reminders, feed likes, suggestions,
// feedback, the question search by photo and shared questions with their pages. Answers are the
// app's JsonResponse envelope {"status", "msg", "cn_msg", "data"}.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * answer trims slashes from the path and serves images, suggestions, the result page and feedback
 * before it drops a leading number segment such as "4/". The shared-question page, coupon
 * reminders and likes are handled inline, and other paths go to the routes map or get an empty
 * 404. A route's value is put under "data" in the envelope, except a String, which is returned as
 * it is. An ApiError sets status, msg and cn_msg instead. Activations, push tokens, reminders,
 * likes, feedback and shared questions live in this object's collections, while the other data
 * comes from Store.INSTANCE.
 */
final class BackendApi implements HttpCall.Route {
    private final Store store = Store.INSTANCE;
    private final Map<String, HttpCall.Route> routes = new HashMap<String, HttpCall.Route>();
    private final Set<String> activated = ConcurrentHashMap.newKeySet();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> couponReminders = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Set<String>> feedLikes = new ConcurrentHashMap<String, Set<String>>();
    private final List<String> feedback = new ArrayList<String>();
    private final List<String[]> sharedQuestions = new ArrayList<String[]>();

    BackendApi() {
        routes.put("config/common", this::cloudConfig);
        routes.put("utility/geo", call -> {
            String address = call.exchange.getRemoteAddress().getAddress().getHostAddress();
            String city = store.list("weather").get(0).getAsJsonObject().get("city").getAsString();
            for (JsonElement range : store.list("geoip")) {
                if (address.startsWith(range.getAsJsonObject().get("prefix").getAsString())) {
                    city = range.getAsJsonObject().get("city").getAsString();
                    break;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("city", city);
            return data;
        });
        routes.put("config/search", call -> {
            JsonArray scripts = new JsonArray();
            for (JsonElement engine : store.list("searchEngines")) {
                JsonObject script = new JsonObject();
                script.add("domain", engine.getAsJsonObject().get("domain"));
                script.addProperty("js", "function(url){var m=/[?&]" + engine.getAsJsonObject().get("param").getAsString()
                        + "=([^&#]*)/.exec(url);return m?decodeURIComponent(m[1].replace(/\\+/g,' ')):'';}");
                scripts.add(script);
            }
            return scripts;
        });
        routes.put("config/vsearch", call -> {
            JsonArray entrances = new JsonArray();
            for (JsonElement element : store.list("searchEntrances")) {
                JsonObject entrance = element.getAsJsonObject().deepCopy();
                entrance.addProperty("img_url", call.origin() + "/img/entrance" + entrance.get("type").getAsInt() + ".png");
                entrances.add(entrance);
            }
            return entrances;
        });
        routes.put("config/banner", call -> {
            JsonObject data = store.data.getAsJsonObject("banner");
            long now = System.currentTimeMillis() / 1000;
            JsonObject banner = new JsonObject();
            banner.add("banner_id", data.get("id"));
            banner.addProperty("img", call.origin() + "/img/banner" + data.get("id").getAsInt() + "-" + call.intParam("type", 2) + ".png");
            banner.add("url", data.get("url"));
            banner.addProperty("start", now / 86400 * 86400 - 1);
            banner.addProperty("end", now / 86400 * 86400 + data.get("days").getAsLong() * 86400);
            return banner;
        });
        routes.put("device/activate", call -> {
            checkToken(call);
            if (!activated.add(call.require("udid"))) {
                throw new HttpCall.ApiError(1, "设备已激活");
            }
            return null;
        });
        routes.put("device/updateToken", call -> {
            checkToken(call);
            String token = call.require("dt");
            if (token.equals(pushTokens.put(call.require("udid"), token))) {
                throw new HttpCall.ApiError(1, "设备 token 已注册");
            }
            return null;
        });
        routes.put("utility/getFeedInfo", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("commentNum", 0);
            info.addProperty("zanNum", likes(call.require("feedId")).size());
            info.addProperty("status", 0);
            return info;
        });
        // The photo's questions: up to three of the bank, from the one that the photo's checksum names.
        routes.put("utility/xuebashare", call -> {
            byte[] photo = call.files.get("file");
            if (photo == null || photo.length == 0) {
                throw new HttpCall.ApiError(10005, "图片无法识别");
            }
            JsonArray bank = store.list("questions");
            JsonArray found = new JsonArray();
            for (int i = 0; i < Math.min(3, bank.size()); i++) {
                found.add(bank.get(Math.floorMod(java.util.Arrays.hashCode(photo) + i, bank.size())));
            }
            return found;
        });
        routes.put("utility/shareQuestion", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1);
            answer.addProperty("msg", "缺少题目");
            if (!call.param("question", "").isEmpty()) {
                synchronized (sharedQuestions) {
                    sharedQuestions.add(new String[] {call.param("question"), call.param("answer", "")});
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", call.origin() + "/4/utility/question?id=" + sharedQuestions.size());
                }
            }
            return HttpCall.GSON.toJson(answer);
        });
    }

    @Override
    public Object answer(HttpCall call) throws Exception {
        String path = call.path.replaceAll("^/+|/+$", "");
        if (path.startsWith("img/")) {
            return Images.png(path);
        }
        if (path.equals("sug")) {
            return suggest(call.param("q", ""));
        }
        if (path.equals("s")) {
            call.reply(200, "text/html; charset=utf-8", results(call.param("q", "").trim()).getBytes(StandardCharsets.UTF_8));
            return null;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 0);
        envelope.addProperty("msg", "");
        envelope.addProperty("cn_msg", "");
        if (path.equals("feedback")) {
            String content = call.param("content", "").trim();
            boolean page = call.param("content") == null || "html".equals(call.param("format"));
            if (!content.isEmpty()) {
                synchronized (feedback) {
                    feedback.add(content + " / " + call.param("tel", ""));
                    System.out.println("localserver: feedback " + feedback.size() + ": " + feedback.get(feedback.size() - 1));
                }
            }
            if (page) {
                String text = content.isEmpty() ? "<form><input type=\"hidden\" name=\"format\" value=\"html\">"
                        + "<textarea name=\"content\" required></textarea><input name=\"tel\" placeholder=\"联系方式\">"
                        + "<button>提交</button></form>" : "<p>谢谢你的反馈！</p>";
                call.reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>意见反馈"
                        + "</title></head><body><h3>意见反馈</h3>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return null;
            }
            return content.isEmpty() ? error(envelope, new HttpCall.ApiError(1, "反馈内容不能为空")) : envelope;
        }
        path = path.replaceFirst("^\\d+/", "");
        if (path.equals("utility/question")) {
            String[] shared;
            synchronized (sharedQuestions) {
                shared = sharedQuestions.get(call.intParam("id", 0) - 1);
            }
            call.reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>题目与答案</title></head>"
                    + "<body><h3>题目</h3>" + shared[0] + "<h3>答案</h3>" + shared[1] + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return null;
        }
        if (path.equals("device/shenquan")) {
            String udid = call.param("udid", "");
            if (call.param("shenquan") != null) {
                couponReminders.put(udid, call.intParam("shenquan", 0));
            }
            envelope.addProperty("shenquan", couponReminders.containsKey(udid) ? couponReminders.get(udid) : 0);
            return envelope;
        }
        if (path.equals("utility/zanFeed")) {
            if (!likes(call.require("feedId")).add(call.param("udid", ""))) {
                envelope.addProperty("status", 1);
                envelope.addProperty("msg", "点赞失败");
            }
            return envelope;
        }
        HttpCall.Route route = routes.get(path);
        if (route == null) {
            call.reply(404, "text/plain", new byte[0]);
            return null;
        }
        try {
            Object data = route.answer(call);
            if (data instanceof String) {
                return data;
            }
            envelope.add("data", HttpCall.GSON.toJsonTree(data));
            return envelope;
        } catch (HttpCall.ApiError e) {
            return error(envelope, e);
        }
    }

    private static JsonObject error(JsonObject envelope, HttpCall.ApiError e) {
        envelope.addProperty("status", e.status);
        envelope.addProperty("msg", e.getMessage());
        envelope.addProperty("cn_msg", e.getMessage());
        return envelope;
    }

    private Set<String> likes(String feedId) {
        Set<String> likes = feedLikes.get(feedId);
        if (likes == null) {
            likes = ConcurrentHashMap.newKeySet();
            Set<String> known = feedLikes.putIfAbsent(feedId, likes);
            likes = known != null ? known : likes;
        }
        return likes;
    }

    /** The words that hold the query, those that begin with it first. */
    private JsonObject suggest(String query) {
        List<String> first = new ArrayList<String>();
        List<String> rest = new ArrayList<String>();
        for (JsonElement word : store.list("words")) {
            String text = word.getAsString();
            if (!query.isEmpty() && text.contains(query)) {
                (text.startsWith(query) ? first : rest).add(text);
            }
        }
        first.addAll(rest);
        JsonArray results = new JsonArray();
        for (String word : first.subList(0, Math.min(10, first.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("w", word);
            results.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("q", query);
        answer.add("r", results);
        return answer;
    }

    /**
     * The result page of a query: the weather of a city it names, the services, news and words
     * that hold it, and related searches as links back to this page.
     */
    private String results(String query) throws Exception {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(query)).append(" - 搜索</title></head><body><form action=\"s\"><input name=\"q\" value=\"")
                .append(html(query)).append("\"><button>搜索</button></form>");
        int found = 0;
        for (JsonElement element : store.list("weather")) {
            JsonObject weather = element.getAsJsonObject();
            if (!query.isEmpty() && query.contains(weather.get("city").getAsString())) {
                page.append("<h3>").append(weather.get("city").getAsString()).append("天气</h3><p>白天")
                        .append(weather.get("day_weather_field").getAsString()).append(' ')
                        .append(weather.get("day_temperature_field").getAsString()).append("°，夜间")
                        .append(weather.get("night_weather_field").getAsString()).append(' ')
                        .append(weather.get("night_temperature_field").getAsString()).append("°，")
                        .append(weather.get("wind").getAsString()).append("</p>");
                found++;
            }
        }
        for (Store.Service service : store.liveServices()) {
            if (!query.isEmpty() && service.status == 3 && (service.serviceTitle.contains(query) || service.serviceContent.contains(query))) {
                page.append("<h3><a href=\"smss://sm.cn/o2o/servicecategory\">").append(html(service.serviceTitle))
                        .append("</a></h3><p>").append(html(service.city)).append(" ￥").append(html(service.servicePrice))
                        .append(" ").append(html(service.serviceContent)).append("</p>");
                found++;
            }
        }
        for (JsonElement element : store.list("news")) {
            String title = element.getAsJsonObject().get("title").getAsString().replaceAll("^\\[.*?\\]", "");
            if (!query.isEmpty() && (title.contains(query) || query.contains(title))) {
                page.append("<h3>").append(html(title)).append("</h3>");
                found++;
            }
        }
        if (found == 0) {
            page.append("<p>没有找到与“").append(html(query)).append("”相关的结果。</p>");
        }
        page.append("<h4>相关搜索</h4><ul>");
        for (JsonElement word : store.list("words")) {
            String text = word.getAsString();
            if (!text.equals(query) && sharesPair(text, query)) {
                page.append("<li><a href=\"s?q=").append(URLEncoder.encode(text, "UTF-8")).append("\">").append(html(text)).append("</a></li>");
            }
        }
        return page.append("</ul></body></html>").toString();
    }

    /** Whether the two texts have two characters in a row in common. */
    private static boolean sharesPair(String a, String b) {
        for (int i = 0; i + 2 <= b.length(); i++) {
            if (a.contains(b.substring(i, i + 2))) {
                return true;
            }
        }
        return false;
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String appKey() {
        return System.getProperty("searchbox.appKey", "APP_KEY_16_BYTES");
    }

    /** The request token: MD5 of the app key and the other fields sorted by name, as "a=1&b=2". */
    private static void checkToken(HttpCall call) throws HttpCall.ApiError {
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<String, String>(call.params).entrySet()) {
            if (!field.getKey().equals("token")) {
                fields.append(fields.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        if (!Store.md5(appKey() + fields).equals(call.param("token"))) {
            throw new HttpCall.ApiError(2, "签名错误");
        }
    }

    /**
     * The cloud config, with this server as the API, suggestion and feedback host; encrypted with
     * the app key (AES/ECB, the text padded with spaces to whole blocks), Base64. A client that
     * sends the current check code gets status 1 (nothing new).
     */
    private Object cloudConfig(HttpCall call) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("domain", call.origin() + "/4/");
        data.addProperty("search_api", call.origin() + "/s");
        data.addProperty("sm_domain", ".sm.cn," + call.exchange.getLocalAddress().getAddress().getHostAddress());
        data.addProperty("sug_api", call.origin() + "/sug");
        data.addProperty("feedback_url", call.origin() + "/feedback?do=channel&from=searchapp");
        data.addProperty("search_holder", store.list("hotWords").get(0).getAsJsonObject().get("q").getAsString());
        data.addProperty("search_empty_str", "搜索或输入网址");
        data.addProperty("hot_query_time", 1800);
        data.addProperty("log_up_time", 43200);
        data.addProperty("log_up_limit", 200);
        data.addProperty("upgrade_check_time", 86400);
        data.addProperty("upgrade_cancel_check_time", 3 * 86400);
        data.addProperty("camera_scan_tab", 0);
        data.addProperty("click_adjust", 1);
        data.addProperty("session_time", 30);
        // The wake-up notifications: on, at 20:30 a day after the next such time and then every
        // other day, telling of the first two news.
        data.addProperty("awake", 1);
        data.addProperty("awake_x", 1);
        data.addProperty("awake_y", 2);
        data.addProperty("awake_time", "20:30");
        JsonArray awake = new JsonArray();
        for (int i = 0; i < 2; i++) {
            String title = store.list("news").get(i).getAsJsonObject().get("title").getAsString().replaceAll("^\\[.*?\\]", "");
            JsonObject notice = new JsonObject();
            notice.addProperty("ticker", title);
            notice.addProperty("title", "今日要闻");
            notice.addProperty("content", title);
            notice.addProperty("img", call.origin() + "/img/awake" + i + ".png");
            notice.addProperty("link", call.origin() + "/s?q=" + URLEncoder.encode(title, "UTF-8"));
            awake.add(notice);
        }
        data.addProperty("awake_content", awake.toString());
        String checkCode = Store.md5(data.toString()).substring(0, 16);
        data.addProperty("check_code", checkCode);
        JsonObject config = new JsonObject();
        if (checkCode.equals(call.param("code"))) {
            config.addProperty("status", 1);
        } else {
            config.addProperty("status", 0);
            config.add("data", data);
        }
        byte[] text = config.toString().getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(text.length + 15) / 16 * 16];
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(text, 0, padded, 0, text.length);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(appKey().getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
    }
}
