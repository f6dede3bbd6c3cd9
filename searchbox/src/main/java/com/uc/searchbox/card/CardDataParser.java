/*
 * Turns server JSON strings into card models, and merges raw search hits into one grouped JSON
 * string. buildCardsJson sorts hits into one builder per section, chosen by card type and then by
 * card id or operation type. appendCardJson, mergeJsonSections and appendDataWrapper then stitch
 * those builders into a single "{data:{...}}" string whose section keys are unquoted. The other
 * public methods each build one model from one response, sharing the private helpers parseVideo,
 * parseBannerList and parseArticle, plus parsePictures; none keep state between calls. Most public
 * methods report a malformed or incomplete response by printing the stack trace and returning null
 * instead of a partial model.
 */
package com.uc.searchbox.card;

import android.text.TextUtils;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.card.model.ArticleList;
import com.uc.searchbox.card.model.ArticleSection;
import com.uc.searchbox.card.model.CardContent;
import com.uc.searchbox.card.model.CardGroup;
import com.uc.searchbox.card.model.CardSet;
import com.uc.searchbox.card.model.HeadlineItem;
import com.uc.searchbox.card.model.HotList;
import com.uc.searchbox.card.model.NewsItem;
import com.uc.searchbox.card.model.VideoItem;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.engine.dto.Picture;
import com.uc.searchbox.engine.dto.SearchHots;
import com.uc.searchbox.engine.dto.TextInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card data parser that transforms card json data into models.
 */
public class CardDataParser {

    /**
     * Scans the "hits" array and returns the first hit whose "_type" equals type; TextUtils.equals
     * also matches when both are null. It returns null when status is nonzero, numhits is zero, no
     * hit matches, or parsing fails.
     */
    public static JSONObject findHitByType(String json, String type) {
        JSONObject hit = null;

        String _type;
        try {
            JSONObject rootObject = new JSONObject(json);

            // getInt throws when "status" or "numhits" is missing, and the catch below turns that
            // into a null result.
            int headStatus = rootObject.getInt("status");
            int numhits = rootObject.getInt("numhits");
            if (headStatus == 0 && numhits != 0) {
                JSONArray hitArray = rootObject.getJSONArray("hits");
                if (hitArray != null && hitArray.length() != 0) {
                    for (int i = 0; i < hitArray.length(); i++) {
                        hit = hitArray.getJSONObject(i);

                        // getString throws when a hit has no "_type", which ends the whole scan
                        // with null even if a later hit would match.
                        _type = hit.getString("_type");
                        if (TextUtils.equals(_type, type)) {
                            return hit;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The json data construction content, construction method, merge card data according to the card type and sub-type, and then be resolved
     *
     * @param result New card data json format
     * @return The merged card data json format data
     */
    public static String buildCardsJson(String result) {
        // Each builder collects one section as "key:[obj,obj" with the array left open. It stays
        // null until the first hit of its kind, so sections with no hits are left out of the
        // output.
        StringBuilder nbaTeam = null;
        StringBuilder nbaStar = null;
        StringBuilder soapOpera = null;
        StringBuilder novel = null;
        StringBuilder star = null;
        StringBuilder onlyText = null;
        StringBuilder smallPic = null;
        StringBuilder bigPic = null;

        // Weather is kept as a single object rather than an array section.
        StringBuilder weather = null;

        try {
            JSONObject rootObject = new JSONObject(result);
            JSONObject contingentObject = rootObject.getJSONObject("data");
            if (contingentObject == null) {
                return null;
            }
            int status = contingentObject.getInt("status");
            int numhits = contingentObject.getInt("numhits");
            if (status != 0 || numhits == 0) {
                return null;
            }

            JSONArray hitArray = contingentObject.getJSONArray("hits");
            if (hitArray == null || hitArray.length() == 0) {
                return null;
            }
            JSONObject hit;
            JSONObject cardData;
            for (int i = 0; i < hitArray.length(); i++) {
                hit = hitArray.getJSONObject(i);
                if (hit == null) {
                    continue;
                }

                // getInt throws when a hit lacks either field, and that abandons the whole build
                // with null rather than skipping just that hit.
                int card_type = hit.getInt("_card_type");
                int card_id = hit.getInt("_card_id");

                // Type 2 hits are grouped by _card_id; ids other than the five listed are dropped
                // silently.
                if (2 == card_type) {
                    cardData = hit.getJSONObject("data");
                    if (cardData == null) {
                        continue;
                    }
                    if (500006 == card_id) {
                        nbaTeam = appendCardJson("nbaTeam", nbaTeam, cardData, hit, card_type, card_id, null);
                    } else if (500005 == card_id) {
                        nbaStar = appendCardJson("nbaStar", nbaStar, cardData, hit, card_type, card_id, null);
                    } else if (500003 == card_id) {
                        soapOpera = appendCardJson("soapOpera", soapOpera, cardData, hit, card_type, card_id, null);
                    } else if (500004 == card_id) {
                        novel = appendCardJson("novel", novel, cardData, hit, card_type, card_id, null);
                    } else if (500001 == card_id) {
                        star = appendCardJson("star", star, cardData, hit, card_type, card_id, null);
                    }

                } else if (3 == card_type) {
                    //Operation card, possibly including multiple data items
                    JSONArray array = hit.getJSONArray("data");
                    if (array != null && array.length() != 0) {//only get the first item
                        // Only the first element of the data array is used, and a "type" other
                        // than the three listed is ignored.
                        cardData = array.getJSONObject(0);
                        String type = cardData.getString("type");
                        if ("onlyText".equals(type)) {
                            onlyText = appendCardJson("onlyText", onlyText, cardData, hit, card_type, card_id, null);
                        } else if ("withLittlePic".equals(type)) {
                            smallPic = appendCardJson("smallPic", smallPic, cardData, hit, card_type, card_id, null);
                        } else if ("withBigPic".equals(type)) {
                            bigPic = appendCardJson("bigPic", bigPic, cardData, hit, card_type, card_id, null);
                        }
                    }
                } else if (1 == card_type){
                    cardData = hit.getJSONObject("data");
                    if (cardData == null) {
                        continue;
                    }
                    String hitType = hit.getString("_type");
                    //Weather card
                    if ("tianqi".equals(hitType)) {
                        // A fresh builder is made for every "tianqi" hit, so with several such
                        // hits the last one wins.
                        weather = new StringBuilder();
                        weather.append(cardData.toString());
                    }
                }
            }
            // Sections are merged in this fixed order whatever the hit order, so a star hit that
            // arrives before an nbaTeam hit still comes out after nbaTeam.
            StringBuilder result2 = null;
            if (nbaTeam != null) {
                result2 = mergeJsonSections(null, nbaTeam);
            }
            if (nbaStar != null) {
                result2 = mergeJsonSections(result2, nbaStar);
            }
            if (soapOpera != null) {
                result2 = mergeJsonSections(result2, soapOpera);
            }
            if (novel != null) {
                result2 = mergeJsonSections(result2, novel);
            }
            if (star != null) {
                result2 = mergeJsonSections(result2, star);
            }
            if (onlyText != null) {
                result2 = mergeJsonSections(result2, onlyText);
            }

            if (smallPic != null) {
                result2 = mergeJsonSections(result2, smallPic);
            }
            if (bigPic != null) {
                result2 = mergeJsonSections(result2, bigPic);
            }

            // Example: one nbaTeam hit plus a weather hit gives
            // "{data:{nbaTeam:[{...}],weather:{...}}}", where the two appended braces close the
            // section object and the outer object.
            if (weather != null) {
                if (result2 != null) {
                    // Weather joins the open section object as one more section.
                    return result2.append(",weather:").append(weather.toString()).append("}}").toString();
                }
                // With weather alone, the weather object itself becomes the value of data:
                // "{data:" + weather + "}" gives "{data:{...}}", with no "weather" key.
                result2 = appendDataWrapper(result2, weather).append("}");
                return result2.toString();
            } else {
                // When there are neither sections nor weather, control falls through to the null
                // return below.
                if (result2 != null) {
                    result2 = result2.append("}}");
                    return result2.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds one card object to a section builder, starting it as "prefix:[" on the first call and
     * adding a comma before later ones. For example, two calls give "nbaTeam:[{a},{b}". The array
     * is left open for mergeJsonSections to close. cardData is changed in place by copying the
     * hit's metadata into it.
     */
    private static StringBuilder appendCardJson(String prefix, StringBuilder nbaTeam, JSONObject cardData, JSONObject hit, int card_type, int card_id, String type) {
        StringBuilder result = nbaTeam;

        if (result == null) {
            result = new StringBuilder();
            result.append(prefix + ":[");
        } else {
            result.append(",");
        }

        try {
            // The puts run in order, so a hit without "_type" or "_card_ext" stops the remaining
            // puts at that point, yet the card is still appended below.
            cardData.put("_card_type", card_type);
            cardData.put("_card_id", card_id);
            cardData.put("_type", hit.getString("_type"));
            cardData.put("_card_ext", hit.getString("_card_ext"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = cardData.toString();
        if (!TextUtils.isEmpty(json)) {
            result.append(json);
        }
        return result;
    }

    /**
     * Opens "{data:{" on the first call and puts a comma before later sections. It also closes the
     * section array by appending "]" to the section builder itself, so each section may be merged
     * only once. The two outer braces stay open for the caller to close.
     */
    private static StringBuilder mergeJsonSections(StringBuilder result2, StringBuilder nbaTeam) {
        if (result2 == null) {
            result2 = new StringBuilder();
            result2.append("{data:{");
        } else {
            result2.append(",");
        }

        nbaTeam.append("]");
        result2.append(nbaTeam.toString());

        return result2;
    }

    /**
     * Starts a builder when result2 is null and writes "{data:" followed by the weather object,
     * leaving one brace for the caller to close.
     */
    private static StringBuilder appendDataWrapper(StringBuilder result2, StringBuilder weather) {
        if (result2 == null) {
            result2 = new StringBuilder();
        }
        result2.append("{data:");
        result2.append(weather.toString());
        return result2;
    }

    /**
     * Analysis of classified card data.
     *
     * @param json Card classification json data
     * @return Parsed cardSet objects
     */
    public static CardSet parseBannerModel(String json) {
        CardSet cardSet = null;
        try {
            JSONObject rootObject = new JSONObject(json);
            // Only the first element of the "data" array is read; "banner", "left" and "right" are
            // all required, and a missing key throws.
            JSONObject contingentObject = rootObject.getJSONArray("data").getJSONObject(0);
            JSONArray banner = contingentObject.getJSONArray("banner");
            JSONObject left = contingentObject.getJSONObject("left");
            JSONObject right = contingentObject.getJSONObject("right");
            cardSet = new CardSet();
            // An empty banner makes parseBannerList throw IllegalArgumentException, which the
            // generic catch below turns into a null CardSet.
            cardSet.setCards(parseBannerList(banner));
            cardSet.setLeading(parseVideo(left));
            cardSet.setTrailing(parseVideo(right));
        } catch (Exception e) {
            e.printStackTrace();
            cardSet = null;
        }
        return cardSet;
    }

    /**
     * Analysis of the search keywords.
     *
     * @param json Search keyword json data
     * @return Parsed to search the object
     */
    public static HotList parseHotSearches(String json) {
        // A single entry that lacks a field discards the whole list; an empty "data" array yields
        // an empty HotList.
        HotList hotList = null;
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray contentArray = rootObject.getJSONArray("data");
            hotList = new HotList();
            JSONObject content;
            for (int i = 0; i < contentArray.length(); i++) {
                SearchHots search = new SearchHots();
                content = contentArray.getJSONObject(i);
                search.hot = content.getInt("hot_flag");
                search.showWord = content.getString("title");
                search.qWord = content.getString("q");
                hotList.addHot(search);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hotList = null;
        }

        return hotList;
    }

    /**
     * Keeps the banner order and throws on a null or empty array instead of returning an empty
     * list.
     */
    private static List<VideoItem> parseBannerList(JSONArray banner) throws JSONException {
        if (banner == null || banner.length() == 0) {
            throw new IllegalArgumentException("banner should not null");
        }
        List<VideoItem> videos = new ArrayList<VideoItem>();
        JSONObject content;
        for (int i = 0; i < banner.length(); i++) {
            content = banner.getJSONObject(i);
            videos.add(parseVideo(content));
        }

        return videos;
    }

    /**
     * All five fields are required; getString throws when any of them is missing.
     */
    private static VideoItem parseVideo(JSONObject content) throws JSONException {
        if (content == null) {
            throw new IllegalArgumentException("video should not null");
        }
        VideoItem video = new VideoItem();
        video.setDescription(content.getString("desc"));
        video.setImageUrl(content.getString("imgurl"));
        video.setSource(content.getString("source"));
        video.setTitle(content.getString("title"));
        video.setUrl(content.getString("url"));
        return video;
    }

    /**
     * Parse news information.
     *
     * @param result Server returned news information
     * @return Analytical news card object
     */
    public static CardGroup parseNewsCard(String result) {
        try {
            JSONObject rootObject = new JSONObject(result);
            JSONArray newsContent = rootObject.getJSONArray("data");
            // At least five entries are required: entry 0 is the headline and entries 1 to 4 are
            // the news items.
            if (newsContent.length() < 5) {//Be careful, not enough returned news, not shown
                return null;
            }
            CardGroup cards = new CardGroup();
            JSONObject headline = newsContent.getJSONObject(0);
            String headlineTitle = headline.getString("content");
            // The headline's "content" is itself a JSON array held in a string, so it is parsed a
            // second time. Title and url come from that array's first element, while the image
            // comes from the outer entry.
            JSONArray headlineContent = new JSONArray(headlineTitle);
            headlineTitle = headlineContent.getJSONObject(0).getString("title");
            if (!TextUtils.isEmpty(headlineTitle)) {
                // Keeps only the text after the first "]"; for example "[Hot]Rain warning" becomes
                // "Rain warning".
                int start = headlineTitle.indexOf("[");
                int end = headlineTitle.indexOf("]");
                if (start != -1 && end != -1 && headlineTitle.length() > end) {
                    headlineTitle = headlineTitle.substring(end + 1);
                }
            }
            String url = headlineContent.getJSONObject(0).getString("url");

            HeadlineItem newHeadline = new HeadlineItem();
            newHeadline.setTitle(headlineTitle);
            newHeadline.setUrl(url);
            newHeadline.setImageUrl(headline.getString("img"));
            cards.setInfo(newHeadline);

            // Because at least five entries are guaranteed, this reads indices 1 to 4, exactly
            // four items, and ignores any later entries.
            for (int i = 1; i <= newsContent.length() && i <= 4; i++) {// the rest 4 at most
                JSONObject newContent = newsContent.getJSONObject(i);
                NewsItem newNews = new NewsItem();
                newNews.setTitle(newContent.getString("title"));
                // The type arrives as a string; a non-numeric value throws NumberFormatException,
                // which the catch below turns into a null card.
                newNews.setType(CardGroup.getCategoryLabel(Integer.valueOf(newContent.getString("type"))));
                newNews.setUrl(newContent.getString("url"));
                cards.getCards().add(newNews);
            }

            return cards;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Article card parsing.
     *
     * @param result The server returns data
     * @return Parsed article card card
     */
    public static ArticleList parseArticleGroup(String result) {
        try {
            ArticleList list = new ArticleList();
            JSONObject rootObject = new JSONObject(result);
            JSONObject dataObject = rootObject.getJSONObject("data");
            list.setIndex(dataObject.getString("index"));

            JSONArray articleArray = dataObject.getJSONArray("article");
            // An empty article array gives null even though the index was already read.
            if (articleArray.length() == 0) {
                return null;
            }

            List<Article> articles = new ArrayList<Article>();
            for (int i = 0; i < articleArray.length(); i++) {
                // parseArticle returns null for an article that fails, and that null is still
                // added, so the list can hold null entries.
                articles.add(parseArticle(articleArray.getJSONObject(i)));
            }
            list.setArticles(articles);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses opt getters, so missing fields become an empty string or 0 instead of failing. Only an
     * exception from the image handling makes it return null.
     */
    private static Article parseArticle(JSONObject object) {
        Article article = null;
        try {
            article = new Article();
            article.setArticleTitle(object.optString("title"));
            article.setItemType(object.optInt("item_type"));
            JSONArray image = object.optJSONArray("image");
            if (image != null && image.length() > 0) {
                // The bare image array is wrapped as "{image:[...]}" so parsePictures can read it
                // under the key "image". The same string is also stored as the article image.
                String preParsePic = "{image:" + image + "}";
                List<Picture> pictures = parsePictures(preParsePic, article.getArticleTitle());
                article.setArticleImage(preParsePic);
                article.setPicList(pictures);
            }
            article.setOriginalUrl(object.optString("original_url"));
            article.setUrl(object.optString("url"));
            article.setContent(object.optString("content"));
            article.setRecoid(object.optString("recoid"));
        } catch (Exception e) {
            e.printStackTrace();
            article = null;
        }

        return article;
    }

    /**
     * Picture list data parse.
     *
     * @param result The data containing the image array
     * @return The parsed image card object list
     */
    public static List<Picture> parsePictures(String result, String title) {
        // Returns null for empty input, a missing or empty "image" array, or any entry missing a
        // required field. Only JSONException is caught here, so other exceptions reach the caller.
        List<Picture> beauties = null;
        try {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject rootObject = new JSONObject(result);
            JSONArray imageArray = rootObject.getJSONArray("image");
            if (imageArray == null || imageArray.length() <= 0) {
                return null;
            }
            int number = imageArray.length();
            beauties = new ArrayList<Picture>(number);
            // When the caller's title is empty, every picture gets the app's default title string
            // resource instead.
            String beautyTitle = TextUtils.isEmpty(title) ? AppState.getAppContext().getResources().getString(R.string.beauty_pic_default_title) : title;
            for (int i = 0; i < number; i++) {
                JSONObject beautyJson = imageArray.getJSONObject(i);
                String url = beautyJson.getString("url");
                int index = beautyJson.getInt("index");
                int width = beautyJson.getInt("width");
                int height = beautyJson.getInt("height");
                //description is optional
                String desc = beautyJson.optString("description");
                String type = beautyJson.getString("type");
                Picture picture = new Picture();
                picture.setTitle(beautyTitle);
                picture.setHeight(height);
                picture.setWidth(width);
                picture.setIndex(index);
                picture.setOriginalUrl(url);
                picture.setDescription(desc);
                picture.setType(type);
                // Album position is 1-based and separate from the server's "index"; for three
                // images, the second gets indexInAlbum 2 and albumCount 3.
                picture.setIndexInAlbum(i + 1);
                picture.setAlbumCount(number);
                beauties.add(picture);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            beauties = null;
        }
        return beauties;
    }

    /**
     * Article card parse.
     *
     * @param json Server returned json format data
     * @return Returned to the article card object
     */
    public static ArticleSection parseArticleModel(String json) {
        // Reads the same layout as parseArticleGroup but fills an ArticleSection, and any failure
        // yields null.
        ArticleSection section = null;
        try {
            section = new ArticleSection();
            JSONObject rootObject = new JSONObject(json);
            JSONObject dataObject = rootObject.getJSONObject("data");
            section.setIndex(dataObject.getString("index"));

            JSONArray articleArray = dataObject.getJSONArray("article");
            if (articleArray.length() == 0) {
                return null;
            }

            List<Article> articles = new ArrayList<Article>();
            for (int i = 0; i < articleArray.length(); i++) {
                articles.add(parseArticle(articleArray.getJSONObject(i)));
            }
            section.setArticles(articles);
        } catch (Exception e) {
            e.printStackTrace();
            section = null;
        }
        return section;
    }

    /**
     * Parses the tab configuration and its item list; returns null unless the status is 0.
     */
    public static CardContent parseTabConfig(String json) {
        // Returns null when the inner status is nonzero or a required key is missing. Both
        // "tab_conf" and the inner "data" array must be present, because getJSONArray throws
        // otherwise. An empty array just leaves its list unset.
        CardContent content = null;
        try {
            content = new CardContent();

            JSONObject rootObject = new JSONObject(json);
            JSONObject dataObject = rootObject.getJSONObject("data");
            int status = dataObject.getInt("status");
            if (status == 0) {
                JSONObject contentObject = dataObject.getJSONObject("data");
                JSONArray tab_conf = contentObject.getJSONArray("tab_conf");
                if (tab_conf != null && tab_conf.length() > 0) {
                    int number = tab_conf.length();
                    List<TextInfo> items = new ArrayList<TextInfo>(number);
                    for (int i = 0; i < number; i++) {
                        JSONObject tabItem = tab_conf.getJSONObject(i);
                        TextInfo textInfo = new TextInfo();
                        textInfo.setSuffix(tabItem.getString("url"));
                        textInfo.setPrefix(tabItem.getString("icon"));
                        textInfo.setText(tabItem.getString("name"));
                        items.add(textInfo);
                    }
                    content.setTopItems(items);
                }

                JSONArray subInfo = contentObject.getJSONArray("data");
                if (subInfo != null && subInfo.length() > 0) {
                    int number = subInfo.length();
                    // The fully qualified name is needed because the imported
                    // card.model.CardContent uses the same simple name.
                    List<com.uc.searchbox.engine.dto.CardContent> items = new ArrayList<com.uc.searchbox.engine.dto.CardContent>(number);
                    for (int i = 0; i < number; i++) {
                        JSONObject tab_data_item = subInfo.getJSONObject(i);
                        com.uc.searchbox.engine.dto.CardContent subContent = new com.uc.searchbox.engine.dto.CardContent();
                        subContent.setImageUrl(tab_data_item.getString("YHUpdateTime"));
                        subContent.setUrl(tab_data_item.getString("YHItemPicture"));
                        subContent.setButtonUrl(tab_data_item.getString("NormalizedUrl"));
                        subContent.setSubContent(tab_data_item.getString("YHSubTitle"));
                        subContent.setContent(tab_data_item.getString("Title"));
                        subContent.setTitle(tab_data_item.getString("YHCouponSource"));
                        //Others not processed
                        items.add(subContent);
                    }
                    content.setBottomItems(items);
                }
            } else {
                content = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }
}
