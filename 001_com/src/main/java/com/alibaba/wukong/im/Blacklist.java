package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * Ordering comes from each implementation's compareTo; this interface fixes none.
 */
public interface Blacklist extends Serializable, Comparable<Blacklist> {
    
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
}
