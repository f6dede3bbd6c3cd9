/*
 * Holds URL-building pieces as mutable static strings and trims a trailing Service part from
 * names.
 */
package com.selrovel.model;

public class ResourcePaths {

    /**
     * url前缀，默认为"/r/"
     */
    public static String RESOURCE_PREFIX = "/r/";

    /**
     * url间的分隔符，默认为"/"
     */
    public static String SEPARATOR       = "/";

    /**
     * 扩展名分隔符，默认为"."
     */
    public static String DOT             = ".";

    /**
     * 去除最后一个Service及其之后的部分
     *
     * @return 如果不包含 Service，则按照原样返回。如果入参为null或空字符串，则返回null.
     */
    public static String stripServiceSuffix(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }

        // lastIndexOf cuts at the last occurrence, so "UserServiceService" becomes "UserService"
        // and "Search" stays as it is. "ServiceCenter" becomes an empty string.
        int lastIndex = name.lastIndexOf("Service");
        if (lastIndex != -1) {
            name = name.substring(0, lastIndex);
        }
        return name;
    }

}
