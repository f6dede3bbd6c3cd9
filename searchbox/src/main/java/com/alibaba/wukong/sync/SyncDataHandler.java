/*
 * Base for handlers that receive data pushed from the server. Each handler holds a TypeFilter that
 * maps numeric object types to the reflective Type used for their model, and it registers itself
 * in SyncHandlerRegistry as soon as it is constructed. Callers read the filter, the model type and
 * the packaging flag, then deliver data to onReceived together with a SyncAck.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.auth.SyncHandlerRegistry;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当服务端推送数据到达手机端时，该抽象类定义的方法会被调用
 */
public abstract class SyncDataHandler<T> {
    protected TypeFilter mFilter;
    protected boolean mIsPackaged = false;

    public SyncDataHandler(TypeFilter filter) {
        if (filter == null)
            throw new NullPointerException("DataTypeFilter is null");

        mFilter = filter;
        // Registration happens inside this constructor, so subclass constructors and field
        // initializers have not yet run when the registry receives the handler.
        SyncHandlerRegistry.register((SyncDataHandler<Object>) this);
    }

    public SyncDataHandler(int objectType, Class<T> type) {
        this(new TypeFilter(objectType, type));
    }

    /**
     * 避免Java类型擦除，获取由TypeFilter描述的数据类型(以还原真实类型，例如List<T>)
     */
    public final Type getModelType(int objectType) {
        return mFilter.getModelType(objectType);
    }

    /**
     * 获取本Handler关系的数据
     */
    public final TypeFilter getTypeFilter() {
        return mFilter;
    }

    /**
     * 本Handler是否需要获取带同步标志的包装数据{@link SyncData}、还是只要消息体本身
     * 此字段只用于核内部使用
     */
    public final boolean isPackaged() {
        return mIsPackaged;
    }

    /**
     * 当消息从服务端推送过来时调用
     * @param data  从服务端推送过来的数据列表,可以是 T List<T> 或者SyncData
     * @param ack   请在处理完服务端推送过来的数据后调用ack.{@link SyncAck#success}或{@link SyncAck#failed}, 以完成同步任务
     */
    public abstract void onReceived(List<T> data, SyncAck ack);

    public static class TypeFilter {
        //掩盖类型擦除
        private Map<Integer, Type> mTypes = new HashMap<Integer, Type>();

        public TypeFilter() {
        }

        public TypeFilter(int objectType, Type type) {
            addType(objectType, type);
        }

        /**
         * A null type is ignored and leaves the object type unmapped. Adding the same objectType
         * again replaces the earlier Type.
         */
        public void addType(int objectType, Type type) {
            if (type != null)
                mTypes.put(objectType, type);
        }

        public Type getModelType(int objectType) {
            return mTypes.get(objectType);
        }

        /**
         * Returns the HashMap's key set view, so types added later with addType appear in it.
         */
        public Collection<Integer> getObjectTypes() {
            return mTypes.keySet();
        }
    }
}
