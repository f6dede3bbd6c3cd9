/*
 * Gives one process-wide entry point to object pools, with one pool for each concrete Poolable
 * class. obtain takes a pooled instance or builds a new one, then fills it with the caller's
 * arguments. recycle sends an object back to the pool for its runtime class.
 */
package com.alibaba.mtl.appmonitor.cache;

import com.alibaba.mtl.appmonitor.error.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象池的管理类
 *
 */
public class PoolManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PoolManager instance = new PoolManager();

    public static PoolManager getInstance() {
        return instance;
    }

    /**
     * Only touched inside the synchronized getPool, since HashMap is not thread-safe.
     */
    private Map<Class<? extends Poolable>, ObjectPool<? extends Poolable>> pools = new HashMap<Class<? extends Poolable>, ObjectPool<? extends Poolable>>();

    private PoolManager() {
    }

    /**
     * 获取对象池中的对象
     * @param clazz 对象的类
     * @param initArgs 用于对象的初始化
     * @return 实现了Poolable的对象
     */
    @SuppressWarnings("unchecked")
    public <T extends Poolable> T obtain(Class<T> clazz, Object... initArgs) {
        ObjectPool<T> pool = getPool(clazz);
        T out = pool.acquire();
        if (out == null) {
            // newInstance needs an accessible no-argument constructor; if it fails, the error is
            // reported and obtain returns null.
            try {
                out = clazz.newInstance();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        if (out != null) {
            // fill runs on reused and new objects alike, so each caller gets state from its own
            // initArgs.
            out.fill(initArgs);
        }

        return out;
    }

    /**
     * 将对象回收至对象池
     */
    @SuppressWarnings("unchecked")
    public <T extends Poolable> void recycle(T target) {
        if (target != null) {
            // The pool is chosen by runtime class, so a subclass instance goes to its own pool and
            // not its declared type's.
            ObjectPool<T> pool = getPool((Class<T>) target.getClass());
            pool.release(target);
        }
    }

    /**
     * Synchronized so two threads asking for a new class at once still share one pool.
     */
    @SuppressWarnings("unchecked")
    synchronized private <T extends Poolable> ObjectPool<T> getPool(Class<T> clazz) {
        ObjectPool<T> result = (ObjectPool<T>) pools.get(clazz);
        if (result == null) {
            result = new ObjectPool<T>();
            pools.put(clazz, result);
        }

        return result;
    }
}
