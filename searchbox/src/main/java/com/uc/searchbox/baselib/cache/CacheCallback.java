/*
 * Receives cached data: load turns a string into T, and onResult delivers it.
 */
package com.uc.searchbox.baselib.cache;

public interface CacheCallback<T> {
    void onResult(Query$RequestType query$RequestType, T t, boolean z);

    T load(String str);
}
