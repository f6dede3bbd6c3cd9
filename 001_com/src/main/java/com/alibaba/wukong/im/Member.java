package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * 成员接口
 *
 */
public interface Member extends Serializable {

    /**
     * 成员角色
     * @return {@link com.alibaba.wukong.im.Member$RoleType}
     */
    Member$RoleType roleType();

    /**
     * 返回{@link com.alibaba.wukong.im.User}
     * @return
     */
    User user();
}
