package com.alibaba.wukong.im;

/**
     * The device type.
     */
public class DeviceStatus$DeviceType {
        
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
