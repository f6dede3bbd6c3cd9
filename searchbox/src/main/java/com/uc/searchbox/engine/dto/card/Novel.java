/*
 * Card subclass built with card type 500004, whose annotated fields Gson fills from the server
 * keys. isEnd, update, reading and historyUrl have no annotation, so Gson would map them by their
 * own names.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

public class Novel extends ICard {
    private static final long serialVersionUID = 4512583298788038943L;
    @SerializedName(value = "title_field")
    public String name; // 书籍名称
    @SerializedName(value = "author_field")
    public String author; // 作者
    @SerializedName(value = "latest_chapter_field")
    public String chapter; // 最新章节
    @SerializedName(value = "status_field")
    public String status; // 书籍状态(连载/完结)
    @SerializedName(value = "smapp_detail_url")
    public String descUrl; // H5描述
    @SerializedName(value = "smapp_first_read_url")
    public String firstChapterUrl; // 第1章的阅读链接
    @SerializedName(value = "icon_field")
    public String img; // 封面

    public boolean isEnd; // 连载/完本
    /**
     * update is an int rather than a boolean, so callers compare it against a number; it is 0 when
     * unset.
     */
    public int update; // 是否有更新

    public String reading;
    public String historyUrl;

    public Novel() {
        super(500004);
    }
}
