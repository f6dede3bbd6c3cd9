/*
 * Serializable value object holding a Long record id and five strings, with plain getters and
 * setters. Gson annotations rename two of the fields in JSON, and toString prints every field.
 */
package com.uc.searchbox.db.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NovelHistory implements Serializable {

    private static final long serialVersionUID = -3452764239755886548L;

    private Long record_id;
    private String title;
    private String author;
    private String key;
    /**
     * Gson reads and writes this field under the JSON key "name", not "chapterName".
     */
    @SerializedName("name")
    private String chapterName;
    /**
     * JSON "id" fills cid, a String, and not record_id; record_id keeps its own key "record_id".
     */
    @SerializedName("id")
    private String cid;

    public NovelHistory() {
    }

    public NovelHistory(Long record_id) {
        this.record_id = record_id;
    }

    /**
     * Leaves record_id null.
     */
    public NovelHistory(String title, String author, String key, String chapterName, String cid) {
        this.title = title;
        this.author = author;
        this.key = key;
        this.chapterName = chapterName;
        this.cid = cid;
    }

    public NovelHistory(Long record_id, String title, String author, String key, String chapterName, String cid) {
        this.record_id = record_id;
        this.title = title;
        this.author = author;
        this.key = key;
        this.chapterName = chapterName;
        this.cid = cid;
    }

    /**
     * Returns record_id, not cid, even though the JSON key "id" maps to cid.
     */
    public Long getId() {
        return record_id;
    }

    public void setId(Long record_id) {
        this.record_id = record_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public String toString() {
        // Labels record_id as "id" in the output.
        return "NovelHistory{" +
                "id=" + record_id +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", key='" + key + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
