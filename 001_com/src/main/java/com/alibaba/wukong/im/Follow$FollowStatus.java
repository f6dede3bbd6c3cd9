package com.alibaba.wukong.im;

/**
     * The follow relationship status.
     *
     */
public enum Follow$FollowStatus {
        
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
        
        Follow$FollowStatus(long status) {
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
        static public Follow$FollowStatus fromValue(long status) {
            // Unmatched values, e.g. 3, fall back to STRANGE, the same result as -1. Declaration
            // order does not matter while values stay unique.
            for (Follow$FollowStatus s : Follow$FollowStatus.values()) {
                if (s.status == status) {
                    return s;
                }
            }
            
            return STRANGE;
        }
    }
