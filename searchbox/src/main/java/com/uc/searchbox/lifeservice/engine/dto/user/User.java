/*
 * Serializable user profile with numeric uid and openId, a display name and a logo string; Visitor
 * extends it to add a last visit time.
 */
package com.uc.searchbox.lifeservice.engine.dto.user;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -1349709579972096897L;

    /**
     * ucid
     */
    public long uid;

    /**
     * 用户名称
     */
    public String displayName;

    public long openId;

    /**
     * 用户icon
     */
    public String userLogo;

}
