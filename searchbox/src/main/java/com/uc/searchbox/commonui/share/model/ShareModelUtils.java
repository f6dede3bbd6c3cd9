/*
 * Static factories and parsers that turn caller input into OriginalShareModel objects and helpers
 * shared by the platform models. createModelFromJson reads the H5 JSON parameters, maps the share
 * type and comma-separated disabled targets to enums, saves any passed bitmap through
 * ShareFileManager, and fills a new model. The bitmap and URL factories fill the same fields from
 * plain arguments. The truncation helpers and the default thumbnail loader are used by the QQ and
 * WeChat models when building their payloads.
 */
package com.uc.searchbox.commonui.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.uc.searchbox.commonui.share.ShareFileManager;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.ShareManager.Type;
import com.uc.searchbox.commonui.share.util.HtmlText;
import com.uc.searchbox.resources2.DrawableIds;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareModelUtils {

    /**
     * 网络图片地址model
     * 
     * @param type
     * @param title
     * @param summary
     * @param h5Link
     * @param imageUrl
     * @return
     */
    public static OriginalShareModel createImageUrlModel(
            Type type, String title, String summary,
            String h5Link, String imageUrl) {
        // Only the remote image URL is set, so consumers that look for a local path or bytes first
        // will fall back to this URL.
        OriginalShareModel model = new OriginalShareModel();
        model.setImageUrl(imageUrl);
        model.setType(type);
        model.setH5Link(h5Link);
        model.setTitle(title);
        model.setSummary(summary);
        return model;
    }

    /**
     * 本地图片model, 图片路径需要自己处理的
     * 
     * @return
     */
    public static OriginalShareModel createBitmapModel(Type type, String title,
            String content, String link, Bitmap bitmap) {
        OriginalShareModel model = new OriginalShareModel();
        // The bitmap is written to a file first and only its path is kept on the model; the Bitmap
        // object itself is not stored.
        applyBitmapPath(model, bitmap);
        model.setType(type);
        model.setH5Link(link);
        model.setTitle(title);
        model.setSummary(content);
        return model;
    }

    private static void applyBitmapPath(OriginalShareModel model, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // The file name is the current time in milliseconds as text; any exception is
                // printed and swallowed, leaving imagePath unset so the share proceeds without a
                // local image.
                model.setImagePath(ShareFileManager.getInstance().saveBitmap(""
                        + System.currentTimeMillis(), bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从json中解析图片裁切边距
     * 
     * @param params
     * @return
     */
    public static int[] parseCutArray(String params) {
        // Example: {"cut":[0,10,0,10]} gives {0,10,0,10}; invalid JSON, a missing "cut" key, a
        // length other than 4 or a non-integer entry all give null.
        int[] cut = null;
        try {
            JSONObject jsonObj = new JSONObject(params);
            cut = toIntArray4(jsonObj.optJSONArray("cut"));
        } catch (Exception e) {
        }
        return cut;
    }

    /**
     * 解析JSON，生成ShareModel实体
     * 
     * @param bitmap
     * @param params
     * @param target
     * @return
     */
    public static OriginalShareModel createModelFromJson(Bitmap bitmap,
            String params, String target) {
        try {
            JSONObject jsonObj = new JSONObject(params);
            // 标题
            final String title = jsonObj.optString("title", "");
            // An empty or missing "content" is replaced by a fixed default summary, so the model's
            // summary is never empty on this path.
            final String content = TextUtils.isEmpty(jsonObj
                    .optString("content", "")) ? "我在示例搜索App里发起一篇分享，来看看吧。"
                    : jsonObj.optString("content", "");// 摘要
            final String sourceUrl = jsonObj.optString("sourceUrl", "");// H5原始url
            final String shareTo = jsonObj.optString("target", "");// shareTo参数
            final String disableTarget = jsonObj.optString("disableTarget", ""); // 禁用分享渠道
            final String sourceTail = jsonObj.optString("source", "");// @标签
            final Type type = parseShareType(jsonObj.optString("shareType", ""));
            final ShareType[] disableTargets = parseDenyTargets(disableTarget);
            OriginalShareModel model = new OriginalShareModel();
            applyBitmapPath(model, bitmap);
            model.setType(type);
            // A non-empty "sourceUrl" in the JSON takes precedence over the target argument as the
            // share link.
            if (!TextUtils.isEmpty(sourceUrl)) {
                target = sourceUrl;
            }
            final String realTitle = TextUtils.isEmpty(title) ? "示例搜索App分享"
                    : title;
            model.setH5Link(target);
            model.setTitle(realTitle);
            model.setSummary(content);
            model.setDenyTarget(disableTargets);
            if (!TextUtils.isEmpty(sourceTail)) {
                model.setTail(sourceTail);
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parsing failure, including null or malformed params, is printed and yields null
        // instead of a model.
        return null;
    }

    private static int[] toIntArray4(JSONArray json) {
        // Exactly four entries are required; any other count gives null rather than a partial
        // array.
        if (json == null || json.length() != 4) {
            return null;
        }
        try {
            int[] cut = new int[4];
            for (int i = 0; i < 4; i++) {
                cut[i] = json.getInt(i);
            }
            return cut;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ShareType[] toShareTypes(String[] targets) {
        if (targets == null || targets.length == 0) {
            return null;
        }
        // A set collapses duplicates, so "qq,QQ, sinaweibo" gives two entries, QQ_FRIEND and SINA,
        // since names are trimmed and compared ignoring case; unknown names are skipped, and the
        // output order follows the set, not the input.
        Set<ShareType> set = new HashSet<ShareType>();
        for (String target : targets) {
            if (TextUtils.isEmpty(target)) {
                continue;
            }
            if (SINA.equalsIgnoreCase(target.trim())) {
                set.add(ShareType.SINA);
            } else if (QQ.equalsIgnoreCase(target.trim())) {
                set.add(ShareType.QQ_FRIEND);
            } else if (QZONE.equalsIgnoreCase(target.trim())) {
                set.add(ShareType.QQ_QZONE);
            } else if (WX.equalsIgnoreCase(target.trim())) {
                set.add(ShareType.WX);
            } else if (WX_TIMELINE.equalsIgnoreCase(target.trim())) {
                set.add(ShareType.WX_TIMELINE);
            }
        }

        // When nothing matched, null is returned instead of an empty array, which
        // containDenyTarget treats the same as no deny list.
        if (set.size() > 0) {
            ShareType[] types = new ShareType[set.size()];
            int index = 0;
            for (ShareType type : set) {
                types[index] = type;
                index++;
            }
            return types;
        }
        return null;
    }

    private static final String SINA = "sinaweibo";
    private static final String QQ = "qq";
    private static final String QZONE = "qzone";
    private static final String WX = "wechatfriends";
    private static final String WX_TIMELINE = "wechattimeline";

    /**
     * 默认的缩略图
     * 
     * @return
     */
    public static Bitmap loadDefaultThumbnail(Context context) {

        // The cast assumes the resource decodes to a BitmapDrawable; the returned bitmap belongs
        // to that drawable.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources()
                .getDrawable(DrawableIds.share_default_thumbnail);
        return drawable.getBitmap();
    }

    /**
     * QQ分享标题
     * 
     * @param title
     * @return
     */
    public static String truncateTitle(String title) {
        // Titles are cut with a limit of 20 and summaries with a limit of 60 through
        // HtmlText.truncate, and the QQ and WeChat payload builders both go through these two
        // helpers.
        return HtmlText.truncate(title, 20);
    }

    /**
     * QQ分享摘要
     * 
     * @param summary
     * @return
     */
    public static String truncateSummary(String summary) {
        return HtmlText.truncate(summary, 60);
    }

    /**
     * 解析shareType字符串
     * 
     * @param shareType
     * @return
     */
    public static Type parseShareType(String shareType) {
        // Only the exact lowercase strings "img" and "video" map to other types; empty input or
        // any other value, such as "IMG", falls back to WEB_PAGE.
        if (TextUtils.isEmpty(shareType)) {
            return Type.WEB_PAGE; // 默认为网页类型
        } else if (TextUtils.equals(shareType, "img")) {
            return Type.IMG;
        } else if (TextUtils.equals(shareType, "video")) {
            return Type.VIDEO;
        }
        return Type.WEB_PAGE;
    }

    /**
     * 解析disableTarget，格式“sinaweibo,qq,qzone”
     * 
     * @param disableTarget
     * @return
     */
    private static ShareType[] parseDenyTargets(String disableTarget) {
        // An empty string or null yields null without splitting; otherwise the comma-separated
        // names are handed to toShareTypes.
        return TextUtils.isEmpty(disableTarget) ? null : toShareTypes(disableTarget.split(","));
    }
}
