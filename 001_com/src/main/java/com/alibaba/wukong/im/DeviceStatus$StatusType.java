package com.alibaba.wukong.im;

/**
     * The device status type.
     */
public enum DeviceStatus$StatusType {
        
        /** Unknow type. */
        UNKNOWN(-1),
        
        /** Action type. */
        ACTION(1),
        
        /** Status type. */
        STATUS(2);
        
        /**
         * Values must stay unique, since fromValue returns the first enum whose value matches.
         */
        private int type;
        
        DeviceStatus$StatusType(int type) {
            this.type = type;
        }
        
        /**
         * Get the type value.
         * 
         * @return type value.
         */
        public int getValue() {
            return type;
        }
        
        /**
         * Mapping to StatusType from type value.
         * 
         * @param type Type's value.
         * @return StatusType.
         */
        static public DeviceStatus$StatusType fromValue(int type) {
            // Any value other than 1 or 2, e.g. 0, maps to UNKNOWN, the same result as -1.
            for (DeviceStatus$StatusType s : DeviceStatus$StatusType.values()) {
                if (s.getValue() == type) {
                    return s;
                }
            }
            
            return UNKNOWN;
        }
    }
