/*
 * Collects the three optional fields of an Upgrade$Component (name, verCode, verName) and turns
 * them into a message. Each field has a presence bit in bitField0_: setters and merges set it, and
 * the clear methods drop it. buildPartial hands both values and bits to the new message. mergeFrom
 * copies only the fields the source marks present. String fields are held as either String or
 * ByteString, and each getter converts to the form it returns and caches that form. Stream parsing
 * goes through Upgrade$Component.PARSER and merges whatever was read, even when parsing fails.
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
 * Builder of Upgrade$Component.
 */
public final class ComponentBuilder extends GeneratedMessage.Builder<ComponentBuilder> implements ComponentOrBuilder {

    /**
     * Presence bits are 0x1 for name, 0x2 for verCode and 0x4 for verName. For example, after
     * setName and setVerName the value is 0x5.
     */
    private int bitField0_;
    /**
     * Holds a String or a ByteString, whichever form the last setter, merge or getter left here.
     */
    private Object name_ = "";
    private int verCode_ = 0;
    private Object verName_ = "";

    ComponentBuilder() {
    }

    /**
     * The parent is not kept: this builder keeps no nested builders that would report to it.
     */
    ComponentBuilder(Object parent) {
    }

    static ComponentBuilder create() {
        return new ComponentBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.componentAccessorTable.ensureFieldAccessorsInitialized(Upgrade$Component.class, ComponentBuilder.class);
    }

    /**
     * Values and bits are reset together, so every has... method is false afterwards.
     */
    @Override
    public ComponentBuilder clear() {
        super.clear();
        name_ = "";
        verCode_ = 0;
        verName_ = "";
        bitField0_ = 0;
        return this;
    }

    /**
     * Copies by building the current state, bits included, into a fresh builder through the typed
     * mergeFrom.
     */
    @Override
    public ComponentBuilder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.componentDescriptor;
    }

    @Override
    public Upgrade$Component getDefaultInstanceForType() {
        return Upgrade$Component.getDefaultInstance();
    }

    /**
     * Throws when the built message reports itself uninitialized; buildPartial does no such check.
     */
    @Override
    public Upgrade$Component build() {
        Upgrade$Component result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Upgrade$Component buildPartial() {
        Upgrade$Component result = new Upgrade$Component(this);
        int fromBits = bitField0_;
        int toBits = 0;
        // Each value is copied whether or not its bit is set, and only the bits decide presence. A
        // field with no bit still holds its initial or cleared value.
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        result.name_ = name_;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.verCode_ = verCode_;
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.verName_ = verName_;
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    /**
     * Messages of any other type take the superclass's generic merge.
     */
    @Override
    public ComponentBuilder mergeFrom(Message other) {
        if (other instanceof Upgrade$Component) {
            return mergeFrom((Upgrade$Component) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public ComponentBuilder mergeFrom(Upgrade$Component other) {
        // Merging the shared default instance returns at once, found by identity.
        if (other == Upgrade$Component.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite this builder; absent ones keep their values and
        // bits. Strings are copied in their stored form without conversion.
        if (other.hasName()) {
            bitField0_ |= 0x1;
            name_ = other.name_;
            onChanged();
        }
        if (other.hasVerCode()) {
            // Goes through setVerCode, which sets bit 0x2 and calls onChanged, the same steps the
            // string fields do inline.
            setVerCode(other.getVerCode());
        }
        if (other.hasVerName()) {
            bitField0_ |= 0x4;
            verName_ = other.verName_;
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
    public ComponentBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // If parsing fails, the finally block still merges the partly read message before the
        // exception goes on. Fields read before the bad bytes therefore stay in this builder.
        Upgrade$Component parsedMessage = null;
        try {
            parsedMessage = Upgrade$Component.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Upgrade$Component) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasName() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public String getName() {
        // Decodes a ByteString as UTF-8 once and stores the String back in name_, so later calls
        // return it directly; getNameBytes does the reverse.
        Object ref = name_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            name_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            name_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public ComponentBuilder setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        name_ = value;
        onChanged();
        return this;
    }

    public ComponentBuilder setNameBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        name_ = value;
        onChanged();
        return this;
    }

    /**
     * Drops bit 0x1 and restores the default instance's name, so hasName is false again.
     */
    public ComponentBuilder clearName() {
        bitField0_ &= ~0x1;
        name_ = Upgrade$Component.getDefaultInstance().getName();
        onChanged();
        return this;
    }

    public boolean hasVerCode() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public int getVerCode() {
        return verCode_;
    }

    public ComponentBuilder setVerCode(int value) {
        bitField0_ |= 0x2;
        verCode_ = value;
        onChanged();
        return this;
    }

    public ComponentBuilder clearVerCode() {
        bitField0_ &= ~0x2;
        verCode_ = 0;
        onChanged();
        return this;
    }

    public boolean hasVerName() {
        return (bitField0_ & 0x4) == 0x4;
    }

    public String getVerName() {
        Object ref = verName_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            verName_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getVerNameBytes() {
        Object ref = verName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            verName_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public ComponentBuilder setVerName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        verName_ = value;
        onChanged();
        return this;
    }

    public ComponentBuilder setVerNameBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        verName_ = value;
        onChanged();
        return this;
    }

    public ComponentBuilder clearVerName() {
        bitField0_ &= ~0x4;
        verName_ = Upgrade$Component.getDefaultInstance().getVerName();
        onChanged();
        return this;
    }
}
