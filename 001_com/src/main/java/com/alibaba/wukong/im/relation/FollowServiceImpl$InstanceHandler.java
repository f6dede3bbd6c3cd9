package com.alibaba.wukong.im.relation;

/**
 * Lazy holder: the JVM loads this class once, so sInstance is created once without locking.
 */
class FollowServiceImpl$InstanceHandler {

    public static FollowServiceImpl sInstance = new FollowServiceImpl();

    private FollowServiceImpl$InstanceHandler() {
    }
}
