package com.alibaba.wukong.im.conversation;

import java.io.Serializable;

/**
 * A member of a conversation: the user, the profile version known and the role.
 */
public class MemberRole implements Serializable {
    public long mOpenId;
    public long mTag;
    public int mRole;
}
