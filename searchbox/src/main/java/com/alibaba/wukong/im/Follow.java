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

    /**
         * The follow relationship status.
         *
         */
    public enum FollowStatus {
        
        /** Followed by me. */
        FOLLOWING(0),
        
        /** Follower. */
        FOLLOWER(1),
        
        /** Both. */
        BOTHWAY_FOLLOW(2),
        
        /** Strange user. */
        STRANGE(-1);
        
        /**
         * Values must stay unique, since fromValue returns the first match.
         */
        private long status;
        
        FollowStatus(long status) {
            this.status = status;
        }
        
        /**
         * Get the status value.
         * 
         * @return Status value
         */
        public long getStatus() {
            return status;
        }
        
        /**
         * Mapping to FollowStatus from long.
         * 
         * @param status Status value.
         * @return FollowStatus.
         */
        static public FollowStatus fromValue(long status) {
            // Unmatched values, e.g. 3, fall back to STRANGE, the same result as -1. Declaration
            // order does not matter while values stay unique.
            for (FollowStatus s : FollowStatus.values()) {
                if (s.status == status) {
                    return s;
                }
            }
            
            return STRANGE;
        }
    }
}
