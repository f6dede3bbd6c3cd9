/*
 * Pairs an index string with a list of Article objects; the setter stores the caller's list
 * reference as given, so later changes to that list show through here.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.engine.dto.Article;

import java.util.List;

public class ArticleSection {
    private String index;
    private List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
