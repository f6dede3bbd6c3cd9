package com.selrovel.protocol.attribute;

/**
 * Typed key of an attribute; keys compare by identity.
 */
public final class AttributeKey<T> {
    private final String name;
    final T defaultValue;

    public AttributeKey(String name) {
        this(name, null);
    }

    public AttributeKey(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
