/*
 * Turns one status JSON object into a flat record, copying scalar fields with optString,
 * optBoolean and optInt and handing nested objects to GeoInfo.parse, User.parse, Visible.parse
 * and, for a reposted status, to itself. StatusList.parse calls it once per array element. Absent
 * nested objects leave the matching field null.
 */
package com.uc.searchbox.commonui.share.sina.openapi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Status {
    public String createdAt;
    public String id;
    public String mid;
    public String idstr;
    public String text;
    public String source;
    public boolean favorited;
    public boolean truncated;
    public String inReplyToStatusId;
    public String inReplyToUserId;
    public String inReplyToScreenName;
    public String thumbnailPic;
    public String bmiddlePic;
    public String originalPic;
    public GeoInfo geo;
    public User user;
    public Status retweetedStatus;
    public int repostsCount;
    public int commentsCount;
    public int attitudesCount;
    public int mlevel;
    public Visible visible;
    public ArrayList<String> picUrls;

    /**
     * Null input returns null, which is also how a missing retweeted_status, geo, user or visible
     * object ends up as a null field.
     */
    public static Status parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        Status s = new Status();
        s.createdAt = json.optString("created_at");
        s.id = json.optString("id");
        s.mid = json.optString("mid");
        s.idstr = json.optString("idstr");
        s.text = json.optString("text");
        s.source = json.optString("source");
        s.favorited = json.optBoolean("favorited", false);
        s.truncated = json.optBoolean("truncated", false);
        s.inReplyToStatusId = json.optString("in_reply_to_status_id");
        s.inReplyToUserId = json.optString("in_reply_to_user_id");
        s.inReplyToScreenName = json.optString("in_reply_to_screen_name");
        s.thumbnailPic = json.optString("thumbnail_pic");
        s.bmiddlePic = json.optString("bmiddle_pic");
        s.originalPic = json.optString("original_pic");
        s.geo = GeoInfo.parse(json.optJSONObject("geo"));
        s.user = User.parse(json.optJSONObject("user"));
        // Recursive: the nested status is parsed with the same rules, and recursion stops when
        // retweeted_status is absent or not an object, since optJSONObject then returns null.
        s.retweetedStatus = parse(json.optJSONObject("retweeted_status"));
        s.repostsCount = json.optInt("reposts_count");
        s.commentsCount = json.optInt("comments_count");
        s.attitudesCount = json.optInt("attitudes_count");
        // Unlike the three counts, which fall back to 0, a missing mlevel becomes -1.
        s.mlevel = json.optInt("mlevel", -1);
        s.visible = Visible.parse(json.optJSONObject("visible"));
        JSONArray array = json.optJSONArray("pic_urls");
        // picUrls stays null when pic_urls is absent or empty, so callers must check for null
        // rather than for an empty list.
        if (array != null && array.length() > 0) {
            final int len = array.length();
            s.picUrls = new ArrayList<String>(len);
            for (int i = 0; i < len; i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array; for example three entries, one of them a plain string, give two URLs.
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    s.picUrls.add(o.optString("thumbnail_pic"));
                }
            }
        }
        return s;
    }
}
