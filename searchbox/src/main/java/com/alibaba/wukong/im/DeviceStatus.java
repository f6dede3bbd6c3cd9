package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 *Device Status interface.
 */
public interface DeviceStatus extends Serializable {
    
    /**
     * status() returns a plain int, so nothing forces it to be ONLINE or OFFLINE.
     */
    public static final int ONLINE = 1;
    
    public static final int OFFLINE = 2;
    
    /**
     * Get the type of this status.
     *
     * @return This status's type
     */
    DeviceStatus.StatusType type();

    /**
     * Get the status.
     *
     * @return this status.
     */
    int status();

    /**
     * Get the device type.
     *
     * @return this status's device.
     */
    int deviceType();

    /**
     * Get the last status time.
     *
     * @return this status's time.
     */
    long time();

    /**
         * The device type.
         */
    public class DeviceType {
        
        /** Unknown. */
        public static final int UNKNOWN = -1;
        
        /** Default. */
        public static final int DEFAULT = 0;
        
        /** Web. */
        public static final int WEB = 1;
        
        /** Android. */
        public static final int ANDROID = 2;
        
        /** iOS. */
        public static final int IOS = 3;
        
        /** Mac. */
        public static final int MAC = 4;
        
        /** Win. */
        public static final int WIN = 5;
        
    }

    /**
         * The device status type.
         */
    public enum StatusType {
        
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
        
        StatusType(int type) {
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
        static public StatusType fromValue(int type) {
            // Any value other than 1 or 2, e.g. 0, maps to UNKNOWN, the same result as -1.
            for (StatusType s : StatusType.values()) {
                if (s.getValue() == type) {
                    return s;
                }
            }
            
            return UNKNOWN;
        }
    }
}
