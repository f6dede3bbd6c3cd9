/*
 * Hands out a DDStringBuilder through one static SoftReferenceProxy, whose creator is set once
 * when the class loads.
 */
package com.alibaba.doraemon.performance;

/**
 * One reusable DDStringBuilder per thread.
 */
public class DDStringBuilderProxy {
    private static final SoftReferenceProxy<DDStringBuilder> sProxy = new SoftReferenceProxy<DDStringBuilder>();

    static {
        sProxy.setCreator(new DDStringBuilderCreator());
    }

    public static DDStringBuilder getDDStringBuilder() {
        return sProxy.get();
    }
}
