/*
 * Raw Converter registered once per type; it casts the item to MessageItem and passes it, with its
 * own type, back to the owner's convertItem.
 */
package com.uc.searchbox.message.base;

class TypeDispatchConverter implements Converter {
    final TypedMessageConverter owner;

    TypeDispatchConverter(TypedMessageConverter typedMessageConverter) {
        this.owner = typedMessageConverter;
    }

    @Override
    public Object convert(Object messageItem) {
        return dispatch((MessageItem) messageItem);
    }

    public Object dispatch(MessageItem messageItem) {
        return owner.convertItem(messageItem.getItemType(), messageItem);
    }
}
