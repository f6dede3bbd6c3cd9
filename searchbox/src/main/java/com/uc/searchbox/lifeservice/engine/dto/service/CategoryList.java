/*
 * Wraps a list of Category entries in one serializable object; list stays null until assigned.
 */
package com.uc.searchbox.lifeservice.engine.dto.service;

import java.io.Serializable;
import java.util.List;

/**
 * 服务分类请求dto
 */
public class CategoryList implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -2254145544616940791L;

    public List<Category> list;
}
