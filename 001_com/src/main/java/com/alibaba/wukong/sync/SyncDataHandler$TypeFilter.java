package com.alibaba.wukong.sync;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SyncDataHandler$TypeFilter {
    //掩盖类型擦除
    private Map<Integer, Type> mTypes = new HashMap<Integer, Type>();

    public SyncDataHandler$TypeFilter() {
    }

    public SyncDataHandler$TypeFilter(int objectType, Type type) {
        addType(objectType, type);
    }

    /**
     * A null type is ignored. Adding the same objectType again replaces the earlier type.
     */
    public void addType(int objectType, Type type) {
        if (type != null)
            mTypes.put(objectType, type);
    }

    /**
     * Returns null for an objectType never added.
     */
    public Type getModelType(int objectType) {
        return mTypes.get(objectType);
    }

    /**
     * Returns the map's live key view, not a copy.
     */
    public Collection<Integer> getObjectTypes() {
        return mTypes.keySet();
    }
}
