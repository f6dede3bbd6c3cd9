/*
 * Serializable holder for one IM account value, a long openId that is 0 until set.
 */
package com.uc.searchbox.lifeservice.engine.dto.service;

import java.io.Serializable;

/**
 * IM账号
 */
public class IMAccount implements Serializable {


    /**
     * 序列化id
     */
    private static final long serialVersionUID = 276142935535473358L;

    public long openId;
}
