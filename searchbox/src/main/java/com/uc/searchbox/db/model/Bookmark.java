/*
 * Plain serializable holder for one bookmark row: an optional numeric id, a title, a url and a
 * createTime. Each is nullable and set through the constructor or the setters.
 */
package com.uc.searchbox.db.model;

import java.io.Serializable;

/**
 * A bookmarked page.
 */
public class Bookmark implements Serializable {

    /**
     * Fixed so serialized bookmarks keep deserializing while the class changes in compatible ways.
     */
    private static final long serialVersionUID = 2306432386187373216L;

    private Long id;
    private String title;
    private String url;
    private Long createTime;

    public Bookmark() {
    }

    /**
     * Arguments go to the fields in the order given, and id may be null.
     */
    public Bookmark(Long id, String title, String url, Long createTime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
