/*
 * Holds one serializable article record whose fields are set through the constructor or setters
 * and read back through getters. The picture list is built lazily: on the first getPicList call it
 * is parsed from articleImage by PictureListParser and cached in picList, unless setPicList
 * already supplied a list. Later calls return the cached list without parsing again.
 */
package com.uc.searchbox.search.engine.dto;

import android.text.TextUtils;

import com.uc.searchbox.search.utils.PictureListParser;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable{

    private static final long serialVersionUID = 911348504114288503L;
    
    public static final int CARD_TYPE_PIC = 2;
    public static final int CARD_TYPE_HUMOR = 3;

    private String articleTitle;

    private String originalUrl;

    private String url;

    private String articleImage;

    private String recoid;

    private String thumbnails;
    
    private Integer itemType;
    
    private String content;

    /**
     * Cache for getPicList; stays null until it is parsed or set, and is not serialized
     * differently from the other fields.
     */
    private List<Picture> picList;

    public Article() {
        
    }

    /**
     * Leaves picList null, so the first getPicList call parses it from articleImage.
     */
    public Article(String articleTitle, String originalUrl, String url, String articleImage, String recoid,
            String thumbnails, Integer itemType, String content) {
        super();
        this.articleTitle = articleTitle;
        this.originalUrl = originalUrl;
        this.url = url;
        this.articleImage = articleImage;
        this.recoid = recoid;
        this.thumbnails = thumbnails;
        this.itemType = itemType;
        this.content = content;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArticleImage() {
        return articleImage;
    }

    /**
     * Changing the image string does not reset picList, so a list that was already parsed or set
     * is still returned afterwards.
     */
    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public String getRecoid() {
        return recoid;
    }

    public void setRecoid(String recoid) {
        this.recoid = recoid;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public List<Picture> getPicList() {
        // Returns early, and picList stays as it is, when articleImage is null or empty, or when a
        // list is already cached. If the parser returns null, the next call parses again.
        if (TextUtils.isEmpty(articleImage) || picList != null) {
            return picList;
        }

        picList = PictureListParser.parse(articleImage, null);

        return picList;
    }

    public void setPicList(List<Picture> pictures) {
        this.picList = pictures;
    }
    
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
