/*
 * Stores one Attribute slot per key in a concurrent map and creates the slot on first access; the
 * typed readers turn an unset slot into a default.
 */
package com.selrovel.protocol.attribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attributes kept on a message or a connection.
 */
public class DefaultAttributeMap {
    private final Map<AttributeKey<?>, Attribute<?>> attributes = new ConcurrentHashMap<AttributeKey<?>, Attribute<?>>();

    @SuppressWarnings("unchecked")
    public <T> Attribute<T> attr(AttributeKey<T> key) {
        // The lock makes the get-then-put atomic, so two threads asking for a new key end up
        // sharing one slot.
        synchronized (attributes) {
            Attribute<T> attribute = (Attribute<T>) attributes.get(key);
            if (attribute == null) {
                attribute = new Attribute<T>();
                attributes.put(key, attribute);
            }
            return attribute;
        }
    }

    public boolean hasAttr(AttributeKey<?> key) {
        // Reads without creating a slot, unlike attr and the typed readers.
        Attribute<?> attribute = attributes.get(key);
        return attribute != null && attribute.get() != null;
    }

    public boolean booleanAttr(AttributeKey<Boolean> key) {
        // Falls back to the key's default, or to false when it has none: RETRY gives true,
        // HEART_BEAT gives false.
        return booleanAttr(key, key.defaultValue != null && key.defaultValue);
    }

    public boolean booleanAttr(AttributeKey<Boolean> key, boolean defaultValue) {
        Boolean value = attr(key).get();
        return value == null ? defaultValue : value;
    }

    public int intAttr(AttributeKey<Integer> key) {
        Integer value = attr(key).get();
        return value == null ? 0 : value;
    }
}
