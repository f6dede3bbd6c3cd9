package com.uc.searchbox.lifeservice.engine.dto.user;

/**
 * 访客信息
 */
public class Visitor extends User {


    /**
     * 序列化id
     */
    private static final long serialVersionUID = -4658941108059644821L;

    /**
     * 最后访问时间
     */
    public long lastTime;
}
