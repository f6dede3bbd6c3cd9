/*
 * A JSON object that recycles any Poolable values into their pools when it is cleaned, then
 * removes all entries; fill does nothing.
 */
package com.alibaba.mtl.appmonitor.cache;

import com.alibaba.fastjson.JSONObject;

/**
 * 可以回收属性中的对象至对象池的JSONObject
 *
 */
public class PooledJsonObject extends JSONObject implements Poolable {
    @Override
    public void fill(Object... initArgs) {
    }

    @Override
    public void clean() {
        // Only values are checked; keys are never recycled.
        for (Object value : this.values()) {
            if (value instanceof Poolable) {
                PoolManager.getInstance().recycle((Poolable)value);
            }
        }
        super.clear();
    }
}
