/*
 * Converts MessageItems by their int type. registerTypes, called from the constructor, declares
 * the handled types through register. convert sends an item of a registered type to convertItem
 * and returns null for any other type.
 */
package com.uc.searchbox.message.base;

import android.util.SparseArray;

public abstract class TypedMessageConverter<TFrom extends MessageItem,TTo> {

    private SparseArray<Converter<TFrom, TTo>> typeMappers = new SparseArray<Converter<TFrom, TTo>>();

    public TypedMessageConverter(){
        // This runs before subclass field initializers, so registerTypes must not rely on subclass
        // fields.
        registerTypes();
    }

    protected void register(int messageType) {
        typeMappers.put(messageType,new TypeDispatchConverter(this));
    }

    public TTo convert(TFrom item) {
        Converter<TFrom, TTo> messageConverter = typeMappers.get(item.getItemType());
        return messageConverter != null ? messageConverter.convert(item) : (TTo) null;
    }

    protected abstract TTo convertItem(int type, TFrom item);

    protected abstract void registerTypes();
}
