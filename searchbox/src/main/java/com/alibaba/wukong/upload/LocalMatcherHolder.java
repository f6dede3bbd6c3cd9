/*
 * Holds the single LocalMatcher returned by instance(), created when this class loads.
 */
package com.alibaba.wukong.upload;

class LocalMatcherHolder {
    static LocalMatcher mInstance = new LocalMatcher();
    
    private LocalMatcherHolder() {
    }
}
