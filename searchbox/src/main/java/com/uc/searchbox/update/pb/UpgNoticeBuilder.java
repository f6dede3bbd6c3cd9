/*
 * Builds Upgrade$UpgNotice messages from four optional fields: the strings title_ and msg_ and the
 * ByteStrings iconl_ and iconr_. Setters record presence in bitField0_: title 0x1, msg 0x2, iconl
 * 0x4, iconr 0x8. buildPartial carries both the values and the bits into a new message. The
 * mergeFrom overloads fill the builder from another UpgNotice, from any Message through the base
 * class, or from a CodedInputStream through Upgrade$UpgNotice.PARSER. The two text fields hold a
 * String or a ByteString and are converted lazily on read, and the result is cached.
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
 * Builder of Upgrade$UpgNotice.
 */
public final class UpgNoticeBuilder extends GeneratedMessage.Builder<UpgNoticeBuilder> implements SelectorOrBuilder {

    /**
     * A set bit marks a field as explicitly set, even to a value equal to its default; has-methods
     * read only these bits.
     */
    private int bitField0_;
    /**
     * Like msg_, this holds either a String or a ByteString, depending on which setter or merge
     * stored it last.
     */
    private Object title_ = "";
    private Object msg_ = "";
    private ByteString iconl_ = ByteString.EMPTY;
    private ByteString iconr_ = ByteString.EMPTY;

    UpgNoticeBuilder() {
    }

    /**
     * The parent is not kept: this builder keeps no nested builders that would report to it.
     */
    UpgNoticeBuilder(Object parent) {
    }

    static UpgNoticeBuilder create() {
        return new UpgNoticeBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.verCodeAccessorTable.ensureFieldAccessorsInitialized(Upgrade$UpgNotice.class, UpgNoticeBuilder.class);
    }

    @Override
    public UpgNoticeBuilder clear() {
        // After the base reset, all four fields return to their defaults and every presence bit is
        // cleared.
        super.clear();
        title_ = "";
        msg_ = "";
        iconl_ = ByteString.EMPTY;
        iconr_ = ByteString.EMPTY;
        bitField0_ = 0;
        return this;
    }

    @Override
    public UpgNoticeBuilder clone() {
        // Round-trips through buildPartial and a fresh builder's mergeFrom, so only fields with
        // set bits are copied across.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.verCodeDescriptor;
    }

    @Override
    public Upgrade$UpgNotice getDefaultInstanceForType() {
        return Upgrade$UpgNotice.getDefaultInstance();
    }

    @Override
    public Upgrade$UpgNotice build() {
        Upgrade$UpgNotice result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Upgrade$UpgNotice buildPartial() {
        Upgrade$UpgNotice result = new Upgrade$UpgNotice(this);
        // Bits are copied one to one. For example, after setTitle and setIconr, bitField0_ is 0x9
        // and the message gets 0x9. Values are copied even when their bit is clear, and those are
        // then defaults.
        int fromBits = bitField0_;
        int toBits = 0;
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        result.title_ = title_;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.msg_ = msg_;
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.iconl_ = iconl_;
        if ((fromBits & 0x8) == 0x8) {
            toBits |= 0x8;
        }
        result.iconr_ = iconr_;
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    @Override
    public UpgNoticeBuilder mergeFrom(Message other) {
        if (other instanceof Upgrade$UpgNotice) {
            return mergeFrom((Upgrade$UpgNotice) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UpgNoticeBuilder mergeFrom(Upgrade$UpgNotice other) {
        // Returns at once for the shared default instance, which has nothing to merge, not even
        // unknown fields.
        if (other == Upgrade$UpgNotice.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite ours. The text fields copy the raw stored object,
        // keeping its String or ByteString form, while the icons go through their setters.
        if (other.hasTitle()) {
            bitField0_ |= 0x1;
            title_ = other.title_;
            onChanged();
        }
        if (other.hasMsg()) {
            bitField0_ |= 0x2;
            msg_ = other.msg_;
            onChanged();
        }
        if (other.hasIconl()) {
            setIconl(other.getIconl());
        }
        if (other.hasIconr()) {
            setIconr(other.getIconr());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Always true, so only the message's own check in build() can reject a result.
        return true;
    }

    @Override
    public UpgNoticeBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        Upgrade$UpgNotice parsedMessage = null;
        try {
            // If parsing throws, the finally block merges the unfinished message taken from the
            // exception and then lets the exception propagate, so fields decoded before the error
            // stay in the builder.
            parsedMessage = Upgrade$UpgNotice.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Upgrade$UpgNotice) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasTitle() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public String getTitle() {
        Object ref = title_;
        // A stored ByteString is decoded as UTF-8 on the first read and replaced by the String, so
        // repeated reads do not decode again.
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            title_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getTitleBytes() {
        Object ref = title_;
        // The reverse of getTitle: a stored String is encoded as UTF-8 once and the ByteString is
        // cached in its place.
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            title_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgNoticeBuilder setTitle(String value) {
        // Null is rejected before the bit or the value changes, so a failed call leaves the
        // builder as it was.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        title_ = value;
        onChanged();
        return this;
    }

    public UpgNoticeBuilder setTitleBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        title_ = value;
        onChanged();
        return this;
    }

    public UpgNoticeBuilder clearTitle() {
        bitField0_ &= ~0x1;
        // Takes the reset value from the default instance and drops bit 0x1, so hasTitle() turns
        // false.
        title_ = Upgrade$UpgNotice.getDefaultInstance().getTitle();
        onChanged();
        return this;
    }

    public boolean hasMsg() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public String getMsg() {
        Object ref = msg_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            msg_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getMsgBytes() {
        Object ref = msg_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            msg_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgNoticeBuilder setMsg(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        msg_ = value;
        onChanged();
        return this;
    }

    public UpgNoticeBuilder setMsgBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        msg_ = value;
        onChanged();
        return this;
    }

    public UpgNoticeBuilder clearMsg() {
        bitField0_ &= ~0x2;
        msg_ = Upgrade$UpgNotice.getDefaultInstance().getMsg();
        onChanged();
        return this;
    }

    public boolean hasIconl() {
        return (bitField0_ & 0x4) == 0x4;
    }

    public ByteString getIconl() {
        // Returned exactly as stored; there is no lazy conversion for the icon fields.
        return iconl_;
    }

    public UpgNoticeBuilder setIconl(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Setting bit 0x4 makes hasIconl() true even when the value is ByteString.EMPTY.
        bitField0_ |= 0x4;
        iconl_ = value;
        onChanged();
        return this;
    }

    public UpgNoticeBuilder clearIconl() {
        bitField0_ &= ~0x4;
        iconl_ = Upgrade$UpgNotice.getDefaultInstance().getIconl();
        onChanged();
        return this;
    }

    public boolean hasIconr() {
        return (bitField0_ & 0x8) == 0x8;
    }

    public ByteString getIconr() {
        return iconr_;
    }

    public UpgNoticeBuilder setIconr(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        iconr_ = value;
        onChanged();
        return this;
    }

    public UpgNoticeBuilder clearIconr() {
        bitField0_ &= ~0x8;
        // Resets from the default instance's iconr and clears bit 0x8.
        iconr_ = Upgrade$UpgNotice.getDefaultInstance().getIconr();
        onChanged();
        return this;
    }
}
