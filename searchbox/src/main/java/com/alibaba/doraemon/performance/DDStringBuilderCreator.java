/*
 * Supplies DDStringBuilder instances with an initial capacity of 96 to a SoftReferenceProxy.
 */
package com.alibaba.doraemon.performance;

final class DDStringBuilderCreator implements SoftReferenceProxy.Creator<DDStringBuilder> {

    /**
     * (non-Javadoc)
     * <p>
     * 创建一个新的实例
     * 
     * @see com.alibaba.doraemon.performance.SoftReferenceProxy.Creator#create()
     */
    @Override
    public DDStringBuilder create() {
        return new DDStringBuilder(96);
    }

    /**
     * (non-Javadoc)
     * <p>
     * 判断当前实例是否可用
     * 
     * @see com.alibaba.doraemon.performance.SoftReferenceProxy.Creator#validate(java.lang.Object)
     */
    @Override
    public DDStringBuilder validate(DDStringBuilder object) {

        // Returning null tells SoftReferenceProxy to keep handing out the same builder; a builder
        // with content is marked shared and replaced with a fresh, empty one.
        if (object == null || object.length() == 0) {
            return null;
        }

        object.setShared(true);
        return new DDStringBuilder(96);
    }

}
