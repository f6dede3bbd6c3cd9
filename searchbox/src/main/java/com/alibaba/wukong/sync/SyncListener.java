package com.alibaba.wukong.sync;

import java.lang.reflect.Type;

/**
 * Told the result of a request that was sent again later; the request's arguments come back
 * decoded with the parameter types.
 */
public abstract class SyncListener<T> {
    private final Type[] mParamsType;
    private final Type mResultType;

    public SyncListener(Type[] paramsType) {
        this(paramsType, Void.class);
    }

    public SyncListener(Type[] paramsType, Type resultType) {
        mParamsType = paramsType;
        mResultType = resultType;
    }

    public Type[] getParamsType() {
        return mParamsType;
    }

    public Type getResultType() {
        return mResultType;
    }

    public abstract void onResult(SyncResult<T> result);
}
