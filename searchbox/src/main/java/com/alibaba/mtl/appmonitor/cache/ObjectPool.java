/*
 * Keeps up to 20 cleaned objects for reuse and counts requests and hits, both per pool and across
 * all pools. acquire hands out a pooled object or null, and release cleans an object and queues
 * it. pooledIds holds the identity hash of each queued object, so an object released twice while
 * still queued goes in only once. acquire removes that hash again, so the object can be released
 * after its next use.
 */
package com.alibaba.mtl.appmonitor.cache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 进行对象重用的对象池
 */
public class ObjectPool<T extends Poolable> {
    // 对象池大小的上限
    private  final int maxSize = 20;
    private Integer sizeHint = null;

    // 请求的次数
    private static AtomicLong totalAcquire = new AtomicLong(0);
    // 命中的次数
    private static AtomicLong totalReuse = new AtomicLong(0);
    // 请求的次数
    private AtomicLong acquireCount = new AtomicLong(0);
    // 命中的次数
    private AtomicLong reuseCount = new AtomicLong(0);

    // 对象池存储对象的队列
    private ConcurrentLinkedQueue<T> pool = new ConcurrentLinkedQueue<T>();
    // 已经回收至对象池的对象ID
    private Set<Integer> pooledIds = new HashSet<Integer>();

    public ObjectPool() {

    }

    /**
     * 从对象池申请对象
     */
    public T acquire() {
        // The static totals are shared by every pool; the instance counters belong to this pool
        // only.
        totalAcquire.getAndIncrement();
        acquireCount.getAndIncrement();
        // poll returns null on an empty queue, and acquire then returns null for the caller to
        // create an object.
        T out = pool.poll();
        if (out != null) {
            /*
             * 如果命中，则对象被重用
             */
            synchronized (pooledIds) {
                // The hash is removed on reuse, so a later release of this object is accepted
                // again.
                pooledIds.remove(System.identityHashCode(out));
            }
            reuseCount.getAndIncrement();
            totalReuse.getAndIncrement();
        }
        return out;
    }

    /**
     * 将对象回收至对象池
     */
    public void release(T obj) {
        // clean runs even when the pool is full and the object is then dropped.
        obj.clean();
        if (pool.size() < maxSize) {
            synchronized (pooledIds) {
                int code = System.identityHashCode(obj);
                /**
                 * 判断，避免重复回收
                 */
                if (!pooledIds.contains(code)) {
                    pooledIds.add(code);
                    pool.offer(obj);
                }
            }
        }
    }
}
