/*
 * Plain holder for one video's title, link, picture address, description and source. Each setter
 * stores its argument as given, with no checks or defaults, so a field left unset stays null and
 * its getter returns null.
 */
package com.uc.searchbox.card.model;

/**
 * One video of the short-video card.
 */
public class VideoItem {
    private String title;
    private String url;
    private String imageUrl;
    private String description;
    private String source;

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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
