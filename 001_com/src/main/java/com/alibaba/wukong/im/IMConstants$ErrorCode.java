package com.alibaba.wukong.im;

import com.alibaba.wukong.WKConstants$ErrorCode;

/**
     * Business error code.
     * 
     */
public class IMConstants$ErrorCode extends WKConstants$ErrorCode {
        
        /**
         * Upload multimedia files failed error code.
         */
        public static final String ERR_CODE_UPLOADFAILED = "101005";
        
        /**
         * Upload multimedia files failed error message.
         */
        public static final String ERR_DESC_UPLOADFAILED = "UPLOAD_ERR";
        
        /**
         * Not enough space error code.
         */
        public static final String ERR_CODE_NOT_ENOUGH_SPACE = "101006";
        
        /**
         * Not enough space error message.
         */
        public static final String ERR_DESC_NOT_ENOUGH_SPACE = "NOT_ENOUGH_SPACE_ERR";
        
        /**
         * Database error code.
         */
        public static final String ERR_CODE_DATABASE = "101007";
        
        /**
         * Database error message.
         */
        public static final String ERR_DESC_DATABASE = "DATABASE_ERR";
        
        /**
         * Blacklist forbidden error code.
         */
        public static final String ERR_CODE_BLACKLIST = "101008";
        
        /**
         * Blacklist forbidden error message.
         */
        public static final String ERR_DESC_BLACKLIST = "BLACKLIST_ERR";
        
        /**
         * Canceled error code.
         */
        public static final String ERR_CODE_CANCELED = "101010";
        
        /**
         * Canceled error message.
         */
        public static final String ERR_DESC_CANCELED = "CANCELED_ERR";
        
        /**
         * Forbidden error code.
         */
        public static final String ERR_CODE_FORBIDDEN = "130015";
        
        /**
         * Forbidden error code.
         */
        public static final String ERR_CODE_FORBIDDEN0 = "130100";
        
        /**
         * Forbidden error message.
         */
        public static final String ERR_DESC_FORBIDDEN = "FORBIDDEN_ERR";
        
        /**
         * Sending frequent error code.
         */
        public static final String ERR_CODE_FREQUENT = "130101";
        
        /**
         * Sending frequent error message.
         */
        public static final String ERR_DESC_FREQUENT = "FREQUENT_ERR";
        
        /**
         * Codes are numeric strings, so compare them with equals, not ==. Both 130015 and 130100
         * map to ERR_DESC_FORBIDDEN, so a check for forbidden errors has to test both codes. The
         * constants are static and need no instance; only this constructor needs an IMConstants.
         */
        public IMConstants$ErrorCode(IMConstants outer) {
            this.outer = outer;
        }
        
        /**
         * Set once by the constructor and never reassigned.
         */
        final IMConstants outer;
    }
