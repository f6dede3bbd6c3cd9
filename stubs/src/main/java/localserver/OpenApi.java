// Stand-in for the life-service open API host (the app's ApiConfig.baseUrl): accounts, services,
// search, the places that the map search stand-in finds (map/place), favourites, comments,
// orders and payment requests, system chats, subscriptions and the subscribed cards, computed
// from each request and the data and state in Store. Answers are the app's ApiResponse envelope
// {"errorCode", "errorMsg", "data"}; a request on an account's behalf needs the smToken of a
// signed-in account (errorCode 102 otherwise).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * answer drops the leading slash and serves img/ paths as generated pictures. It serves files/
 * paths from the static files map that saveFile fills, or replies 404 with an empty body.
 * Otherwise it strips the first matching entry of PREFIXES and looks the rest up in routes, which
 * the four route-building methods called by the constructor fill; an unknown path also gets the
 * empty 404. A route returns an object that GSON turns into data, and an HttpCall.ApiError it
 * throws becomes errorCode and errorMsg instead. Only public/1.0/recommend/card/list and
 * rest/1.0/recommend/card/list skip the envelope. Accounts, services, orders, comments, favourites
 * and visits live in the shared Store.INSTANCE, while phone codes and cleared chats belong to this
 * instance alone, and subscriptions is the same object that LocalServers hands to CardApi.
 */
final class OpenApi implements HttpCall.Route {
    private static final String[] PREFIXES = {"rest/1.0/o2o/", "public/1.0/o2o/", "file/1.0/o2o/", "rest/1.0/", "public/1.0/"};

    private final Store store = Store.INSTANCE;
    private final Map<String, HttpCall.Route> routes = new HashMap<String, HttpCall.Route>();
    private final Map<String, String> phoneCodes = new ConcurrentHashMap<String, String>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** System chat messages that an account cleared: uid, then the cleared chat ids. */
    private final Map<Long, List<Long>> clearedChats = new ConcurrentHashMap<Long, List<Long>>();
    final Subscriptions subscriptions = new Subscriptions();

    OpenApi() {
        accountRoutes();
        serviceRoutes();
        orderRoutes();
        chatRoutes();
    }

    @Override
    public Object answer(HttpCall call) throws Exception {
        String path = call.path.substring(1);
        if (path.startsWith("img/")) {
            return Images.png(path);
        }
        if (path.startsWith("files/")) {
            byte[] file = files.get(path.substring(6));
            if (file == null) {
                call.reply(404, "text/plain", new byte[0]);
            }
            return file;
        }
        String prefix = null;
        for (String candidate : PREFIXES) {
            if (path.startsWith(candidate)) {
                prefix = candidate;
                break;
            }
        }
        HttpCall.Route route = prefix == null ? null : routes.get(path.substring(prefix.length()));
        if (route == null) {
            call.reply(404, "text/plain", new byte[0]);
            return null;
        }
        if (path.equals("public/1.0/recommend/card/list") || path.equals("rest/1.0/recommend/card/list")) {
            return route.answer(call);
        }
        JsonObject envelope = new JsonObject();
        try {
            envelope.addProperty("errorCode", 0);
            envelope.addProperty("errorMsg", "");
            envelope.add("data", HttpCall.GSON.toJsonTree(route.answer(call)));
        } catch (HttpCall.ApiError e) {
            envelope.addProperty("errorCode", e.status);
            envelope.addProperty("errorMsg", e.getMessage());
        }
        return envelope;
    }

    Store.User user(HttpCall call) {
        return store.userByToken(call.param("smToken"));
    }

    private Store.User me(HttpCall call) throws HttpCall.ApiError {
        Store.User user = user(call);
        if (user == null) {
            throw new HttpCall.ApiError(102, "登录已失效，请重新登录");
        }
        return user;
    }

    // ---- accounts ----

    private void accountRoutes() {
        routes.put("user/account/bind", call -> {
            Store.User user = store.bind(call.require("tbLoginId"), call.param("nickName"), call.param("headImg"));
            JsonObject token = new JsonObject();
            token.addProperty("smToken", user.smToken);
            token.addProperty("refreshToken", user.refreshToken);
            token.addProperty("expiresIn", 30L * 86400);
            JsonObject bound = new JsonObject();
            bound.add("tokenInfo", token);
            bound.addProperty("phone", user.phone);
            return bound;
        });
        routes.put("user/info", call -> {
            Store.User user = me(call);
            JsonObject info = userView(call, user);
            info.addProperty("tbLoginId", user.tbLoginId);
            info.addProperty("phone", user.phone);
            info.addProperty("verifiedRealName", user.verifiedRealName);
            info.addProperty("serviceProvider", !servicesOf(user.uid).isEmpty());
            info.addProperty("orderTotal", String.valueOf(ordersOf(user, 0).size()));
            info.addProperty("openImRegistered", true);
            if (call.boolParam("login")) {
                JsonObject login = new JsonObject();
                long timestamp = System.currentTimeMillis();
                String nonce = UUID.randomUUID().toString().substring(0, 8);
                login.addProperty("nonce", nonce);
                login.addProperty("timestamp", timestamp);
                login.addProperty("signature", Store.imSignature(user.openId, nonce, timestamp));
                info.add("login", login);
            }
            return info;
        });
        routes.put("user/phone/code", call -> {
            String phone = call.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new HttpCall.ApiError(400, "手机号格式不正确");
            }
            String code = String.format(Locale.US, "%06d", (int) (Math.random() * 1000000));
            phoneCodes.put(phone, code);
            System.out.println("localserver: SMS to " + phone + ": code " + code);
            return 60;
        });
        routes.put("user/phone/bind", call -> {
            Store.User user = me(call);
            String phone = call.require("phone");
            if (!call.require("code").equals(phoneCodes.get(phone))) {
                throw new HttpCall.ApiError(401, "验证码错误");
            }
            phoneCodes.remove(phone);
            user.phone = phone;
            return 1;
        });
        routes.put("user/account/logout", call -> {
            me(call).smToken = null;
            return null;
        });
        routes.put("user/extrainfo", call -> {
            Store.User user = me(call);
            JsonObject extra = new JsonObject();
            extra.addProperty("boughtTotal", ordersOf(user, 1).size());
            extra.addProperty("soldTotal", ordersOf(user, 2).size());
            extra.addProperty("thisMonthIncome", income(user, 30));
            return extra;
        });
        routes.put("user/verify", call -> {
            JsonObject verify = new JsonObject();
            verify.addProperty("verified", me(call).verifiedRealName);
            return verify;
        });
        routes.put("user/avatar/update", call -> {
            Store.User user = me(call);
            user.headImg = saveFile(call, "avatar");
            JsonObject avatar = new JsonObject();
            avatar.addProperty("avatar", user.headImg);
            return avatar;
        });
        routes.put("upload", call -> {
            JsonObject upload = new JsonObject();
            upload.addProperty("url", saveFile(call, "file"));
            return upload;
        });
        routes.put("app/user/update", call -> null);
        routes.put("app/activation", call -> null);
    }

    private String saveFile(HttpCall call, String name) throws HttpCall.ApiError {
        byte[] file = call.files.get(name);
        if (file == null || file.length == 0) {
            throw new HttpCall.ApiError(400, "缺少文件 " + name);
        }
        String id = store.nextId() + "-" + Store.md5(new String(file, java.nio.charset.StandardCharsets.ISO_8859_1)).substring(0, 8);
        files.put(id, file);
        return call.origin() + "/files/" + id;
    }

    JsonObject userView(HttpCall call, Store.User user) {
        JsonObject view = new JsonObject();
        view.addProperty("uid", user.uid);
        view.addProperty("openId", user.openId);
        view.addProperty("nickName", user.nickName);
        view.addProperty("displayName", user.nickName);
        String logo = user.headImg != null ? user.headImg : call.origin() + "/img/user" + user.uid + ".png";
        view.addProperty("headImg", logo);
        view.addProperty("userLogo", logo);
        return view;
    }

    // ---- services ----

    private void serviceRoutes() {
        routes.put("service/city", call -> versioned("cityVersion", "provinces"));
        routes.put("service/category", call -> versioned("categoryVersion", "categories"));
        routes.put("system/api/version/check", call -> {
            JsonObject check = new JsonObject();
            check.addProperty("cityUpdated", call.intParam("city", -1) < store.data.get("cityVersion").getAsInt());
            check.addProperty("categoryUpdated", call.intParam("category", -1) < store.data.get("categoryVersion").getAsInt());
            return check;
        });
        routes.put("service/search/hotWords", call -> store.list("serviceHotWords"));
        routes.put("map/place", call -> {
            final double lat = call.doubleParam("lat", Double.NaN);
            final double lon = call.doubleParam("lon", Double.NaN);
            String keywords = call.param("keywords");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement element : store.list("places")) {
                JsonObject place = element.getAsJsonObject().deepCopy();
                String text = place.get("name").getAsString() + ' ' + place.get("address").getAsString();
                boolean match = call.param("city") == null || call.param("city").equals(place.get("cityCode").getAsString());
                for (String word : keywords == null ? new String[0] : keywords.trim().split("\\s+")) {
                    match &= text.contains(word);
                }
                if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                    double km = kilometres(lat, lon, place.get("lat").getAsDouble(), place.get("lon").getAsDouble());
                    place.addProperty("distanceKm", km);
                    match &= km <= call.doubleParam("radius", km);
                }
                if (match) {
                    place.addProperty("city", cityName(place.get("cityCode").getAsString()));
                    found.add(place);
                }
            }
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(a), distance(b));
                }
            });
            return page(call, found);
        });
        routes.put("service/search", call -> {
            final String query = call.param("query");
            List<Store.Service> found = new ArrayList<Store.Service>();
            for (Store.Service service : store.liveServices()) {
                if (service.status == 3 && service.serviceOpen
                        && (call.param("cityCode") == null || call.param("cityCode").equals(service.cityCode))
                        && (call.param("category") == null || service.tagIds != null && service.tagIds.contains(call.intParam("category", 0)))
                        && (query == null || matches(service, query))) {
                    found.add(service);
                }
            }
            List<JsonObject> views = views(call, found);
            final int sort = call.intParam("sort", 1);
            Collections.sort(views, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    switch (sort) {
                        case 2:
                            return Float.compare(b.get("reviewStar").getAsFloat(), a.get("reviewStar").getAsFloat());
                        case 3:
                            return b.get("orderTotal").getAsInt() - a.get("orderTotal").getAsInt();
                        case 4:
                            return Double.compare(distance(a), distance(b));
                        default:
                            return Float.compare(score(b), score(a));
                    }
                }
            });
            return page(call, views);
        });
        routes.put("service/info", call -> {
            Store.Service service = service(call);
            Store.User viewer = user(call);
            if (viewer != null && viewer.uid != service.uid) {
                visit(service, viewer);
            }
            return view(call, service);
        });
        routes.put("user/service/info", routes.get("service/info"));
        routes.put("user/service/extrainfo", call -> {
            Store.Service service = service(call);
            Store.User viewer = me(call);
            if (viewer.uid != service.uid) {
                visit(service, viewer);
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("visitTotal", visitsOf(service).size());
            return extra;
        });
        routes.put("service/list", call -> {
            Store.User provider = store.userByOpenId(call.longParam("openId", -1));
            if (provider == null) {
                throw new HttpCall.ApiError(404, "用户不存在");
            }
            List<Store.Service> open = new ArrayList<Store.Service>();
            for (Store.Service service : servicesOf(provider.uid)) {
                if (service.status == 3 && service.serviceOpen) {
                    open.add(service);
                }
            }
            return page(call, views(call, open));
        });
        routes.put("user/service/list", call -> {
            Store.User user = me(call);
            int status = call.intParam("status", 0);
            List<Store.Service> own = new ArrayList<Store.Service>();
            for (Store.Service service : servicesOf(user.uid)) {
                if (status == 0 || service.status == status) {
                    own.add(service);
                }
            }
            JsonObject page = page(call, views(call, own));
            page.addProperty("yesterdayIncome", income(user, 1));
            page.addProperty("thisMonthIncome", income(user, 30));
            return page;
        });
        routes.put("user/service/engine/list", routes.get("user/service/list"));
        routes.put("user/service/open", call -> {
            ownService(call).serviceOpen = call.boolParam("open");
            return null;
        });
        routes.put("user/service/exposure", call -> {
            ownService(call).serviceExposure = true;
            return null;
        });
        routes.put("user/service/delete", call -> {
            ownService(call).deleted = true;
            return null;
        });
        routes.put("user/service/discount", call -> {
            Store.Service service = ownService(call);
            String price = call.param("discountPrice");
            service.discount = price != null && !price.isEmpty();
            service.discountPrice = price;
            long time = call.longParam("discountTime", 0);
            service.discountEndTime = time > 0 && time < 10000 ? System.currentTimeMillis() + time * 86400000L : time;
            return null;
        });
        routes.put("user/service/add", call -> {
            Store.Service service = new Store.Service();
            service.serviceId = String.valueOf(store.nextId());
            service.uid = me(call).uid;
            service.createTime = System.currentTimeMillis();
            edit(call, service);
            store.services.put(service.serviceId, service);
            return edited(call, service);
        });
        routes.put("user/service/update", call -> {
            Store.Service service = ownService(call);
            edit(call, service);
            return edited(call, service);
        });
        routes.put("user/service/reservation", call -> {
            Store.User user = me(call);
            Store.Service service = service(call);
            System.out.println("localserver: " + user.nickName + " reserves " + service.serviceTitle + " at "
                    + call.param("serviceTime") + ": " + call.param("serviceRequirement"));
            JsonObject reservation = new JsonObject();
            reservation.addProperty("serviceId", service.serviceId);
            reservation.addProperty("openId", store.users.get(service.uid).openId);
            return reservation;
        });
        routes.put("user/service/extend", call -> {
            Store.Service service = ownService(call);
            JsonObject extend = new JsonObject();
            extend.add("collectors", HttpCall.GSON.toJsonTree(page(call, collectors(call, service))));
            extend.add("visitors", HttpCall.GSON.toJsonTree(page(call, visitors(call, service))));
            return extend;
        });
        routes.put("favo/user/list", call -> page(call, collectors(call, ownService(call))));
        routes.put("user/service/visit/list", call -> page(call, visitors(call, ownService(call))));

        routes.put("favo/check", call -> favourite(me(call), service(call), null));
        routes.put("favo/add", call -> favourite(me(call), service(call), Boolean.TRUE));
        routes.put("favo/delete", call -> favourite(me(call), service(call), Boolean.FALSE));
        routes.put("favo/list", call -> {
            Store.User user = me(call);
            List<Store.Service> liked = new ArrayList<Store.Service>();
            synchronized (store.favourites) {
                for (Store.Favourite favourite : store.favourites) {
                    Store.Service service = store.service(favourite.serviceId);
                    if (favourite.uid == user.uid && service != null) {
                        liked.add(0, service);
                    }
                }
            }
            return page(call, views(call, liked));
        });
        routes.put("favo/service", call -> {
            long id = call.longParam("favoId", -1);
            synchronized (store.favourites) {
                for (Store.Favourite favourite : store.favourites) {
                    if (favourite.id == id && store.service(favourite.serviceId) != null) {
                        return view(call, store.service(favourite.serviceId));
                    }
                }
            }
            throw new HttpCall.ApiError(404, "收藏不存在");
        });

        routes.put("cmt/service/list", call -> {
            List<Store.Comment> comments = store.commentsOf(service(call).serviceId);
            return page(call, comments);
        });
        routes.put("cmt/add", call -> {
            Store.User user = me(call);
            Store.Order order = order(call);
            if (order.userId != user.uid || !order.schedule.isPaid) {
                throw new HttpCall.ApiError(403, "订单完成后才能评价");
            }
            if (order.schedule.isCommented) {
                throw new HttpCall.ApiError(409, "已经评价过了");
            }
            float score = (float) call.doubleParam("score", 5);
            Store.Comment comment = store.addComment(user, order.serviceId, order.orderId, score, call.require("content"));
            order.schedule.isCommented = true;
            order.couldComment = 0;
            JsonObject added = new JsonObject();
            added.addProperty("cmtId", comment.cmtId);
            return added;
        });
        routes.put("cmt/reply", call -> {
            Store.User user = me(call);
            long id = call.longParam("cmtId", -1);
            Store.Comment comment = null;
            synchronized (store.comments) {
                for (Store.Comment candidate : store.comments) {
                    if (candidate.cmtId == id) {
                        comment = candidate;
                    }
                }
            }
            Store.Service service = comment == null ? null : store.service(comment.serviceId);
            if (service == null || service.uid != user.uid) {
                throw new HttpCall.ApiError(403, "只能回复自己服务的评价");
            }
            Store.Comment reply = new Store.Comment();
            reply.cmtId = store.nextId();
            reply.userId = user.uid;
            reply.displayName = user.nickName;
            reply.content = call.require("content");
            reply.createTime = System.currentTimeMillis();
            comment.replyList.add(reply);
            Store.Order order = store.orders.get(comment.orderId);
            if (order != null) {
                order.schedule.isReplied = true;
            }
            return reply;
        });
    }

    /** The service as its provider just wrote it: its place is no viewer's place. */
    private JsonObject edited(HttpCall call, Store.Service service) {
        JsonObject view = view(call, service);
        view.remove("distance");
        view.remove("distanceKm");
        return view;
    }

    private JsonObject versioned(String version, String list) {
        JsonObject answer = new JsonObject();
        answer.add("version", store.data.get(version));
        answer.add("list", store.list(list));
        return answer;
    }

    private boolean matches(Store.Service service, String query) {
        StringBuilder text = new StringBuilder(service.serviceTitle).append(' ').append(service.serviceContent);
        for (JsonElement tag : tags(service)) {
            text.append(' ').append(tag.getAsJsonObject().get("tagName").getAsString());
        }
        for (JsonElement category : store.list("categories")) {
            if (category.getAsJsonObject().get("categoryId").getAsString().equals(service.category)) {
                text.append(' ').append(category.getAsJsonObject().get("categoryName").getAsString());
            }
        }
        for (String word : query.trim().split("\\s+")) {
            if (!text.toString().contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static float score(JsonObject service) {
        return service.get("reviewStar").getAsFloat() + service.get("orderTotal").getAsInt()
                - (float) (distance(service) / 10);
    }

    private static double distance(JsonObject service) {
        return service.has("distanceKm") ? service.get("distanceKm").getAsDouble() : 0;
    }

    private Store.Service service(HttpCall call) throws HttpCall.ApiError {
        Store.Service service = store.service(call.param("serviceId"));
        if (service == null) {
            throw new HttpCall.ApiError(404, "服务不存在");
        }
        return service;
    }

    private Store.Service ownService(HttpCall call) throws HttpCall.ApiError {
        Store.Service service = service(call);
        if (service.uid != me(call).uid) {
            throw new HttpCall.ApiError(403, "不是你发布的服务");
        }
        return service;
    }

    List<Store.Service> servicesOf(long uid) {
        List<Store.Service> own = new ArrayList<Store.Service>();
        for (Store.Service service : store.liveServices()) {
            if (service.uid == uid) {
                own.add(0, service);
            }
        }
        return own;
    }

    /** Fills a service from the fields that the add and update requests send; checks it at once. */
    private void edit(HttpCall call, Store.Service service) {
        service.serviceTitle = call.param("serviceTitle", service.serviceTitle);
        service.serviceContent = call.param("serviceContent", service.serviceContent);
        service.servicePrice = call.param("servicePrice", service.servicePrice);
        service.category = call.param("category", service.category);
        if (call.param("cityCode") != null) {
            service.cityCode = call.param("cityCode");
            service.city = cityName(service.cityCode);
            service.gpsLat = call.doubleParam("gpsLat", service.gpsLat);
            service.gpsLon = call.doubleParam("gpsLon", service.gpsLon);
            service.address = call.param("address", service.address);
            service.addressAlias = call.param("addressAlias", service.addressAlias);
        }
        List<String> pictures = new ArrayList<String>();
        for (int i = 1; call.param("servicePic" + i) != null; i++) {
            pictures.add(call.param("servicePic" + i));
        }
        if (!pictures.isEmpty()) {
            service.servicePicList = pictures;
        }
        String problem = null;
        if (service.serviceTitle == null || service.serviceTitle.trim().isEmpty()) {
            problem = "服务标题不能为空";
        } else if (service.serviceContent == null || service.serviceContent.trim().isEmpty()) {
            problem = "服务内容不能为空";
        } else if (service.servicePrice == null || !service.servicePrice.trim().matches("\\d+(\\.\\d{1,2})?")) {
            problem = "价格格式不正确";
        } else if (service.cityCode == null || cityName(service.cityCode) == null) {
            problem = "请选择服务城市";
        }
        service.status = problem == null ? 3 : 2;
        service.verificationInfo = problem;
        service.auditTime = System.currentTimeMillis();
    }

    private String cityName(String code) {
        for (JsonElement province : store.list("provinces")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("subList")) {
                if (city.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return city.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    private JsonArray tags(Store.Service service) {
        JsonArray tags = new JsonArray();
        for (JsonElement category : store.list("categories")) {
            for (JsonElement tag : category.getAsJsonObject().getAsJsonArray("tag")) {
                if (service.tagIds != null && service.tagIds.contains(tag.getAsJsonObject().get("tagId").getAsInt())) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    private List<JsonObject> views(HttpCall call, List<Store.Service> services) {
        List<JsonObject> views = new ArrayList<JsonObject>();
        for (Store.Service service : services) {
            views.add(view(call, service));
        }
        return views;
    }

    /** A service as the app reads it, with the provider, reviews, sales, distance and favourite. */
    JsonObject view(HttpCall call, Store.Service service) {
        JsonObject view = HttpCall.GSON.toJsonTree(service).getAsJsonObject();
        view.remove("tagIds");
        view.remove("discountDays");
        view.addProperty("createTime", service.createTime / 1000);
        view.addProperty("discountEndTime", service.discountEndTime / 1000);
        Store.User provider = store.users.get(service.uid);
        view.addProperty("serviceProvider", provider.nickName);
        view.add("headImg", userView(call, provider).get("headImg"));
        view.addProperty("servicePhone", provider.phone);
        view.add("tag", tags(service));
        if (service.servicePicList == null) {
            JsonArray pictures = new JsonArray();
            pictures.add(call.origin() + "/img/service" + service.serviceId + ".png");
            view.add("servicePicList", pictures);
        }
        if (service.discountEndTime < System.currentTimeMillis()) {
            view.addProperty("discount", false);
        }
        List<Store.Comment> comments = store.commentsOf(service.serviceId);
        float stars = 0;
        for (Store.Comment comment : comments) {
            stars += comment.score;
        }
        view.addProperty("reviewTotal", String.valueOf(comments.size()));
        view.addProperty("reviewStar", String.format(Locale.US, "%.1f", comments.isEmpty() ? 0 : stars / comments.size()));
        int sold = 0;
        synchronized (store.orders) {
            for (Store.Order order : store.orders.values()) {
                if (service.serviceId.equals(order.serviceId) && order.schedule.isPaid) {
                    sold++;
                }
            }
        }
        view.addProperty("orderTotal", String.valueOf(sold));
        view.addProperty("visitTotal", visitsOf(service).size());
        double lat = call.doubleParam("gpsLat", Double.NaN);
        double lon = call.doubleParam("gpsLon", Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            double km = kilometres(lat, lon, service.gpsLat, service.gpsLon);
            view.addProperty("distanceKm", km);
            view.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
        }
        Store.User viewer = user(call);
        Store.Favourite favourite = viewer == null ? null : store.favourite(viewer.uid, service.serviceId);
        view.addProperty("isFavo", favourite != null);
        if (favourite != null) {
            view.addProperty("favoId", favourite.id);
            view.addProperty("favoTime", favourite.time / 1000);
        }
        return view;
    }

    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void visit(Store.Service service, Store.User viewer) {
        visitsOf(service).put(viewer.uid, System.currentTimeMillis());
    }

    private Map<Long, Long> visitsOf(Store.Service service) {
        Map<Long, Long> visits = store.visits.get(service.serviceId);
        if (visits == null) {
            visits = new ConcurrentHashMap<Long, Long>();
            store.visits.put(service.serviceId, visits);
        }
        return visits;
    }

    private List<JsonObject> visitors(HttpCall call, Store.Service service) {
        List<JsonObject> visitors = new ArrayList<JsonObject>();
        for (Map.Entry<Long, Long> visit : visitsOf(service).entrySet()) {
            JsonObject visitor = userView(call, store.users.get(visit.getKey()));
            visitor.addProperty("lastTime", visit.getValue() / 1000);
            visitors.add(visitor);
        }
        return visitors;
    }

    private List<JsonObject> collectors(HttpCall call, Store.Service service) {
        List<JsonObject> collectors = new ArrayList<JsonObject>();
        synchronized (store.favourites) {
            for (Store.Favourite favourite : store.favourites) {
                if (favourite.serviceId.equals(service.serviceId)) {
                    JsonObject collector = userView(call, store.users.get(favourite.uid));
                    collector.addProperty("favoTime", favourite.time / 1000);
                    collectors.add(0, collector);
                }
            }
        }
        return collectors;
    }

    /** Checks (change null), adds or deletes the favourite of a service. */
    private JsonObject favourite(Store.User user, Store.Service service, Boolean change) {
        Store.Favourite favourite = store.favourite(user.uid, service.serviceId);
        if (Boolean.TRUE.equals(change) && favourite == null) {
            favourite = new Store.Favourite();
            favourite.id = store.nextId();
            favourite.uid = user.uid;
            favourite.serviceId = service.serviceId;
            favourite.time = System.currentTimeMillis();
            store.favourites.add(favourite);
        } else if (Boolean.FALSE.equals(change) && favourite != null) {
            store.favourites.remove(favourite);
            favourite = null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("isFavo", favourite != null);
        result.addProperty("id", favourite != null ? favourite.id : 0);
        return result;
    }

    /** One page of a list: the app's page number pn (from 0) and size ps; smCsk "none" ends it. */
    static JsonObject page(HttpCall call, List<?> items) {
        int size = call.intParam("ps", 20) > 0 ? call.intParam("ps", 20) : 20;
        int number = Math.max(0, call.intParam("pn", 0));
        int from = Math.min(items.size(), number * size);
        int to = Math.min(items.size(), from + size);
        JsonObject page = new JsonObject();
        page.addProperty("smCsk", to < items.size() ? String.valueOf(number + 1) : "none");
        page.add("list", HttpCall.GSON.toJsonTree(new ArrayList<Object>(items.subList(from, to))));
        page.addProperty("total", items.size());
        return page;
    }

    // ---- orders and payment ----

    private void orderRoutes() {
        routes.put("order/create", call -> {
            Store.User seller = me(call);
            Store.User buyer = store.userByOpenId(call.longParam("buyerOpenId", -1));
            if (buyer == null || buyer.uid == seller.uid) {
                throw new HttpCall.ApiError(404, "买家不存在");
            }
            Store.Service service = store.service(call.param("itemId"));
            Store.Order order = new Store.Order();
            order.orderId = store.nextId();
            order.userId = buyer.uid;
            order.userName = buyer.nickName;
            order.userImg = userView(call, buyer).get("headImg").getAsString();
            order.spId = seller.uid;
            order.spName = seller.nickName;
            order.spImg = userView(call, seller).get("headImg").getAsString();
            order.serviceId = service != null ? service.serviceId : null;
            order.orderType = call.intParam("orderType", 1);
            if (order.orderType == 2) {
                JsonObject speech = new JsonObject();
                speech.addProperty("url", call.require("resourceUrl"));
                speech.addProperty("time", call.intParam("resourceTime", 0));
                order.content = speech.toString();
            } else {
                String price = call.require("price").trim();
                if (!price.matches("\\d+(\\.\\d{1,2})?")) {
                    throw new HttpCall.ApiError(400, "价格格式不正确");
                }
                order.amount = Math.round(Double.parseDouble(price) * 100);
                order.content = call.param("serviceContent", service != null ? service.serviceTitle : "");
                order.startTime = call.longParam("startTime", 0);
            }
            order.status = 1;
            order.createTime = System.currentTimeMillis() / 1000;
            order.schedule.isCreated = true;
            store.orders.put(order.orderId, order);
            return order;
        });
        routes.put("order/list", call -> page(call, ordersOf(me(call), call.intParam("actorType", 1))));
        routes.put("order/category/list", call -> {
            Store.User user = me(call);
            int waiting = 0;
            for (Store.Order order : ordersOf(user, 0)) {
                boolean buyer = order.userId == user.uid;
                if (buyer ? order.status == 1 || order.status == 2 || ((order.status == 5 || order.status == 6) && !order.schedule.isCommented)
                        : order.status == 2 || (order.schedule.isCommented && !order.schedule.isReplied)) {
                    waiting++;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("title", "服务订单");
            entry.addProperty("subTitle", "全部订单 " + ordersOf(user, 0).size());
            entry.addProperty("tip", waiting);
            entry.addProperty("type", 1);
            entry.addProperty("link", "smss://sm.cn/o2o/myorderlist");
            List<JsonObject> entries = Collections.singletonList(entry);
            JsonObject page = page(call, entries);
            page.addProperty("tag", Store.md5(entries.toString()).substring(0, 12));
            return page;
        });
        routes.put("order/query", call -> viewerOrder(call));
        routes.put("order/confirm", call -> {
            Store.Order order = buyerOrder(call, 1);
            order.status = 2;
            order.schedule.isConfirmed = true;
            return order;
        });
        routes.put("order/close", call -> {
            Store.Order order = viewerOrder(call);
            if (order.status > 4) {
                throw new HttpCall.ApiError(409, "订单状态已变化");
            }
            order.status = 7;
            order.closeTime = System.currentTimeMillis();
            return order;
        });
        routes.put("order/delete", call -> {
            Store.Order order = viewerOrder(call);
            if (order.status < 5) {
                throw new HttpCall.ApiError(409, "订单未结束，不能删除");
            }
            if (order.userId == me(call).uid) {
                order.deletedByBuyer = true;
            } else {
                order.deletedBySeller = true;
            }
            return null;
        });
        routes.put("order/offlinePay", call -> {
            Store.Order order = viewerOrder(call);
            if (order.spId != me(call).uid || order.status < 2 || order.status > 4) {
                throw new HttpCall.ApiError(409, "订单状态已变化");
            }
            paid(order, 6);
            return order;
        });
        routes.put("order/launch", call -> payInfo(call, buyerOrder(call, 2), false));
        routes.put("order/pay", call -> {
            Store.Order order = viewerOrder(call);
            if (order.userId != me(call).uid || order.status < 2 || order.status > 4) {
                throw new HttpCall.ApiError(409, "订单状态已变化");
            }
            return payInfo(call, order, false);
        });
        routes.put("order/collect", call -> {
            Store.Order order = viewerOrder(call);
            if (order.spId != me(call).uid || order.status != 2) {
                throw new HttpCall.ApiError(409, "订单状态已变化");
            }
            return payInfo(call, order, true);
        });
    }

    /** The orders of an account as buyer (1), seller (2) or either (0), newest first. */
    List<Store.Order> ordersOf(Store.User user, int actorType) {
        List<Store.Order> list = new ArrayList<Store.Order>();
        synchronized (store.orders) {
            for (Store.Order order : store.orders.values()) {
                boolean buyer = order.userId == user.uid && !order.deletedByBuyer;
                boolean seller = order.spId == user.uid && !order.deletedBySeller;
                if (actorType == 1 ? buyer : actorType == 2 ? seller : buyer || seller) {
                    list.add(0, order);
                }
            }
        }
        return list;
    }

    private long income(Store.User user, int days) {
        long since = System.currentTimeMillis() - days * 86400000L;
        long total = 0;
        for (Store.Order order : ordersOf(user, 2)) {
            if (order.schedule.isPaid && order.paidTime >= since) {
                total += order.amount;
            }
        }
        return total;
    }

    private Store.Order order(HttpCall call) throws HttpCall.ApiError {
        Store.Order order = store.orders.get(call.longParam("orderId", -1));
        if (order == null) {
            throw new HttpCall.ApiError(404, "订单不存在");
        }
        return order;
    }

    private Store.Order viewerOrder(HttpCall call) throws HttpCall.ApiError {
        Store.Order order = order(call);
        long uid = me(call).uid;
        if (order.userId != uid && order.spId != uid) {
            throw new HttpCall.ApiError(403, "不是你的订单");
        }
        return order;
    }

    private Store.Order buyerOrder(HttpCall call, int status) throws HttpCall.ApiError {
        Store.Order order = viewerOrder(call);
        if (order.userId != me(call).uid || order.status != status) {
            throw new HttpCall.ApiError(409, "订单状态已变化");
        }
        return order;
    }

    private void paid(Store.Order order, int status) {
        order.status = status;
        order.paidTime = System.currentTimeMillis();
        order.schedule.isPaid = true;
        order.couldComment = 1;
    }

    /**
     * Starts a payment of the order: the order string that the payment app signs and pays. The
     * order waits for the payment service's notice; a second try of an unfinished payment is 4.
     */
    private JsonObject payInfo(HttpCall call, Store.Order order, boolean collect) throws HttpCall.ApiError {
        long amount = call.longParam("amount", order.amount);
        if (amount <= 0) {
            throw new HttpCall.ApiError(400, "金额不正确");
        }
        order.amount = amount;
        order.status = order.status == 2 ? 3 : 4;
        String content = "partner=\"localserver\"&out_trade_no=\"" + order.orderId + "\"&subject=\""
                + (order.content != null && order.orderType == 1 ? order.content : "服务订单") + "\"&total_fee=\""
                + String.format(Locale.US, "%.2f", amount / 100.0) + "\"&notify_url=\"" + call.origin() + "/pay/notify\"";
        JsonObject info = new JsonObject();
        info.addProperty("orderInfo", content + "&sign=\"" + Store.md5(content) + "\"&sign_type=\"MD5\"");
        info.addProperty("qrCod", collect);
        return info;
    }

    // ---- chats and subscriptions ----

    private void chatRoutes() {
        routes.put("im/user", call -> {
            Store.User user = null;
            if (call.param("uid") != null) {
                user = store.users.get(call.longParam("uid", -1));
            } else if (call.param("serviceId") != null && store.service(call.param("serviceId")) != null) {
                user = store.users.get(store.service(call.param("serviceId")).uid);
            }
            if (user == null && call.param("phone") != null) {
                for (Store.User known : store.users.values()) {
                    if (call.param("phone").equals(known.phone)) {
                        user = known;
                    }
                }
            }
            if (user == null) {
                throw new HttpCall.ApiError(404, "用户不存在");
            }
            JsonObject account = new JsonObject();
            account.addProperty("openId", user.openId);
            return account;
        });
        routes.put("im/chat/context", call -> {
            Store.User me = me(call);
            Store.User peer = store.userByOpenId(call.longParam("openId", -1));
            if (peer == null) {
                throw new HttpCall.ApiError(404, "用户不存在");
            }
            List<Store.Service> services = servicesOf(peer.uid);
            JsonObject context = new JsonObject();
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("serviceProvider", !services.isEmpty());
            // a customer (offering nothing) that a provider chats with: the provider gets its order tools
            userInfo.addProperty("innerUser", services.isEmpty() && !servicesOf(me.uid).isEmpty());
            context.add("userInfo", userInfo);
            JsonArray list = new JsonArray();
            float stars = 0;
            int reviews = 0;
            for (JsonObject view : views(call, services)) {
                list.add(view);
                stars += view.get("reviewStar").getAsFloat() * view.get("reviewTotal").getAsInt();
                reviews += view.get("reviewTotal").getAsInt();
            }
            context.add("service", list);
            context.addProperty("orderTotal", ordersOf(peer, 2).size());
            context.addProperty("reviewStar", reviews == 0 ? 0 : stars / reviews);
            JsonObject self = new JsonObject();
            self.addProperty("serviceProvider", !servicesOf(me.uid).isEmpty());
            context.add("selfInfo", self);
            return context;
        });
        routes.put("user/xh/bind", call -> {
            me(call);
            Store.User peer = store.userByOpenId(call.longParam("openId", -1));
            if (peer == null || peer.phone == null) {
                throw new HttpCall.ApiError(404, "对方未绑定手机号");
            }
            JsonObject number = new JsonObject();
            number.addProperty("xh", peer.phone);
            return number;
        });
        routes.put("sub/sys/list", call -> {
            List<JsonObject> chats = new ArrayList<JsonObject>();
            for (JsonElement chat : store.list("systemChats")) {
                chats.add(systemChat(call, chat.getAsJsonObject(), 1));
            }
            return page(call, chats);
        });
        routes.put("sub/info", call -> {
            for (JsonElement chat : store.list("systemChats")) {
                if (chat.getAsJsonObject().get("subId").getAsLong() == call.longParam("subId", -1)) {
                    return systemChat(call, chat.getAsJsonObject(), call.intParam("withLastMsg", 0));
                }
            }
            throw new HttpCall.ApiError(404, "会话不存在");
        });
        routes.put("msg/list", call -> {
            JsonObject list = page(call, systemMessages(call, call.longParam("subId", -1)));
            list.remove("smCsk");
            return list;
        });
        routes.put("msg/delall", call -> {
            Store.User user = me(call);
            List<Long> cleared = clearedChats.get(user.uid);
            if (cleared == null) {
                cleared = Collections.synchronizedList(new ArrayList<Long>());
                clearedChats.put(user.uid, cleared);
            }
            cleared.add(call.longParam("subId", -1));
            return null;
        });
        routes.put("recommend/card/list", call -> subscriptions.cards(call, user(call)));
        routes.put("recommend/card/molest", call -> {
            for (JsonElement card : store.list("molestCards")) {
                if (card.getAsJsonObject().get("id").getAsLong() > call.longParam("lastId", -1)) {
                    return molestCard(card.getAsJsonObject());
                }
            }
            throw new HttpCall.ApiError(7001, "没有新卡片");
        });
        routes.put("recommend/card/operation", call -> {
            for (JsonElement card : store.list("molestCards")) {
                if (card.getAsJsonObject().get("id").getAsLong() == call.longParam("id", -1)) {
                    return molestCard(card.getAsJsonObject());
                }
            }
            throw new HttpCall.ApiError(404, "卡片不存在");
        });
        routes.put("recommend/sub/add", call -> subscriptions.change(call, me(call), Boolean.TRUE));
        routes.put("recommend/sub/check", call -> subscriptions.change(call, me(call), null));
        routes.put("recommend/sub/remove", call -> subscriptions.change(call, me(call), Boolean.FALSE));
        routes.put("recommend/sub/card/remove", call -> subscriptions.removeCard(call, me(call)));
    }

    /** A text card of the chatty card sequence; the last one says so. */
    private JsonObject molestCard(JsonObject source) {
        JsonArray cards = store.list("molestCards");
        JsonObject text = new JsonObject();
        text.addProperty("type", "onlyText");
        text.addProperty("id", source.get("id").getAsString());
        text.add("content", source.get("content"));
        text.addProperty("time", System.currentTimeMillis());
        JsonObject card = new JsonObject();
        card.addProperty("id", source.get("id").getAsString());
        card.addProperty("name", "molest");
        card.addProperty("type", "onlyText");
        card.add("onlyText", text);
        card.addProperty("isLast", source.equals(cards.get(cards.size() - 1)));
        return card;
    }

    private List<JsonObject> systemMessages(HttpCall call, long subId) {
        List<JsonObject> messages = new ArrayList<JsonObject>();
        Store.User user = user(call);
        List<Long> cleared = user == null ? null : clearedChats.get(user.uid);
        if (cleared != null && cleared.contains(subId)) {
            return messages;
        }
        for (JsonElement chat : store.list("systemChats")) {
            JsonObject system = chat.getAsJsonObject();
            if (system.get("subId").getAsLong() != subId) {
                continue;
            }
            long time = System.currentTimeMillis() - 3600000L * system.getAsJsonArray("messages").size();
            for (JsonElement element : system.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject().deepCopy();
                message.addProperty("msgId", subId * 1000 + messages.size() + 1);
                message.addProperty("subId", String.valueOf(subId));
                message.addProperty("createTime", time += 3600000L);
                message.addProperty("isRead", false);
                messages.add(0, message);
            }
        }
        return messages;
    }

    private JsonObject systemChat(HttpCall call, JsonObject chat, int lastMessages) {
        JsonObject view = new JsonObject();
        long subId = chat.get("subId").getAsLong();
        List<JsonObject> messages = systemMessages(call, subId);
        view.addProperty("subId", subId);
        view.add("subTitle", chat.get("subTitle"));
        view.add("subContent", chat.get("subContent"));
        view.addProperty("subLogo", call.origin() + "/img/sub" + subId + ".png");
        view.addProperty("msgNum", messages.size());
        view.addProperty("createTime", messages.isEmpty() ? 0 : messages.get(0).get("createTime").getAsLong());
        if (lastMessages > 0 && !messages.isEmpty()) {
            view.add("lastMsg", messages.get(0));
        }
        return view;
    }
}
