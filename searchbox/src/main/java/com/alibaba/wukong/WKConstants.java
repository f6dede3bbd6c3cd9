/*
 * Shared SDK constants: a log tag, paired string tables of numeric result codes and their text
 * descriptions, and a server environment enum whose string value is exposed through getValue.
 */
package com.alibaba.wukong;

public class WKConstants {
	
    /**
     * Base log tag; AuthConstants declares its own TAG, which hides this one when it is accessed
     * through that subclass.
     */
    public static final String TAG = "WKLog";
    
    /**
     * Codes and descriptions are both Strings and are paired only by naming, ERR_CODE_X with
     * ERR_DESC_X; the HTTP-like codes 100 to 600 sit beside the six-digit SDK codes starting at
     * 101001, so a new entry needs both constants added with matching suffixes.
     */
    public static class ErrorCode {

        /** 100, trying */
        public static final String ERR_CODE_TRYING = "100";

        /** 200, OK, 请求成功 */
        public static final String ERR_CODE_OK = "200";

        /** 400, 请求参数错误 */
        public static final String ERR_CODE_BAD_REQUEST = "400";

        /** 401, 未授权 */
        public static final String ERR_CODE_UNAUTHORIZED = "401";

        /** 404, 未找到 */
        public static final String ERR_CODE_NOT_FOUND = "404";

        /** 408, 请求超时 */
        public static final String ERR_CODE_REQUEST_TIMEOUT = "408";

        /** 422, 请求被取消 */
        public static final String ERR_CODE_REQUEST_CANCELLED = "422";

        /** 500, 服务端内部错误 */
        public static final String ERR_CODE_INTERNAL_SERVER_ERROR = "500";

        /** 505, 服务不可用 */
        public static final String ERR_CODE_SERVICE_UNAVAILABLE = "505";

        /** 600, 网络不可用 */
        public static final String ERR_CODE_NETWORK_BROKEN = "600";

        /** 101001, 未知错误 */
        public static final String ERR_CODE_UNKNOWN = "101001";

        /** 101002, 参数错误 */
        public static final String ERR_CODE_PARAMS = "101002";

        /** 101003, 系统忙 */
        public static final String ERR_CODE_BUSY = "101003";

        /** 101004, 未登录 */
        public static final String ERR_CODE_NOT_LOGIN = "101004";

        /** 101011, 登陆冲突 */
        public static final String ERR_CODE_LOGIN_CONFLICT = "101011";

        /** 100, trying */
        public static final String ERR_DESC_TRYING = "TRYING_ERR";

        /** 200, OK, 请求成功 */
        public static final String ERR_DESC_OK = "OK";

        /** 400, 请求参数错误 */
        public static final String ERR_DESC_BAD_REQUEST = "BAD_REQUEST_ERR";

        /** 401, 未授权 */
        public static final String ERR_DESC_UNAUTHORIZED = "UNAUTHORIZED_ERR";

        /** 404, 未找到资源 */
        public static final String ERR_DESC_NOT_FOUND = "NOT_FOUND_ERR";

        /** 408, 请求超时 */
        public static final String ERR_DESC_REQUEST_TIMEOUT = "REQUEST_TIMEOUT_ERR";

        /** 422, 请求被取消 */
        public static final String ERR_DESC_REQUEST_CANCELLED = "REQUEST_CANCELLED_ERR";

        /** 500, 服务端内部错误 */
        public static final String ERR_DESC_INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERR";

        /** 505, 服务不可用 */
        public static final String ERR_DESC_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE_ERR";

        /** 600, 网络不可用 */
        public static final String ERR_DESC_NETWORK_BROKEN = "NETWORK_BROKEN_ERR";

        /** 101001, 未知错误 */
        public static final String ERR_DESC_UNKNOWN = "UNKNOWN_ERR";

        /** 101002, 参数错误 */
        public static final String ERR_DESC_PARAMS = "PARAMETER_ERR";

        /** 101003, 系统忙 */
        public static final String ERR_DESC_BUSY = "SYSTEM_BUSY_ERR";

        /** 101004, 未登录 */
        public static final String ERR_DESC_NOT_LOGIN = "NOT_LOGIN_ERR";

        /** 101011, 登陆冲突 */
        public static final String ERR_DESC_LOGIN_CONFLICT = "LOGIN_CONFLICT_ERR";
    }

    /**
     * The server environment; every one but ONLINE is named in route lookups.
     */
    public enum Environment {
        /**
         * ONLINE is the default held by WKManager; each constant carries the lower-case string
         * that getValue returns.
         */
        ONLINE("online"), TEST("test");

        /**
         * Set once in the constructor and never changed, so each constant maps to a fixed string.
         */
        private final String value;

        Environment(String value) {
            this.value = value;
        }

        /**
         * Returns the stored string, for example TEST gives "test", rather than the enum's name().
         */
        public String getValue() {
            return value;
        }
    }
}
