/*
 * Extends User with a single long field, favoTime, and adds nothing else.
 */
package com.uc.searchbox.lifeservice.engine.dto.user;

/**
 * 收藏者（默认是用户）
 */
public class Collector extends User {

    private static final long serialVersionUID = 1700948389024434581L;

    /**
     * 收藏的时间，时间戳
     */
    public long favoTime;
}
