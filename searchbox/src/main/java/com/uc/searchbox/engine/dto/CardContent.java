/*
 * Mutable holder for one card's display values: a link URL, a title, an image URL, main and sub
 * content, and a button URL, each reached through a plain getter and setter.
 */
package com.uc.searchbox.engine.dto;

public class CardContent {
    private String url;
    /**
     * The m-prefixed fields back getTitle/setTitle and getContent/setContent; the public accessor
     * names drop the prefix.
     */
    private String mTitle;
    private String imageUrl;
    private String mContent;
    private String subContent;
    private String buttonUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }
}
