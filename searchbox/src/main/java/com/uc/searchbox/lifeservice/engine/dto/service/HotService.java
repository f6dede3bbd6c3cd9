package com.uc.searchbox.lifeservice.engine.dto.service;

import java.io.Serializable;

/**
 * 生活服务搜索热词
 */
public class HotService implements Serializable {


    /**
     * 序列化id
     */
    private static final long serialVersionUID = -4533526999809830646L;

    /**
     * 要显示的搜索词
     */
    public String content;


}
