/*
 * Holds one search result as fifteen package-private fields, with public accessors that only read
 * or replace a field. Every field except id is a String, so values such as date, price and rating
 * stay as text and any parsing or formatting is left to the caller. A new instance has id 0 and
 * every String null until a setter runs.
 */
package com.uc.searchbox.engine.dto;

public class SearchResultDto {
    /**
     * id is the only numeric field; it stays 0 when setId is never called.
     */
    int id;
    String url;
    String title;
    String subtitle;
    String image;
    String author;
    String date;
    String source;
    String summary;
    String category;
    String tag;
    /**
     * status, price and rating are kept as raw text, so no numeric range or format is enforced
     * here.
     */
    String status;
    String price;
    String rating;
    String channel;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
