/*
 * Keeps the blacklist in the database behind a read-write lock. bulkMerge writes a batch under the
 * write lock and returns the non-null items it stored. getBlacklist pages through blacklisted rows
 * under the read lock, and getByOpenId reads one row straight from the database. The constructor
 * builds the database helper and an access-ordered LruCacheMap sized for 512 entries.
 */
package com.alibaba.wukong.im;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BlacklistCache {

    private LinkedHashMap<Long, BlacklistItem> cache;
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    private final int maxSize = 512;
    private BlacklistDatabase database;

    public BlacklistCache() {
        database = new BlacklistDatabase();

        // 512 / 0.75 = 682.67; ceil gives 683, and adding one gives 684. The map's resize
        // threshold then stays above 512, so it does not rehash before eviction starts.
        int initialCapacity = (int) Math.ceil(maxSize / 0.75F) + 1;
        cache = new LruCacheMap(this, initialCapacity, 0.75F, true);
    }

    public ArrayList<BlacklistItem> bulkMerge(List<BlacklistItem> items) {
        if (null == items || items.isEmpty()) {
            TraceUtils.error("[TAG] BlacklistCache bkMerge", "[CACH] Param follows null");
            return null;
        }

        ArrayList<BlacklistItem> list = null;
        TraceWrapper trace = null;
        try {
            mReadWriteLock.writeLock().lock();
            trace = TraceUtils.startTrace("[TAG] BlacklistCache bkMerge");
            trace.info("[CACH] bulk merge, sz=" + items.size());

            // A count of 0 covers an unavailable database, a failed write and a list made only of
            // nulls.
            if (0 == database.bulkMerge(items)) {
                trace.error("[CACH] bulk merge err");
                return list;
            }

            // Reached only after the database reported a non-zero count. The returned list keeps
            // input order and drops nulls, so [a, null, b] comes back as [a, b].
            list = new ArrayList<BlacklistItem>();
            for (BlacklistItem temp : items) {
                if (null == temp) {
                    continue;
                }

                list.add(temp);
            }
            return list;
        } finally {
            mReadWriteLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    public BlacklistItem getByOpenId(long openid) {
        return database.getByOpenId(openid);
    }

    public List<BlacklistItem> getBlacklist(int offset, int total) {
        // A zero or negative page size returns null before the lock is taken. offset is passed on
        // unchecked.
        if (total < 1) {
            TraceUtils.error("[TAG] BlacklistCache ", "[CACH] getBlacklist");
            return null;
        }

        try {
            mReadWriteLock.readLock().lock();

            return database.listBlacklist(offset, total);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }
}
