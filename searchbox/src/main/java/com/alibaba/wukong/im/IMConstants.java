package com.alibaba.wukong.im;
import com.alibaba.wukong.WKConstants;

/**
 * IM Module Constants.
 * 
 */
public class IMConstants {
    
    /**
     * The tag of IM's logs.
     */
    public static final String TAG = "WKIMLog";
    
    /**
     * Whether the user is available.
     */
    public static boolean USER_AVAILABLE = false;

    /**
         * Business error code.
         * 
         */
    public static class ErrorCode extends WKConstants.ErrorCode {
        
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
        public ErrorCode(IMConstants outer) {
            this.outer = outer;
        }
        
        /**
         * Set once by the constructor and never reassigned.
         */
        final IMConstants outer;
    }

    /**
         * IM's VERSION Constants.
         */
    public static class VERSION {
    
        /**
         * The sdk version number.
         */
        public static final int SDK_INT = 19;
        
        /**
         * IM's sdk version.
         */
        public static final String SDK = "1.4.3.1";
    }
}
