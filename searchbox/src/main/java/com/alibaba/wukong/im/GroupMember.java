/*
 * Pairs a group member's User with their RoleType, both set through public fields.
 */
package com.alibaba.wukong.im;

public class GroupMember implements Member {

    public User mUser;
    public RoleType role;
    @Override
    public User user() {
        return mUser;
    }
    @Override
    public RoleType roleType() {
        return role;
    }
}
