/*
 * Builds a MobileInfo from eight optional fields, six held as text and two (width, height) as
 * ints. Each field owns one presence bit in bitField0_, from 0x1 for imei through 0x80 for mac, in
 * declaration order. Setters and merges set a field's value and bit together, and the clear
 * methods drop both. buildPartial hands values and bits to the message. mergeFrom takes only the
 * fields the source marks present. Text fields may be held as String or ByteString, and a getter
 * asking for the other form converts the value and stores it back. Stream parsing merges whatever
 * was read, even on a parse error.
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
 * Builder of MobileInfo.
 */
public final class MobileInfoBuilder extends GeneratedMessage.Builder<MobileInfoBuilder> implements MobileInfoOrBuilder {

    /**
     * Bits: imei 0x1, ua 0x2, width 0x4, height 0x8, imsi 0x10, smsNo 0x20, rmsSize 0x40, mac
     * 0x80. For example, setImei, setWidth and setMac give 0x85.
     */
    private int bitField0_;
    /**
     * Each text field holds a String or a ByteString, starting as the empty String.
     */
    private Object imei_ = "";
    private Object ua_ = "";
    /**
     * width_ and height_ are plain ints with 0 as their unset value; their bits, not the number,
     * tell whether they were set.
     */
    private int width_ = 0;
    private int height_ = 0;
    private Object imsi_ = "";
    private Object smsNo_ = "";
    private Object rmsSize_ = "";
    private Object mac_ = "";

    MobileInfoBuilder() {
    }

    /**
     * The parent is not kept: this builder keeps no nested builders that would report to it.
     */
    MobileInfoBuilder(Object parent) {
    }

    static MobileInfoBuilder create() {
        return new MobileInfoBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.extraAccessorTable.ensureFieldAccessorsInitialized(MobileInfo.class, MobileInfoBuilder.class);
    }

    /**
     * All eight values and every bit are reset, so each has... method is false afterwards.
     */
    @Override
    public MobileInfoBuilder clear() {
        super.clear();
        imei_ = "";
        ua_ = "";
        width_ = 0;
        height_ = 0;
        imsi_ = "";
        smsNo_ = "";
        rmsSize_ = "";
        mac_ = "";
        bitField0_ = 0;
        return this;
    }

    /**
     * Builds the current state and merges it into a new builder, so unset fields stay unset in the
     * copy.
     */
    @Override
    public MobileInfoBuilder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.extraDescriptor;
    }

    @Override
    public MobileInfo getDefaultInstanceForType() {
        return MobileInfo.getDefaultInstance();
    }

    /**
     * Throws when the built message reports itself uninitialized; buildPartial skips that check.
     */
    @Override
    public MobileInfo build() {
        MobileInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public MobileInfo buildPartial() {
        MobileInfo result = new MobileInfo(this);
        int fromBits = bitField0_;
        int toBits = 0;
        // Every value is copied regardless of its bit; each if only carries the matching bit into
        // toBits, so presence matches the builder's exactly.
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        result.imei_ = imei_;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.ua_ = ua_;
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.width_ = width_;
        if ((fromBits & 0x8) == 0x8) {
            toBits |= 0x8;
        }
        result.height_ = height_;
        if ((fromBits & 0x10) == 0x10) {
            toBits |= 0x10;
        }
        result.imsi_ = imsi_;
        if ((fromBits & 0x20) == 0x20) {
            toBits |= 0x20;
        }
        result.smsNo_ = smsNo_;
        if ((fromBits & 0x40) == 0x40) {
            toBits |= 0x40;
        }
        result.rmsSize_ = rmsSize_;
        if ((fromBits & 0x80) == 0x80) {
            toBits |= 0x80;
        }
        result.mac_ = mac_;
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    /**
     * Non-MobileInfo messages fall back to the superclass's generic merge.
     */
    @Override
    public MobileInfoBuilder mergeFrom(Message other) {
        if (other instanceof MobileInfo) {
            return mergeFrom((MobileInfo) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public MobileInfoBuilder mergeFrom(MobileInfo other) {
        // Merging the shared default instance returns at once, found by identity.
        if (other == MobileInfo.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite this builder; text fields are copied in their
        // stored form without conversion.
        if (other.hasImei()) {
            bitField0_ |= 0x1;
            imei_ = other.imei_;
            onChanged();
        }
        if (other.hasUa()) {
            bitField0_ |= 0x2;
            ua_ = other.ua_;
            onChanged();
        }
        // The int fields go through their setters, which set bits 0x4 and 0x8 and call onChanged.
        if (other.hasWidth()) {
            setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
            setHeight(other.getHeight());
        }
        if (other.hasImsi()) {
            bitField0_ |= 0x10;
            imsi_ = other.imsi_;
            onChanged();
        }
        if (other.hasSmsNo()) {
            bitField0_ |= 0x20;
            smsNo_ = other.smsNo_;
            onChanged();
        }
        if (other.hasRmsSize()) {
            bitField0_ |= 0x40;
            rmsSize_ = other.rmsSize_;
            onChanged();
        }
        if (other.hasMac()) {
            bitField0_ |= 0x80;
            mac_ = other.mac_;
            onChanged();
        }
        // Unknown fields carried by other are merged in as well.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * On a parse error the finally block merges the partly read MobileInfo before the exception
     * goes on, so fields read before the error stay here.
     */
    @Override
    public MobileInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        MobileInfo parsedMessage = null;
        try {
            parsedMessage = MobileInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (MobileInfo) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasImei() {
        return (bitField0_ & 0x1) == 0x1;
    }

    /**
     * Decodes a ByteString as UTF-8 once and caches the String in imei_; the other text getters
     * work the same way.
     */
    public String getImei() {
        Object ref = imei_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            imei_ = s;
            return s;
        }
        return (String) ref;
    }

    /**
     * Encodes a String as UTF-8 once and caches the ByteString, so a later getImei decodes it
     * back.
     */
    public ByteString getImeiBytes() {
        Object ref = imei_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            imei_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * A null argument throws before the bit or value is touched; each text setter and ...Bytes
     * setter does the same.
     */
    public MobileInfoBuilder setImei(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        imei_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder setImeiBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        imei_ = value;
        onChanged();
        return this;
    }

    /**
     * Drops bit 0x1 and restores the default instance's value. For example, 0x85 becomes 0x84.
     */
    public MobileInfoBuilder clearImei() {
        bitField0_ &= ~0x1;
        imei_ = MobileInfo.getDefaultInstance().getImei();
        onChanged();
        return this;
    }

    public boolean hasUa() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public String getUa() {
        Object ref = ua_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            ua_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getUaBytes() {
        Object ref = ua_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            ua_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public MobileInfoBuilder setUa(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        ua_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder setUaBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        ua_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder clearUa() {
        bitField0_ &= ~0x2;
        ua_ = MobileInfo.getDefaultInstance().getUa();
        onChanged();
        return this;
    }

    /**
     * True only after setWidth or a merge of a message with width present, and false again after
     * clear or clearWidth.
     */
    public boolean hasWidth() {
        return (bitField0_ & 0x4) == 0x4;
    }

    public int getWidth() {
        return width_;
    }

    public MobileInfoBuilder setWidth(int value) {
        bitField0_ |= 0x4;
        width_ = value;
        onChanged();
        return this;
    }

    /**
     * Resets to 0 and drops bit 0x4; for example, 0x85 becomes 0x81.
     */
    public MobileInfoBuilder clearWidth() {
        bitField0_ &= ~0x4;
        width_ = 0;
        onChanged();
        return this;
    }

    public boolean hasHeight() {
        return (bitField0_ & 0x8) == 0x8;
    }

    public int getHeight() {
        return height_;
    }

    /**
     * Sets bit 0x8 even when value is 0, so an explicit 0 counts as present.
     */
    public MobileInfoBuilder setHeight(int value) {
        bitField0_ |= 0x8;
        height_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder clearHeight() {
        bitField0_ &= ~0x8;
        height_ = 0;
        onChanged();
        return this;
    }

    /**
     * Checks bit 0x10.
     */
    public boolean hasImsi() {
        return (bitField0_ & 0x10) == 0x10;
    }

    public String getImsi() {
        Object ref = imsi_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            imsi_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getImsiBytes() {
        Object ref = imsi_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            imsi_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public MobileInfoBuilder setImsi(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        imsi_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder setImsiBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        imsi_ = value;
        onChanged();
        return this;
    }

    /**
     * Drops bit 0x10 and restores the default instance's imsi.
     */
    public MobileInfoBuilder clearImsi() {
        bitField0_ &= ~0x10;
        imsi_ = MobileInfo.getDefaultInstance().getImsi();
        onChanged();
        return this;
    }

    public boolean hasSmsNo() {
        return (bitField0_ & 0x20) == 0x20;
    }

    public String getSmsNo() {
        Object ref = smsNo_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            smsNo_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getSmsNoBytes() {
        Object ref = smsNo_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            smsNo_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public MobileInfoBuilder setSmsNo(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        smsNo_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder setSmsNoBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        smsNo_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder clearSmsNo() {
        bitField0_ &= ~0x20;
        smsNo_ = MobileInfo.getDefaultInstance().getSmsNo();
        onChanged();
        return this;
    }

    public boolean hasRmsSize() {
        return (bitField0_ & 0x40) == 0x40;
    }

    /**
     * rmsSize is a text field like the others, decoded and cached on first read when held as
     * bytes.
     */
    public String getRmsSize() {
        Object ref = rmsSize_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            rmsSize_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getRmsSizeBytes() {
        Object ref = rmsSize_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            rmsSize_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public MobileInfoBuilder setRmsSize(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        rmsSize_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder setRmsSizeBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        rmsSize_ = value;
        onChanged();
        return this;
    }

    public MobileInfoBuilder clearRmsSize() {
        bitField0_ &= ~0x40;
        rmsSize_ = MobileInfo.getDefaultInstance().getRmsSize();
        onChanged();
        return this;
    }

    /**
     * Checks the highest bit used, 0x80.
     */
    public boolean hasMac() {
        return (bitField0_ & 0x80) == 0x80;
    }

    public String getMac() {
        Object ref = mac_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            mac_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getMacBytes() {
        Object ref = mac_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            mac_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public MobileInfoBuilder setMac(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        mac_ = value;
        onChanged();
        return this;
    }

    /**
     * Stores the bytes as given; they are decoded only when getMac is called.
     */
    public MobileInfoBuilder setMacBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        mac_ = value;
        onChanged();
        return this;
    }

    /**
     * Drops bit 0x80 and restores the default instance's mac; for example, 0x85 becomes 0x05.
     */
    public MobileInfoBuilder clearMac() {
        bitField0_ &= ~0x80;
        mac_ = MobileInfo.getDefaultInstance().getMac();
        onChanged();
        return this;
    }
}
