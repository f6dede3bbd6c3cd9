/*
 * Wraps an index string and a list of Article objects, with helpers that read, append and remove
 * by position without the caller checking whether the list exists yet.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.engine.dto.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticleList {
    private String index;
    private List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    /**
     * Empties the held list in place, so a list handed to setArticles is emptied for its owner
     * too; a null list stays null.
     */
    public void clear() {
        if (articles != null) {
            articles.clear();
        }
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(articles);
    }

    /**
     * The list is created only when something non-empty arrives, so an ArticleList that only ever
     * receives empty input keeps a null list.
     */
    public void addAll(List<Article> list) {
        if (!ListUtils.isEmpty(list)) {
            if (articles == null) {
                articles = new ArrayList<>();
            }
            articles.addAll(list);
        }
    }

    /**
     * Only the upper bound is checked, here and in removeArticle: a position at or past size()
     * gives null, and a negative one is passed on to the list.
     */
    public Article getArticle(int position) {
        return position < ListUtils.size(articles) ? articles.get(position) : null;
    }

    public int size() {
        return ListUtils.size(articles);
    }

    public Article removeArticle(int position) {
        return position < ListUtils.size(articles) ? articles.remove(position) : null;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
