/*
 * Builds a KeyValue from two optional string fields, key and value, whose presence is tracked by
 * bits 0x1 and 0x2 in bitField0_. Setters and clear methods change a value and its bit together.
 * buildPartial hands both to the new message, and mergeFrom takes only the fields the source marks
 * present. Each string is kept as String or ByteString, and a getter asking for the other form
 * converts it and caches the result.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * Builder of KeyValue.
 */
public final class KeyValueBuilder extends GeneratedMessage.Builder<KeyValueBuilder> implements KeyValOrBuilder {

    /**
     * For example, this is 0x3 after setKey and setValue, and 0x2 after a following clearKey.
     */
    private int bitField0_;
    private Object key_ = "";
    private Object value_ = "";

    KeyValueBuilder() {
    }

    /**
     * The parent is not kept: this builder keeps no nested builders that would report to it.
     */
    KeyValueBuilder(Object parent) {
    }

    static KeyValueBuilder create() {
        return new KeyValueBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.upgradeAccessorTable.ensureFieldAccessorsInitialized(KeyValue.class, KeyValueBuilder.class);
    }

    /**
     * Values and bits reset together, so hasKey and hasValue are false afterwards.
     */
    @Override
    public KeyValueBuilder clear() {
        super.clear();
        key_ = "";
        value_ = "";
        bitField0_ = 0;
        return this;
    }

    /**
     * Builds the current state and merges it into a new builder, bits included.
     */
    @Override
    public KeyValueBuilder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.upgradeDescriptor;
    }

    @Override
    public KeyValue getDefaultInstanceForType() {
        return KeyValue.getDefaultInstance();
    }

    @Override
    public KeyValue build() {
        KeyValue result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public KeyValue buildPartial() {
        KeyValue result = new KeyValue(this);
        int fromBits = bitField0_;
        int toBits = 0;
        // Both values are copied either way; only the bits carry presence into the message.
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        result.key_ = key_;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.value_ = value_;
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    @Override
    public KeyValueBuilder mergeFrom(Message other) {
        if (other instanceof KeyValue) {
            return mergeFrom((KeyValue) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public KeyValueBuilder mergeFrom(KeyValue other) {
        // The shared default instance is recognised by identity and merges as a no-op.
        if (other == KeyValue.getDefaultInstance()) {
            return this;
        }
        // Fields absent in other keep this builder's values; present strings are copied in their
        // stored form, String or ByteString.
        if (other.hasKey()) {
            bitField0_ |= 0x1;
            key_ = other.key_;
            onChanged();
        }
        if (other.hasValue()) {
            bitField0_ |= 0x2;
            value_ = other.value_;
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public KeyValueBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        KeyValue parsedMessage = null;
        try {
            // A parse failure still merges the partly read KeyValue in the finally block before
            // rethrowing, so fields read before the error remain.
            parsedMessage = KeyValue.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (KeyValue) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasKey() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public String getKey() {
        // A ByteString is decoded as UTF-8 once and the String replaces it in key_ for later
        // calls.
        Object ref = key_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            key_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getKeyBytes() {
        Object ref = key_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            key_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * A null argument throws before the bit or value changes.
     */
    public KeyValueBuilder setKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        key_ = value;
        onChanged();
        return this;
    }

    public KeyValueBuilder setKeyBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        key_ = value;
        onChanged();
        return this;
    }

    /**
     * Clears bit 0x1 and restores the default instance's key.
     */
    public KeyValueBuilder clearKey() {
        bitField0_ &= ~0x1;
        key_ = KeyValue.getDefaultInstance().getKey();
        onChanged();
        return this;
    }

    public boolean hasValue() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public String getValue() {
        Object ref = value_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            value_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getValueBytes() {
        Object ref = value_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            value_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public KeyValueBuilder setValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        value_ = value;
        onChanged();
        return this;
    }

    public KeyValueBuilder setValueBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        value_ = value;
        onChanged();
        return this;
    }

    /**
     * Clears bit 0x2 and restores the default instance's value, so hasValue is false again.
     */
    public KeyValueBuilder clearValue() {
        bitField0_ &= ~0x2;
        value_ = KeyValue.getDefaultInstance().getValue();
        onChanged();
        return this;
    }
}
