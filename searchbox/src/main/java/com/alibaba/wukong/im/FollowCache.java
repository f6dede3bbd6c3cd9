/*
 * Guards follow-relation reads and writes against a FollowDatabase with a read-write lock, and
 * traces bulk merges and bad arguments through TraceUtils. mergeFollows writes a batch under the
 * write lock and returns how many rows were stored. getFollows pages rows by relation status under
 * the same lock, and getFollow reads one row by open id. The constructor also builds a bounded,
 * access-ordered map.
 */
package com.alibaba.wukong.im;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Default cache implement to manage user follows and cache the follows to database.
 */
public class FollowCache {
    /**
     * Upper bound on map entries; the map evicts once it holds more than this.
     */
    private final int MAX_SIZE = 512;
    private FollowDatabase database = new FollowDatabase();

    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    /**
     * The least-recently-used cache cell
     */
    private LinkedHashMap<Long, FollowItem> cache;

    /**
     * Create the cache object
     */
    public FollowCache() {
        // Sized so 512 entries fit under the 0.75 load factor without a resize: ceil(512 / 0.75) +
        // 1 = 683 + 1 = 684.
        int initialCapacity = (int) (Math.ceil(MAX_SIZE / 0.75f) + 1);

        // With access order true, iteration runs from least to most recently used.
        // removeEldestEntry therefore drops the least recently used entry after any insert that
        // pushes the size past MAX_SIZE.
        cache = new LinkedHashMap<Long, FollowItem>(initialCapacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, FollowItem> eldest) {
                return size() > MAX_SIZE;
            }
        };
    }

    public int mergeFollows(List<FollowItem> follows) {
    	if(follows != null && !follows.isEmpty()) {
            // lock
            TraceWrapper trace = null;
            int nTotal = 0;
            try {
                mReadWriteLock.writeLock().lock();
                // trace
                trace = TraceUtils.startTrace("[TAG] FollowCache bkMerge");
                // count
                trace.info("[CACH] bulk merge, sz=" + follows.size());
                // merge to database
                nTotal = database.bulkMerge(follows);
                // A zero count covers both nothing written and a failed transaction, since
                // bulkMerge returns 0 on an exception.
                if (nTotal == 0) {
                    trace.error("[CACH] bulk merge err");
                }
                return nTotal;
            } finally {
                // lock
                mReadWriteLock.writeLock().unlock();
                // trace
                TraceUtils.endTrace(trace);
            }
        } else {
            TraceUtils.error("[TAG] FollowCache bkMerge", "[CACH] Param follows null");
        }
        return 0;
    }

    public FollowItem getFollow(long peerOpenId) {
        FollowItem item = null;

        /// FROM DATABASE //
        item = database.queryByOpenId(peerOpenId);

        return item;
    }
    public List<FollowItem> getFollows(int offset, int size, Follow.FollowStatus status) {
    	List<FollowItem> items = null;

        if (size < 1) {
            // trace
            TraceUtils.error("[TAG] FollowCache getFollows", "[CACH] Param status=" + status.getStatus());
            return items;
        }
        // lock
        try {
            // Takes the exclusive lock, so a status query never runs while a merge holds it.
            mReadWriteLock.writeLock().lock();

            if (status == Follow.FollowStatus.FOLLOWER) {
                items = database.queryFollowers(offset, size);
            } else if (status == Follow.FollowStatus.FOLLOWING) {
                items =  database.queryFollowing(offset, size);
            } else if (status == Follow.FollowStatus.BOTHWAY_FOLLOW) {
                items =  database.queryBothWay(offset, size);
            } else {
                // Any other status returns null; the finally block still releases the lock.
                return items;
            }

        } finally {
            // lock
            mReadWriteLock.writeLock().unlock();
        }
        return items;
    }
}
