/*
 * A recommendation block that pairs content items with a list of full Service objects, plus a type
 * and title; unlike Block it has no sub-blocks or Local item.
 */
package com.uc.searchbox.lifeservice.engine.dto.vicinity;

import com.uc.searchbox.lifeservice.engine.dto.service.Service;

import java.io.Serializable;
import java.util.List;

public class RecommendBlock implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 4136041516811217986L;
    /**
     * 区块内容
     */
    public List<Content> contents;
    /**
     * 推荐的服务
     */
    public List<Service> recommends;
    public int type;
    public String title;
}
