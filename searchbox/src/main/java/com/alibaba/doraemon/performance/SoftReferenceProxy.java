/*
 * Keeps one object per thread behind a soft reference, so the garbage collector may reclaim it
 * under memory pressure. get() returns the thread's cached object, or creates one through the
 * Creator when it is absent or collected. The Creator's validate can also swap a cached object for
 * a replacement.
 */
package com.alibaba.doraemon.performance;

import java.lang.ref.SoftReference;

/**
 * SoftReferenceProxy
 * <p>
 * 用于使用 SoftReference 管理对象的类
 * 
 */
public class SoftReferenceProxy<T> {

    /**
     * Each thread sees only its own reference in this slot.
     */
    private ThreadLocal<SoftReference<T>> mTLReference;

    private Creator<T> mCreator;

    public SoftReferenceProxy() {
        mTLReference = new ThreadLocal<SoftReference<T>>();
        this.mCreator = null;
    }

    /**
     * 设置一个 Creator
     * 
     * @param creator
     */
    public void setCreator(Creator creator) {
        mCreator = creator;
    }

    /**
     * 获得当前可用的对象
     * 
     * @return
     */
    public T get() {
        SoftReference<T> sr = mTLReference.get();
        T object = null;
        if (sr != null) {
            object = sr.get();
        }
        if (object != null) {
            // Without a creator, the cached object is returned unchanged.
            if (mCreator != null) {
                T validObject = mCreator.validate(object);
                // A non-null result from validate replaces the cache. For example, with
                // DDStringBuilderCreator a builder holding "ab" is swapped for a new empty one of
                // capacity 96, while an empty builder keeps being returned.
                if (validObject != null) {
                    mTLReference.remove();

                    SoftReference<T> newSr = new SoftReference<T>(validObject);
                    mTLReference.set(newSr);
                    return validObject;
                } else {
                    return object;
                }
            }
            return object;
        } else {
            // Reached on first use in a thread or after the soft reference was cleared; with no
            // creator, null is returned and nothing is cached, so the next call tries again.
            object = create();
            if (object != null) {
                SoftReference<T> newSr = new SoftReference<T>(object);
                mTLReference.set(newSr);
            }
            return object;
        }
    }

    /**
     * 创建一个实例
     * 
     * @return
     */
    private T create() {
        if (mCreator != null) {
            return mCreator.create();
        }

        return null;
    }

    public interface Creator<T> {

        /**
         * 创建一个实例
         */
        public T create();

        /**
         * 判断当前实例是否可用
         * 
         * @param object
         * @return
         */
        public T validate(T object);

    }

}
