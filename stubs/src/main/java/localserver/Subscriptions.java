// Part of the stand-in servers for the app's remote hosts (see LocalServers): the cards an account
// subscribed to from a result page, and the content of the cards that the home feed asks for by
// its card list (weather, operation and subscribed cards), as {"data":{status,numhits,hits}}.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final class Subscriptions {
    /** The subscribable card kinds: the name a page subscribes by, and the card id of the feed. */
    private static final String[] KINDS = {"star", "500001", "soapOpera", "500003", "novel", "500004",
            "nbaStar", "500005", "nbaTeam", "500006"};

    static final class Subscription {
        long uid;
        int cardId;
        long entityId;
        String entityName;
        String entityExt;
        long time;
    }

    private final Store store = Store.INSTANCE;
    private final List<Subscription> subscriptions = Collections.synchronizedList(new ArrayList<Subscription>());

    /** Checks (add null), adds or removes the subscription that the request names. */
    JsonObject change(HttpCall call, Store.User user, Boolean add) throws HttpCall.ApiError {
        JsonObject entity = new JsonObject();
        for (String name : new String[]{"entityId", "scName", "guid", "name", "ext"}) {
            if (call.param(name) != null) {
                entity.addProperty(name, call.param(name));
            }
        }
        if (call.param("json") != null) {
            entity = JsonParser.parseString(call.param("json")).getAsJsonObject();
        }
        int cardId = cardId(entity.has("scName") ? entity.get("scName").getAsString() : null);
        if (cardId == 0) {
            throw new HttpCall.ApiError(400, "不支持的订阅");
        }
        Subscription subscription = find(user.uid, cardId, text(entity, "name"));
        if (Boolean.TRUE.equals(add) && subscription == null) {
            subscription = new Subscription();
            subscription.uid = user.uid;
            subscription.cardId = cardId;
            subscription.entityId = entity.has("entityId") ? entity.get("entityId").getAsLong() : store.nextId();
            subscription.entityName = text(entity, "name");
            subscription.entityExt = text(entity, "ext");
            subscription.time = System.currentTimeMillis();
            subscriptions.add(subscription);
        } else if (Boolean.FALSE.equals(add) && subscription != null) {
            subscriptions.remove(subscription);
        }
        JsonObject subscriber = new JsonObject();
        subscriber.addProperty("cardId", cardId);
        subscriber.addProperty("cardType", 2);
        subscriber.addProperty("entityId", subscription != null ? subscription.entityId : 0);
        subscriber.addProperty("entityName", text(entity, "name"));
        subscriber.addProperty("entityExt", text(entity, "ext"));
        subscriber.addProperty("isSub", Boolean.TRUE.equals(add) || (add == null && subscription != null));
        subscriber.addProperty("errorCode", 0);
        return subscriber;
    }

    JsonObject removeCard(HttpCall call, Store.User user) {
        Subscription subscription = find(user.uid, call.intParam("cardId", 0), call.param("entityName"));
        if (subscription != null) {
            subscriptions.remove(subscription);
        }
        JsonObject subscriber = new JsonObject();
        subscriber.addProperty("cardId", call.intParam("cardId", 0));
        subscriber.addProperty("isSub", false);
        return subscriber;
    }

    /** The sort entries of an account's subscribed cards, newest first. */
    List<JsonObject> sorts(long uid) {
        List<JsonObject> sorts = new ArrayList<JsonObject>();
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                if (subscription.uid == uid) {
                    JsonObject sort = new JsonObject();
                    sort.addProperty("id", subscription.cardId);
                    sort.addProperty("type", 2);
                    sort.addProperty("card_name", subscription.entityName);
                    sort.addProperty("score", 200 - sorts.size());
                    sort.addProperty("create_time", subscription.time / 1000);
                    sorts.add(0, sort);
                }
            }
        }
        return sorts;
    }

    /** The content of each card that the card_list parameter names. */
    JsonObject cards(HttpCall call, Store.User user) {
        JsonArray hits = new JsonArray();
        for (JsonElement element : JsonParser.parseString(call.param("card_list", "[]")).getAsJsonArray()) {
            JsonObject sort = element.getAsJsonObject();
            int type = sort.has("type") ? sort.get("type").getAsInt() : 0;
            int id = sort.has("id") ? sort.get("id").getAsInt() : 0;
            String name = sort.has("card_name") && !sort.get("card_name").isJsonNull() ? sort.get("card_name").getAsString() : null;
            JsonObject hit = new JsonObject();
            hit.addProperty("_card_type", type);
            hit.addProperty("_card_id", id);
            hit.addProperty("_type", name);
            hit.addProperty("_card_ext", "");
            if (type == 1 && "tianqi".equals(name)) {
                hit.add("data", weather(call, call.param("q", "")));
            } else if (type == 3) {
                JsonObject card = operationCard(id);
                if (card == null) {
                    continue;
                }
                JsonArray items = new JsonArray();
                items.add(card);
                hit.add("data", items);
            } else if (type == 2 && user != null && find(user.uid, id, name) != null) {
                Subscription subscription = find(user.uid, id, name);
                hit.addProperty("_card_ext", subscription.entityExt);
                hit.add("data", entity(subscription));
            } else {
                continue;
            }
            hits.add(hit);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        result.addProperty("numhits", hits.size());
        result.add("hits", hits);
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.add("data", result);
        return answer;
    }

    /** The weather of the city that the query names ("杭州天气"), or of the first city known. */
    JsonObject weather(HttpCall call, String query) {
        JsonObject found = null;
        for (JsonElement city : store.list("weather")) {
            if (found == null || query.startsWith(city.getAsJsonObject().get("city").getAsString())) {
                found = city.getAsJsonObject();
                if (query.startsWith(found.get("city").getAsString())) {
                    break;
                }
            }
        }
        JsonObject weather = found.deepCopy();
        weather.remove("alarm");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean night = hour < 6 || hour >= 18;
        weather.addProperty("smapp_is_night", night);
        weather.add("temperature_field", found.get(night ? "night_temperature_field" : "day_temperature_field"));
        weather.addProperty("smapp_bg_pic_url", call.origin() + "/img/weather.png");
        weather.addProperty("smapp_detail_url", LocalServers.SEARCH_URL + encode(found.get("city").getAsString() + "天气"));
        JsonArray alarms = new JsonArray();
        if (found.has("alarm")) {
            String[] alarm = found.get("alarm").getAsString().split(":");
            JsonObject warning = new JsonObject();
            warning.addProperty("type", alarm[0]);
            warning.addProperty("level", alarm[1]);
            alarms.add(warning);
        }
        weather.add("alarm_field", alarms);
        int pm = found.get("pm25_value").getAsInt();
        weather.add("xc", index("洗车", pm > 75 ? "不宜" : "适宜"));
        weather.add("uv", index("紫外线", night ? "弱" : "中等"));
        weather.add("ag", index("过敏", pm > 75 ? "较易发" : "不易发"));
        weather.addProperty("updateTime", System.currentTimeMillis());
        return weather;
    }

    private static JsonObject index(String name, String level) {
        JsonObject index = new JsonObject();
        index.addProperty("name", name);
        index.addProperty("level", level);
        return index;
    }

    /** An operation card while it runs: from its day of launch for its number of days. */
    JsonObject operationCard(int id) {
        for (JsonElement element : store.list("operationCards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("id").getAsInt() == id) {
                JsonObject copy = card.deepCopy();
                long start = System.currentTimeMillis() / 86400000L * 86400L;
                copy.remove("days");
                copy.addProperty("validTime", start);
                copy.addProperty("expireTime", start + card.get("days").getAsLong() * 86400L);
                copy.addProperty("createTime", start);
                copy.addProperty("updateTime", start);
                return copy;
            }
        }
        return null;
    }

    private JsonObject entity(Subscription subscription) {
        JsonObject card = new JsonObject();
        card.addProperty("title_field", subscription.entityName);
        card.addProperty("smapp_detail_url", LocalServers.SEARCH_URL + encode(subscription.entityName));
        card.addProperty("entityId", subscription.entityId);
        card.addProperty("updateTime", subscription.time / 1000);
        return card;
    }

    private Subscription find(long uid, int cardId, String name) {
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                if (subscription.uid == uid && subscription.cardId == cardId
                        && (name == null || name.equals(subscription.entityName))) {
                    return subscription;
                }
            }
        }
        return null;
    }

    private static int cardId(String scName) {
        for (int i = 0; i < KINDS.length; i += 2) {
            if (KINDS[i].equalsIgnoreCase(scName) || KINDS[i + 1].equals(scName)) {
                return Integer.parseInt(KINDS[i + 1]);
            }
        }
        return 0;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
