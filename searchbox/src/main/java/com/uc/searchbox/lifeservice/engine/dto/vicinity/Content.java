/*
 * One content item used by Block and RecommendBlock: title, description, subtitle, image, button
 * label, link, channel, location and category id, all kept as strings.
 */
package com.uc.searchbox.lifeservice.engine.dto.vicinity;

import java.io.Serializable;

public class Content implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 7391469143322376138L;

    /**
     * 这个block的介绍
     */
    public String title;

    /**
     * 这个block的商家介绍
     */
    public String desc;
    public String subtitle;
    public String img;

    /**
     * 按钮展示的名称
     */
    public String button_name;

    public String link;

    public String channel;

    public String location;

    public String categoryId;
}
