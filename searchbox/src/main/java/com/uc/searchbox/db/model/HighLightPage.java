package com.uc.searchbox.db.model;

/**
 * A highlight article page that the user has liked, by its detail path.
 */
public class HighLightPage {

    private Long id;
    private String url;

    public HighLightPage() {
    }

    public HighLightPage(Long id, String url) {
        this.id = id;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
