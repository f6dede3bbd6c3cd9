/*
 * Carries an image's URL, pixel size, album position and type, and builds display URLs that add
 * width and height parameters. getSuitableImgUrl picks WiFi or mobile limits from the current
 * network, unless the caller forces mobile. getWiFiSize and getMobileSize fit the stored width and
 * height into limits chosen by screen density, keeping the aspect ratio. buildBeautyUrl appends
 * the result to the URL. The sizing reads the width and height fields, so these must be set before
 * any URL is built.
 */
package com.uc.searchbox.search.engine.dto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util.NetworkUtils;

import java.io.Serializable;

public class Picture implements Serializable {

    private static final long serialVersionUID = -4370160312236345768L;

    /**
     * Size limits in pixels: the BIG pair applies when display density is at least 2 and the SMALL
     * pair otherwise, and the WiFi limits are larger than the mobile ones.
     */
    public static final int SMALL_MOBILE_MAX_WIDTH = 320;
    public static final int SMALL_MOBILE_MAX_HEIGHT = 1600;
    public static final int BIG_MOBILE_MAX_WIDTH = 480;
    public static final int BIG_MOBILE_MAX_HEIGHT = 2400;
    public static final int SMALL_WIFI_MAX_WIDTH = 540;
    public static final int SMALL_WIFI_MAX_HEIGHT = 2700;
    public static final int BIG_WIFI_MAX_WIDTH = 640;
    public static final int BIG_WIFI_MAX_HEIGHT = 3200;

    /**
     * 原图URL
     */
    private String originalUrl;

    private String thumbUrl;

    private int index;

    private String description;

    private int width;

    private int height;
    
    private int indexInAlbum;
    
    private int albumCount;
    
    private boolean isLastInAlbum;

    private String title;
    
    private String type;
    
    public String getOriginalUrl() {
        return originalUrl;
    }

	public String getSuitableImgUrl(Context context) {
		return getSuitableImgUrl(context, false);
	}
	
	/**
     * 获取用于展示的图片URL
     */
    public String getSuitableImgUrl(Context context, boolean isForceMobile) {

        // An image without an original URL, or of type "gif", gets an empty string instead of a
        // sized URL.
        if (TextUtils.isEmpty(originalUrl) || "gif".equals(type)) {
            return "";
        }

        int suitableWidth = width;
        int suitableHeight = height;
        
        float oldDensity = context.getResources().getDisplayMetrics().density;
        
        boolean wifi = false;
        
        // Counts as WiFi only when the network type equals TYPE_WIFI; isForceMobile makes it use
        // the mobile limits even then.
        if (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            wifi = true;
        }
        
        int[] tempSize = new int[2];
        if (wifi && !isForceMobile) {
        	getWiFiSize(oldDensity, tempSize);
        } else {
        	getMobileSize(oldDensity, tempSize);
        }
        
        // The initial width and height copies are overwritten here by the fitted size from
        // getWiFiSize or getMobileSize.
        suitableWidth = tempSize[0];
        suitableHeight = tempSize[1];
        
        // tempSize already holds the fitted size. This step keeps it unchanged when the original
        // fits or a fitted side is zero, and otherwise recomputes the scaled side from the
        // original aspect ratio.
        if (width <= suitableWidth && height <= suitableHeight) {
            // 原始图片比组图要求的图片还小，采用原图大小即可
            suitableWidth = width;
            suitableHeight = height;
        } else if (suitableWidth > 0 && suitableHeight > 0) {
            // 缩放图片大小使其符合组图显示要求的大小
            if (width / suitableWidth >= height / suitableHeight) {  // 太宽了
                // Integer division compares whole-number ratios. Example: 1000x500 at density 2 on
                // mobile fits to 480x240, and since 1000/480=2 >= 500/240=2 this branch recomputes
                // 500*480/1000=240, leaving 480x240.
                suitableHeight = height * suitableWidth / width;
            } else {  // 太高了
                suitableWidth = width * suitableHeight / height;
            }
        }

        // Example: originalUrl "u" with 480x240 gives "u&width=480&height=240&suitable=true". The
        // parameters are joined with '&' and no '?' is added.
        return buildBeautyUrl(originalUrl, suitableWidth, suitableHeight);
    }

    /**
     * Appends the size parameters and suitable=true to the URL exactly as it is passed in.
     */
    public static String buildBeautyUrl(String originalUrl, int suitableWidth, int suitableHeight) {
        StringBuilder sb = new StringBuilder();
        sb.append(originalUrl);
        sb.append("&width=").append(suitableWidth).append("&height=").append(suitableHeight)
                .append("&suitable=true");
        return sb.toString();
    }
    
    /**
     * Always uses the WiFi limits, whatever the network, and sizes the URL passed in rather than
     * the originalUrl field, with no empty or gif check.
     */
    public String buildWifiUrl(Context context, String originalUrl) {
    	float oldDensity = context.getResources().getDisplayMetrics().density;
    	int[] tempSize = new int[2];
        getWiFiSize(oldDensity, tempSize);
    	return buildBeautyUrl(originalUrl, tempSize[0], tempSize[1]);
    }
    
    /**
     * The mobile counterpart of buildWifiUrl: always mobile limits, sizing the given URL.
     */
    public String buildMobileUrl(Context context, String url) {
    	float oldDensity = context.getResources().getDisplayMetrics().density;
    	int[] tempSize = new int[2];
    	getMobileSize(oldDensity, tempSize);
    	return buildBeautyUrl(url, tempSize[0], tempSize[1]);
    }
    
    /**
     * Writes the fitted width and height into size[0] and size[1], so size needs at least two
     * slots. An image already within the limits keeps its own size; a larger one is scaled so that
     * the dominant side hits its limit.
     */
    public void getWiFiSize(float oldDensity, int[] size) {
    	int suitableWidth = width;
        int suitableHeight = height;
    	
    	int maxWidth = oldDensity >= 2 ? BIG_WIFI_MAX_WIDTH : SMALL_WIFI_MAX_WIDTH;
        int maxHeight = oldDensity >= 2 ? BIG_WIFI_MAX_HEIGHT : SMALL_WIFI_MAX_HEIGHT;
        
        if (width <= maxWidth && height <= maxHeight) {
            // 原始图片比组图要求的图片还小，采用原图大小即可
            suitableWidth = width;
            suitableHeight = height;
        } else {
            // 缩放图片大小使其符合组图显示要求的大小
            if (width / maxWidth >= height / maxHeight) {  // 太宽了
                // Example at density 2: a 1300x2000 image gives 1300/640=2 >= 2000/3200=0, so it
                // is treated as too wide and becomes 640x(2000*640/1300)=640x984.
                suitableHeight = height * maxWidth / width;
                suitableWidth = maxWidth;
            } else {  // 太高了
                suitableWidth = width * maxHeight / height;
                suitableHeight = maxHeight;
            }
            
        }
        
        size[0] = suitableWidth;
        size[1] = suitableHeight;
    }
    
    /**
     * Same fitting as getWiFiSize but against the mobile limits, e.g. 480x2400 at density 2 and
     * 320x1600 below it.
     */
    public void getMobileSize(float oldDensity, int[] size) {
    	int suitableWidth = width;
        int suitableHeight = height;
    	
    	int maxWidth = oldDensity >= 2 ? BIG_MOBILE_MAX_WIDTH : SMALL_MOBILE_MAX_WIDTH;
        int maxHeight = oldDensity >= 2 ? BIG_MOBILE_MAX_HEIGHT : SMALL_MOBILE_MAX_HEIGHT;
        
        if (width <= maxWidth && height <= maxHeight) {
            // 原始图片比组图要求的图片还小，采用原图大小即可
            suitableWidth = width;
            suitableHeight = height;
        } else {
            // 缩放图片大小使其符合组图显示要求的大小
            if (width / maxWidth >= height / maxHeight) {  // 太宽了
                suitableHeight = height * maxWidth / width;
                suitableWidth = maxWidth;
            } else {  // 太高了
                suitableWidth = width * maxHeight / height;
                suitableHeight = maxHeight;
            }
            
        }
        
        size[0] = suitableWidth;
        size[1] = suitableHeight;
    }
    
    
    /**
     * The album fields are only stored and returned here; nothing in this class reads them for
     * sizing.
     */
    public void setLastInAlbum(boolean isLastInAlbum) {
    	this.isLastInAlbum = isLastInAlbum;
    }
    
    public boolean isLastInAlbum() {
    	return isLastInAlbum;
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
    
    public void setThumbUrl(String thumbUrl){
    	this.thumbUrl = thumbUrl;
    }
    
    public void setOriginalUrl(String originalUrl){
    	this.originalUrl = originalUrl;
    }
    
    public void setIndex(int index){
    	this.index = index;
    }
    
    public void setDescription(String description){
    	this.description = description;
    }
    
    public void setWidth(int width){
    	this.width = width;
    }
    
    public void setHeight(int height){
    	this.height = height;
    }
    
    public void setTitle(String title){
    	this.title = title;
    }
    
    public String getType(){
    	return type;
    }
    
    public void setType(String type){
    	this.type = type;
    }
    
    public int getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

	public int getIndexInAlbum() {
		return indexInAlbum;
	}

	public void setIndexInAlbum(int indexInAlbum) {
		this.indexInAlbum = indexInAlbum;
	}

	/**
     * 根据动态显示大小获取用于显示的图片URL
     * @param originalUrl  原图URL
     * @param suitableWidth 动态显示宽度
     * @param suitableHeight 动态显示高度
     */
    public static String buildSuitableSizeUrl(String originalUrl, int suitableWidth, int suitableHeight) {
        // Same format as buildBeautyUrl but without the suitable=true parameter, e.g. "u" with
        // 300x200 gives "u&width=300&height=200".
        StringBuilder sb = new StringBuilder();
        sb.append(originalUrl);
        sb.append("&width=").append(suitableWidth).append("&height=").append(suitableHeight);

        return sb.toString();
    }

}
