/*
 * Carries a code and its expiry for the CodeInfo interface; an unset expiry reads as 0.
 */
package com.alibaba.wukong.im.base;

import com.alibaba.wukong.im.CodeInfo;

public class CodeInfoImpl implements CodeInfo {
    public String mCode;
    public Long mExpires;

    @Override
    public String code() {
        return mCode;
    }

    @Override
    public long expires() {
        return mExpires == null ? 0 : mExpires;
    }
}
