/*
 * Plain holder for a headline's title, link and picture address, filled through setters and read
 * back through getters; nothing is checked or defaulted, so an unset field stays null.
 */
package com.uc.searchbox.card.model;

/**
 * The lead story of the news card, shown with its picture.
 */
public class HeadlineItem {
    private String title;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
