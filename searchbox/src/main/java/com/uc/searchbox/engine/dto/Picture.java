/*
 * Describes one image of a list or album and derives a sized request URL for it. getSuitableImgUrl
 * picks Wi-Fi or mobile size caps from the current network and the display density. It fits the
 * stored width and height inside those caps through getWiFiSize or getMobileSize, which write the
 * result into a caller-supplied two-element array. It then appends the fitted size to originalUrl
 * through buildBeautyUrl. buildWifiUrl and buildMobileUrl run the same fit for a fixed network
 * class on a URL that the caller passes. Album count, position, index, title and description are
 * plain fields set by the caller.
 */
package com.uc.searchbox.engine.dto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.NetworkUtil;

import java.io.Serializable;

public class Picture implements Serializable {
    /**
     * Size caps, width then height. BIG_* apply when display density is at least 2 and SMALL_*
     * apply below that. The WIFI pair is used on Wi-Fi unless a small image is asked for, and the
     * MOBILE pair is used otherwise. Every pair keeps a 1:5 width-to-height ratio.
     */
    public static final int BIG_MOBILE_MAX_WIDTH = 480;
    public static final int BIG_MOBILE_MAX_HEIGHT = 2400;
    public static final int BIG_WIFI_MAX_WIDTH = 640;
    public static final int BIG_WIFI_MAX_HEIGHT = 3200;

    public static final int SMALL_MOBILE_MAX_WIDTH = 320;
    public static final int SMALL_MOBILE_MAX_HEIGHT = 1600;
    public static final int SMALL_WIFI_MAX_WIDTH = 540;
    public static final int SMALL_WIFI_MAX_HEIGHT = 2700;

    private static final long serialVersionUID = -4370160312236345768L;
    /**
     * 缩略图
     * */
    private String thumbUrl;
    /**
     * 原始图片
     */
    private String originalUrl;
    /**
     * Compared against "gif" in getSuitableImgUrl, where a gif gets an empty URL.
     */
    private String type;

    public String getOriginalUrl() {
        return originalUrl;
    }

    /**
     * Same as the two-argument form with isSmall false, so on Wi-Fi the larger Wi-Fi caps apply.
     */
    public String getSuitableImgUrl(Context context){
       return getSuitableImgUrl(context,false);
    }

    /**
     * @param isSmall 为 true 时不论网络类型都按移动网络尺寸计算
     */
    public String getSuitableImgUrl(Context context,boolean isSmall){
        String suitUrl = "";
        // The result is never null: a missing originalUrl or a gif gives "". Every other case
        // returns a built string.
        if (TextUtils.isEmpty(originalUrl) || "gif".equals(type)) return suitUrl;
        int finalWidth = width, finalHeight = height;
        float scale = context.getResources().getDisplayMetrics().density;
        // Any network type other than TYPE_WIFI, whatever NetworkUtil reports, counts as mobile.
        boolean isWifi = NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
        int[] temps = new int[2];
        // isSmall forces the mobile caps even on Wi-Fi.
        if (isWifi&&!isSmall) {
            getWiFiSize(scale,temps);
        } else {
            getMobileSize(scale,temps);
        }
        // temps already holds the fitted size, so it is used as is. Example:
        // 1280x720 on Wi-Fi at density 2 gets 640x360 from getWiFiSize,
        // giving "&width=640&height=360&suitable=true".
        finalWidth = temps[0];
        finalHeight = temps[1];
        suitUrl = buildBeautyUrl(originalUrl, finalWidth, finalHeight);
        return suitUrl;
    }

    /**
     * 拼接合适的url_size
     */
    public static String buildBeautyUrl(String originUrl, int suitWidth, int suitHeight) {
        // The size always starts with "&", so it reads as extra query parameters only when
        // originUrl already holds a "?" query. Example: "a?id=1" with 320 and 180 gives
        // "a?id=1&width=320&height=180&suitable=true".
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(originUrl);
        sbUrl.append("&width=").append(suitWidth).append("&height=").append(suitHeight).append("&suitable=true");
        return sbUrl.toString();
    }

    /**
     * Fits this picture's own width and height to the Wi-Fi caps whatever the real network is. The
     * size is appended to the URL passed in, not to originalUrl, and no gif check is made.
     */
    public String buildWifiUrl(Context context, String originUrl) {
        float scale = context.getResources().getDisplayMetrics().density;
        int[] temps = new int[2];
        getWiFiSize(scale,temps);
        return buildBeautyUrl(originUrl, temps[0], temps[1]);
    }

    /**
     * Mobile counterpart of buildWifiUrl, with the same use of the passed URL and no gif check.
     */
    public String buildMobileUrl(Context context, String originUrl) {
        float scale = context.getResources().getDisplayMetrics().density;
        int[] temps = new int[2];
        getMobileSize(scale,temps);
        return buildBeautyUrl(originUrl, temps[0], temps[1]);
    }

    public void getWiFiSize(float scale,int[] temps){
        int maxWidth, maxHeight;
        int finalWidth = width, finalHeight = height;
        // Density 2 and above selects the larger caps; for example, density 1.5 gets 540x2700.
        if (scale >= 2) {
            maxWidth = BIG_WIFI_MAX_WIDTH;
            maxHeight = BIG_WIFI_MAX_HEIGHT;
        } else {
            maxWidth = SMALL_WIFI_MAX_WIDTH;
            maxHeight = SMALL_WIFI_MAX_HEIGHT;
        }
        // Only shrinks: an image already within both caps keeps its own size, e.g. 300x200 stays
        // 300x200.
        if (width > maxWidth || height > maxHeight) {

            // Compares the ratios by cross-multiplying. Example at density 1: 1000x800 gives
            // 1000*2700 >= 800*540, so width is capped, giving 540 x 800*540/1000 = 432. For non-negative
            // sizes, the branch taken never divides by zero.
            if ((long) width * maxHeight >= (long) height * maxWidth) {
                finalWidth = maxWidth;
                // Integer division truncates. For example, 1000x801 at density 1 gives a height of
                // 801*540/1000 = 432.
                finalHeight = height * maxWidth / width;
            } else {
                finalWidth = width * maxHeight / height;
                finalHeight = maxHeight;
            }
        }
        temps[0] = finalWidth;
        temps[1] = finalHeight;
    }

    /**
     * Same fit as getWiFiSize with the mobile caps. Example at density 2: 1200x900 gives 480 x
     * 900*480/1200 = 360. Example at density 1: 300x5000 takes the height branch and gives
     * 300*1600/5000 = 96 x 1600.
     */
    public void getMobileSize(float scale,int[] temps){
        int maxWidth, maxHeight;
        int finalWidth = width, finalHeight = height;
        if (scale >= 2) {
            maxWidth = BIG_MOBILE_MAX_WIDTH;
            maxHeight = BIG_MOBILE_MAX_HEIGHT;
        } else {
            maxWidth = SMALL_MOBILE_MAX_WIDTH;
            maxHeight = SMALL_MOBILE_MAX_HEIGHT;
        }
        if (width > maxWidth || height > maxHeight) {
            // Long products keep this comparison from overflowing int for large pixel sizes.
            if ((long) width * maxHeight >= (long) height * maxWidth) {
                finalWidth = maxWidth;
                finalHeight = height * maxWidth / width;
            } else {
                finalWidth = width * maxHeight / height;
                finalHeight = maxHeight;
            }
        }
        temps[0] = finalWidth;
        temps[1] = finalHeight;
    }

    /**
     * Set by the caller; nothing in this class derives it from index or albumCount.
     */
    public void setLastInAlbum(boolean lastInAlbum) {
        isLastInAlbum = lastInAlbum;
    }

    public boolean isLastInAlbum(){
        return isLastInAlbum;
    }

    /**
     * 是否是相册的最后一张
     * */
    private boolean isLastInAlbum;
    /**
     * 索引.
     */
    private int index;
    private String description;
    /**
     * 原始图片的宽.
     */
    private int width;
    /**
     * 原始图片的高.
     */
    private int height;
    /**
     * 图片的名称
     */
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int albumCount;

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    private int indexInAlbum;

    public int getIndexInAlbum() {
        return indexInAlbum;
    }

    public void setIndexInAlbum(int indexInAlbum) {
        this.indexInAlbum = indexInAlbum;
    }


    /**
     * Like buildBeautyUrl but without "&suitable=true". For example, "a?id=1" with 640 and 360
     * gives "a?id=1&width=640&height=360".
     */
    public static String buildSuitableSizeUrl(String originUrl,int suitWidth,int suitHeight){
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(originUrl);
        sbUrl.append("&width=").append(suitWidth).append("&height=").append(suitHeight);
        return sbUrl.toString();
    }
}
