/*
 * A JSON array that recycles any Poolable elements into their pools when it is cleaned, then
 * empties itself; fill does nothing.
 */
package com.alibaba.mtl.appmonitor.cache;

import com.alibaba.fastjson.JSONArray;

/**
 * 可以回收属性中的对象至对象池的JSONArray
 *
 */
public class PooledJsonArray extends JSONArray implements Poolable {
    @Override
    public void fill(Object... initArgs) {
    }

    @Override
    public void clean() {
        // Nested pooled arrays or objects get cleaned in turn when their own pool releases them.
        for (Object value : this) {
            if (value instanceof Poolable) {
                PoolManager.getInstance().recycle((Poolable)value);
            }
        }
        super.clear();
    }

}
