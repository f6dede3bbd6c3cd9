// Part of the stand-in servers for the app's remote hosts (see LocalServers): their small data,
// read from localserver/data.json, and the state that requests change (accounts, services,
// orders, comments, favourites), kept in memory and shared by the HTTP and IM servers.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    static final Store INSTANCE = new Store();
    private static final String IM_SIGN_KEY = "localserver-im";

    static final class User {
        long uid;
        long openId;
        String nickName;
        String headImg;
        String phone;
        String tbLoginId;
        boolean verifiedRealName;
        transient String smToken;
        transient String refreshToken;

        /** The profile's version, which changes with the nickname. */
        long version() {
            return (long) nickName.hashCode() & 0xffffL;
        }
    }

    static final class Service {
        String serviceId;
        long uid;
        String category;
        List<Integer> tagIds;
        String cityCode;
        String city;
        String serviceTitle;
        String serviceContent;
        String servicePrice;
        List<String> servicePicList;
        double gpsLat;
        double gpsLon;
        String address;
        String addressAlias;
        boolean discount;
        String discountPrice;
        int discountDays;
        long discountEndTime;
        boolean serviceOpen = true;
        boolean serviceExposure;
        int status = 3;
        String verificationInfo;
        long createTime;
        long auditTime;
        transient boolean deleted;
    }

    static final class Schedule {
        boolean isCreated;
        boolean isPaid;
        boolean isConfirmed;
        boolean isReplied;
        boolean isCommented;
    }

    static final class Order {
        long orderId;
        long userId;
        long spId;
        String spName;
        String spImg;
        String userName;
        String userImg;
        String serviceId;
        int orderType;
        long amount;
        String content;
        long startTime;
        int status;
        long createTime;
        long paidTime;
        long closeTime;
        int couldComment;
        Schedule schedule = new Schedule();
        transient boolean deletedByBuyer;
        transient boolean deletedBySeller;
    }

    static final class Comment {
        long cmtId;
        long userId;
        String displayName;
        String userLogo;
        float score;
        String content;
        long createTime;
        List<Comment> replyList = new ArrayList<Comment>();
        transient String serviceId;
        transient long orderId;
    }

    static final class Favourite {
        long id;
        long uid;
        String serviceId;
        long time;
    }

    final JsonObject data;
    final Map<Long, User> users = new ConcurrentHashMap<Long, User>();
    final Map<String, Service> services = Collections.synchronizedMap(new LinkedHashMap<String, Service>());
    final Map<Long, Order> orders = Collections.synchronizedMap(new LinkedHashMap<Long, Order>());
    final List<Comment> comments = Collections.synchronizedList(new ArrayList<Comment>());
    final List<Favourite> favourites = Collections.synchronizedList(new ArrayList<Favourite>());
    /** Visits of a service: service id, then visitor uid to the last visit time. */
    final Map<String, Map<Long, Long>> visits = new ConcurrentHashMap<String, Map<Long, Long>>();
    final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    private Store() {
        Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/localserver/data.json"), StandardCharsets.UTF_8);
        data = JsonParser.parseReader(reader).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement element : data.getAsJsonArray("users")) {
            User user = HttpCall.GSON.fromJson(element, User.class);
            users.put(user.uid, user);
        }
        for (JsonElement element : data.getAsJsonArray("services")) {
            Service service = HttpCall.GSON.fromJson(element, Service.class);
            service.createTime = now - 86400000L * services.size();
            service.auditTime = service.createTime;
            service.discountEndTime = service.discount ? now + 86400000L * service.discountDays : 0;
            services.put(service.serviceId, service);
        }
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject item = element.getAsJsonObject();
            User author = users.get(item.get("userId").getAsLong());
            addComment(author, item.get("serviceId").getAsString(), 0, item.get("score").getAsFloat(),
                    item.get("content").getAsString());
        }
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    User userByToken(String smToken) {
        if (smToken == null || smToken.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (smToken.equals(user.smToken)) {
                return user;
            }
        }
        return null;
    }

    User userByOpenId(long openId) {
        for (User user : users.values()) {
            if (user.openId == openId) {
                return user;
            }
        }
        return null;
    }

    /**
     * The account of a signed-in shop account, made on its first sign-in; each sign-in gets new
     * tokens. An account signed in by its mobile number has that number as its phone.
     */
    synchronized User bind(String loginId, String nickName, String headImg) {
        User user = null;
        for (User known : users.values()) {
            if (loginId.equals(known.tbLoginId)) {
                user = known;
            }
        }
        if (user == null) {
            user = new User();
            user.uid = nextId();
            user.openId = nextId();
            user.tbLoginId = loginId;
            user.nickName = nickName != null && !nickName.isEmpty() ? nickName : loginId;
            user.headImg = headImg;
            user.phone = loginId.matches("1\\d{10}") ? loginId : null;
            users.put(user.uid, user);
        }
        user.smToken = UUID.randomUUID().toString().replace("-", "");
        user.refreshToken = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    List<Service> liveServices() {
        List<Service> result = new ArrayList<Service>();
        synchronized (services) {
            for (Service service : services.values()) {
                if (!service.deleted) {
                    result.add(service);
                }
            }
        }
        return result;
    }

    Service service(String serviceId) {
        Service service = serviceId == null ? null : services.get(serviceId);
        return service == null || service.deleted ? null : service;
    }

    Comment addComment(User author, String serviceId, long orderId, float score, String content) {
        Comment comment = new Comment();
        comment.cmtId = nextId();
        comment.userId = author.uid;
        comment.displayName = author.nickName;
        comment.userLogo = author.headImg;
        comment.score = score;
        comment.content = content;
        comment.createTime = System.currentTimeMillis();
        comment.serviceId = serviceId;
        comment.orderId = orderId;
        comments.add(comment);
        return comment;
    }

    List<Comment> commentsOf(String serviceId) {
        List<Comment> result = new ArrayList<Comment>();
        synchronized (comments) {
            for (Comment comment : comments) {
                if (comment.serviceId.equals(serviceId)) {
                    result.add(0, comment);
                }
            }
        }
        return result;
    }

    Favourite favourite(long uid, String serviceId) {
        synchronized (favourites) {
            for (Favourite favourite : favourites) {
                if (favourite.uid == uid && favourite.serviceId.equals(serviceId)) {
                    return favourite;
                }
            }
        }
        return null;
    }

    /** The signature of an IM sign-in that the app server hands out and the IM server checks. */
    static String imSignature(long openId, String nonce, long timestamp) {
        return md5(openId + ":" + nonce + ":" + timestamp + ":" + IM_SIGN_KEY);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
