/*
 * Declares follow-relation operations in both directions, paged by offset, timestamp and count,
 * with results delivered through Callback and changes reported to FollowListener.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import java.util.List;

/**
 * Who the user follows and who follows the user.
 */
public interface FollowService {

    void addFollowListener(FollowListener listener);

    void removeFollowListener(FollowListener listener);

    void listFollowings(int offset, long timestamp, int count, Callback<List<Follow>> callback);

    void listFollows(int offset, long timestamp, int count, Callback<List<Follow>> callback);

    void fetchAllFollows(Callback<List<Follow>> callback);

    /**
     * The parameter order here is tag then openId, the reverse of FollowRpc.follow(peerOpenId,
     * tag, ...).
     */
    void follow(long tag, long openId, Callback<Follow> callback);

    void unfollow(long tag, long openId, Callback<Follow> callback);

    void getStatus(long tag, long openId, Callback<Follow> callback);
}
