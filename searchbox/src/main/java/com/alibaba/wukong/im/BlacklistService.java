/*
 * Declares the blocking operations keyed by openId: add, remove, page through and check blocked
 * users, with results delivered through Callback, plus registration of BlacklistListener objects.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import java.util.List;

/**
 * The users this user blocked.
 */
public interface BlacklistService {

    void addToBlacklist(long openId, Callback<Blacklist> callback);

    void removeFromBlacklist(long openId, Callback<Blacklist> callback);

    /**
     * offset and count page the list; fetchAllBlacklist takes no paging arguments.
     */
    void blacklist(int offset, int count, Callback<List<Blacklist>> callback);

    void getBlacklistStatus(long openId, Callback<Blacklist> callback);

    void addBlacklistListener(BlacklistListener listener);

    void removeBlacklistListener(BlacklistListener listener);

    void fetchAllBlacklist(Callback<List<Blacklist>> callback);
}
