package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * Ordering is left to each implementation's compareTo. getTag returns a long with no meaning fixed
 * here.
 */
public interface Follow extends Serializable, Comparable<Follow> {
    
    /**
     * Get user's Id.
     *
     * @return user's Id.
     */
    long getOpenId();

    /**
     * Get last modify time.
     *
     * @return last modify time.
     */
    long getLastModify();

    /**
     * Get the tag.
     *
     * @return the tag
     */
    long getTag();
}
