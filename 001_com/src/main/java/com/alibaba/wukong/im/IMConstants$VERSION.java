package com.alibaba.wukong.im;

/**
     * IM's VERSION Constants.
     */
public class IMConstants$VERSION {
    
        /**
         * The sdk version number.
         */
        public static final int SDK_INT = 19;
        
        /**
         * IM's sdk version.
         */
        public static final String SDK = "1.4.3.1";
    }
