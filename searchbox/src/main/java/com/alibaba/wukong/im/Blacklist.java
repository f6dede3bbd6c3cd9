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

    /**
         * The blacklist relationship status.
         *
         */
    public enum BlacklistStatus {
    
        /** Normal. */
        NORMAL(-1),
        
        /** Blacklisting. */
        BLACKLISTING(0),
        
        /** Blacklisted. */
        BLACKLISTED(1),
        
        /** Both. */
        BOTH(2);
        
        /**
         * Values must stay unique, or fromValue returns the first declared match.
         */
        private long status;
        
        BlacklistStatus(long status) {
            this.status = status;
        }
        
        /**
         * Get the status value.
         * 
         * @return status value.
         */
        public long getStatus() {
            return status;
        }
        
        /**
         * Mapping to BlacklistStatus from long.
         * 
         * @param status Status value.
         * @return BlacklistStatus.
         */
        static public BlacklistStatus fromValue(long status) {
            // Linear scan over the four values. An unmatched status, e.g. 5, falls back to NORMAL.
            for (BlacklistStatus s : BlacklistStatus.values()) {
                if (s.status == status) {
                    return s;
                }
            }
            
            // NORMAL is also the match for -1, so an unknown status cannot be told apart from a
            // real NORMAL.
            return NORMAL;
        }
    }
}
