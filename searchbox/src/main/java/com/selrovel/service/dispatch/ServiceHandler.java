/*
 * Base class for topic handlers. Constructing one records its payload type and registers it with
 * the dispatcher under its topic, so creating a handler is what makes it reachable.
 */
package com.selrovel.service.dispatch;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 服务调度的处理单元 每个服务请求的topic有且仅有一个对应的处理单元
 */
public abstract class ServiceHandler<T> {

    private Type   type;
    private String topic;

    public ServiceHandler(String topic) {
        // Reads T from the direct superclass. This constructor therefore needs a subclass that
        // names a concrete type, such as new ServiceHandler<Foo>("t") {...}; otherwise the cast to
        // ParameterizedType fails.
        Type superClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        this.topic = topic;
        ServiceDispatcher.INSTANCE.register((ServiceHandler<Object>) this);
    };

    public ServiceHandler(String topic, Class<T> type) {
        this.type = type;
        this.topic = topic;
        ServiceDispatcher.INSTANCE.register((ServiceHandler<Object>) this);
    }

    public String getTopic() {
        return this.topic;
    }

    public Type getReturnType() {
        return this.type;
    }

    /*
    *
    * 消息处理
    * 
    * @param obj
    * 
    * @param replyChannel 消息的应答通道
    */
    public abstract void onReceived(T obj, ReplyChannel replyChannel);
}
