/*
 * Maps one user JSON object onto public fields, giving every absent key a fixed default: empty
 * string for text, 0 for counts, -1 for province, city and verified_type, false for most flags and
 * true for allow_all_comment. The String overload parses raw text first and forwards to the
 * JSONObject overload, which Status.parse also calls for a status's embedded user.
 */
package com.uc.searchbox.commonui.share.sina.openapi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户实体类。 该类成员变量与 JSON 中 用户(user) 字段一一对应。
 */
public class User {

    /** 用户UID */
    public String id;
    /** 字符串型的用户UID */
    public String idstr;
    /** 用户昵称 */
    public String screenName;
    /** 友好显示名称 */
    public String name;
    /** 用户所在省级ID */
    public int province;
    /** 用户所在城市ID */
    public int city;
    /** 用户所在地 */
    public String location;
    /** 用户个人描述 */
    public String description;
    /** 用户博客地址 */
    public String url;
    /** 用户头像地址 */
    public String profileImageUrl;
    /** 用户的微博统一 URL 地址 */
    public String profileUrl;
    /** 用户的个性化域名 */
    public String domain;
    /** 用户的微号 */
    public String weihao;
    /** 性别 */
    public String gender;
    /** 粉丝数 */
    public int followersCount;
    /** 关注数 */
    public int friendsCount;
    /** 微博数 */
    public int statusesCount;
    /** 收藏数 */
    public int favouritesCount;
    /** 用户创建（注册）时间 */
    public String createdAt;
    /**
     * Read from the following key; false when the key is absent.
     */
    public boolean following;
    /** 是否允许所有人给我发私信，true：是，false：否 */
    public boolean allowAllActMsg;
    /** 是否允许标识用户的地理位置，true：是，false：否 */
    public boolean geoEnabled;
    /** 是否是微博认证用户，即加V用户，true：是，false：否 */
    public boolean verified;
    /**
     * Read from verified_type; -1 when the key is absent, which keeps an absent value apart from a
     * 0 sent in the JSON.
     */
    public int verifiedType;
    /** 用户备注信息 */
    public String remark;
    /** 是否允许所有人对我的微博进行评论，true：是，false：否 */
    public boolean allowAllComment;
    /** 用户大头像地址 */
    public String avatarLarge;
    /** 用户高清大头像地址 */
    public String avatarHd;
    /** 认证原因 */
    public String verifiedReason;
    /** 该用户是否关注当前登录用户，true：是，false：否 */
    public boolean followMe;
    /** 用户的在线状态 */
    public int onlineStatus;
    /** 用户的互粉数 */
    public int biFollowersCount;
    /** 用户当前的语言版本 */
    public String lang;

    /** 微光达人 */
    public String star;
    /** 微博会员 */
    public String mbtype;
    /** 会员等级 */
    public String mbrank;
    /** 屏蔽了的关键字 */
    public String blockWord;

    /**
     * 解析 user JSON 字符串。
     * 
     * @param jsonString
     * @return User 如果 jsonString 为合法的 user字符串，则返回相应的User，否则返回null。
     */
    public static User parse(String jsonString) {
        // A JSONException from malformed text is printed and turned into a null return, the same
        // result a null JSONObject gives in the overload below.
        try {
            return parse(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null input returns null; otherwise a User is always returned, with defaults filling every
     * key the object lacks.
     */
    public static User parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        User u = new User();
        // Every string field uses an explicit empty-string fallback, so a parsed User holds no
        // null strings for absent keys.
        u.id = json.optString("id", "");
        u.idstr = json.optString("idstr", "");
        u.screenName = json.optString("screen_name", "");
        u.name = json.optString("name", "");
        // Province and city fall back to -1 rather than 0 when absent.
        u.province = json.optInt("province", -1);
        u.city = json.optInt("city", -1);
        u.location = json.optString("location", "");
        u.description = json.optString("description", "");
        u.url = json.optString("url", "");
        u.profileImageUrl = json.optString("profile_image_url", "");
        u.profileUrl = json.optString("profile_url", "");
        u.domain = json.optString("domain", "");
        u.weihao = json.optString("weihao", "");
        u.gender = json.optString("gender", "");
        // Counts default to 0, so an absent count and a real zero look the same.
        u.followersCount = json.optInt("followers_count", 0);
        u.friendsCount = json.optInt("friends_count", 0);
        u.statusesCount = json.optInt("statuses_count", 0);
        u.favouritesCount = json.optInt("favourites_count", 0);
        u.createdAt = json.optString("created_at", "");
        u.following = json.optBoolean("following", false);
        u.allowAllActMsg = json.optBoolean("allow_all_act_msg", false);
        u.geoEnabled = json.optBoolean("geo_enabled", false);
        u.verified = json.optBoolean("verified", false);
        u.verifiedType = json.optInt("verified_type", -1);
        u.remark = json.optString("remark", "");
        // The only flag whose fallback is true: a user object without allow_all_comment is treated
        // as allowing comments.
        u.allowAllComment = json.optBoolean("allow_all_comment", true);
        u.avatarLarge = json.optString("avatar_large", "");
        u.avatarHd = json.optString("avatar_hd", "");
        u.verifiedReason = json.optString("verified_reason", "");
        u.followMe = json.optBoolean("follow_me", false);
        u.onlineStatus = json.optInt("online_status", 0);
        u.biFollowersCount = json.optInt("bi_followers_count", 0);
        u.lang = json.optString("lang", "");

        // star, mbtype and mbrank are kept as the strings received, with no numeric conversion.
        u.star = json.optString("star", "");
        u.mbtype = json.optString("mbtype", "");
        u.mbrank = json.optString("mbrank", "");

        u.blockWord = json.optString("block_word", "");
        return u;
    }
}
