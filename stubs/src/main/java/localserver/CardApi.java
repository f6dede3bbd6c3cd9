// Stand-in for the card host of the home feed (CardListRequest's fixed address, and the card and
// push reports on the same host): the order of the cards (mode "sort": the built-in cards, the
// operation cards and the account's subscribed cards), the content of one built-in card (mode
// "single": news, hot searches, jokes and picture albums by page) and the content of a card list
// (mode "all"), with the pictures they link to.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;

final class CardApi implements HttpCall.Route {
    private final Store store = Store.INSTANCE;
    private final Subscriptions subscriptions;
    private long reports;

    CardApi(Subscriptions subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public Object answer(HttpCall call) throws Exception {
        if (call.path.startsWith("/public/1.0/app/")) {
            return report(call);
        }
        if (call.path.startsWith("/img/")) {
            return Images.png(call.path);
        }
        Store.User user = store.users.get(call.longParam("uid", 0));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        JsonArray hits = new JsonArray();
        String mode = call.param("mode", "");
        if (mode.equals("sort")) {
            JsonArray sorts = new JsonArray();
            if (user != null) {
                for (JsonObject sort : subscriptions.sorts(user.uid)) {
                    sorts.add(sort);
                }
            }
            for (JsonElement element : store.list("cardSort")) {
                JsonObject sort = element.getAsJsonObject().deepCopy();
                if (!sort.has("id")) {
                    sort.addProperty("id", 0);
                }
                if (sort.get("type").getAsInt() == 3 && subscriptions.operationCard(sort.get("id").getAsInt()) == null) {
                    continue;
                }
                sort.addProperty("create_time", System.currentTimeMillis() / 1000);
                sorts.add(sort);
            }
            JsonObject hit = new JsonObject();
            hit.addProperty("_type", "sort");
            hit.add("data", sorts);
            hits.add(hit);
        } else if (mode.equals("single")) {
            JsonElement data = single(call, call.param("cn", ""));
            if (data != null) {
                JsonObject hit = new JsonObject();
                hit.addProperty("_type", call.param("cn"));
                hit.add("data", data);
                hits.add(hit);
            }
        } else if (mode.equals("all")) {
            return subscriptions.cards(call, user);
        } else {
            answer.addProperty("status", 1);
        }
        answer.addProperty("numhits", hits.size());
        answer.add("hits", hits);
        return answer;
    }

    private JsonElement single(HttpCall call, String name) throws IOException {
        if (name.equals("news")) {
            JsonArray news = store.list("news");
            JsonArray items = new JsonArray();
            for (int i = 0; i < news.size() && i < 5; i++) {
                JsonObject source = news.get(i).getAsJsonObject();
                String url = LocalServers.SEARCH_URL
                        + URLEncoder.encode(source.get("title").getAsString().replaceAll("^\\[.*?\\]", ""), "UTF-8");
                JsonObject item = new JsonObject();
                if (i == 0) {
                    JsonObject headline = new JsonObject();
                    headline.add("title", source.get("title"));
                    headline.addProperty("url", url);
                    JsonArray content = new JsonArray();
                    content.add(headline);
                    item.addProperty("content", content.toString());
                    item.addProperty("img", call.origin() + "/img/news" + i + ".png");
                } else {
                    item.add("title", source.get("title"));
                    item.add("type", source.get("type"));
                    item.addProperty("url", url);
                }
                items.add(item);
            }
            return items;
        }
        if (name.equals("hotq")) {
            JsonArray hot = new JsonArray();
            for (JsonElement element : store.list("hotWords")) {
                JsonObject word = element.getAsJsonObject().deepCopy();
                word.add("title", word.get("q"));
                hot.add(word);
            }
            return hot;
        }
        if (name.equals("youmoduanzi")) {
            JsonArray jokes = store.list("jokes");
            int index = Math.max(0, call.intParam("j_index", 0)) % jokes.size();
            int count = Math.max(1, Math.min(call.intParam("j_count", 10), jokes.size()));
            JsonArray articles = new JsonArray();
            for (int i = 0; i < count; i++) {
                JsonObject joke = jokes.get((index + i) % jokes.size()).getAsJsonObject();
                JsonObject article = new JsonObject();
                article.add("title", joke.get("title"));
                article.add("content", joke.get("content"));
                article.addProperty("item_type", 0);
                article.addProperty("recoid", "joke" + (index + i) % jokes.size());
                articles.add(article);
            }
            JsonObject page = new JsonObject();
            page.addProperty("index", String.valueOf((index + count) % jokes.size()));
            page.add("article", articles);
            return page;
        }
        if (name.equals("meinv")) {
            JsonArray albums = store.list("albums");
            int index = Math.max(0, call.intParam("m_index", 0)) % albums.size();
            int count = Math.max(1, Math.min(call.intParam("m_count", 5), albums.size()));
            JsonArray articles = new JsonArray();
            for (int i = 0; i < count; i++) {
                int at = (index + i) % albums.size();
                JsonObject album = albums.get(at).getAsJsonObject();
                JsonArray images = new JsonArray();
                for (int p = 0; p < album.get("pictures").getAsInt(); p++) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", call.origin() + "/img/album" + at + "-" + p + ".png");
                    image.addProperty("index", p);
                    image.addProperty("width", 96);
                    image.addProperty("height", 96);
                    image.addProperty("type", "png");
                    images.add(image);
                }
                JsonObject article = new JsonObject();
                article.add("title", album.get("title"));
                article.addProperty("item_type", 2);
                article.add("image", images);
                articles.add(article);
            }
            JsonObject page = new JsonObject();
            page.addProperty("index", String.valueOf((index + count) % albums.size()));
            page.add("article", articles);
            return page;
        }
        return null;
    }

    /** A card or push report: {"success": true} once its list of records is read. */
    private Object report(HttpCall call) {
        JsonObject answer = new JsonObject();
        try {
            JsonArray list = JsonParser.parseString(call.param("info", "")).getAsJsonObject().getAsJsonArray("list");
            synchronized (this) {
                reports += list.size();
            }
            System.out.println("localserver: " + call.path + " " + list.size() + " records, " + reports + " in all");
            answer.addProperty("success", true);
        } catch (RuntimeException e) {
            answer.addProperty("success", false);
        }
        return answer;
    }
}
