/*
 * Builds Upgrade$Popup messages from five optional fields: three strings (header_, body_,
 * footer_), the ByteString image_ and the int bgcolor_. Each setter stores its value and sets one
 * bit in bitField0_: header 0x1, image 0x2, body 0x4, footer 0x8, bgcolor 0x10. buildPartial
 * copies the values and those bits into a new message. Values arrive through the setters, through
 * mergeFrom of another Popup, or through mergeFrom of a CodedInputStream, which parses with
 * Upgrade$Popup.PARSER and then merges the result. The string fields hold either a String or a
 * ByteString and are converted lazily on read, and the converted form is cached.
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
 * Builder of Upgrade$Popup.
 */
public final class PopupBuilder extends GeneratedMessage.Builder<PopupBuilder> implements FieldGroupOrBuilder {

    /**
     * A set bit means the field was explicitly given a value, even one equal to its default; a
     * clear bit keeps the has-method false while the field holds its default.
     */
    private int bitField0_;
    /**
     * Like body_ and footer_, this holds a String or a ByteString; each getter pair converts on
     * demand and stores the converted form in place of the old one.
     */
    private Object header_ = "";
    private ByteString image_ = ByteString.EMPTY;
    private Object body_ = "";
    private Object footer_ = "";
    private int bgcolor_ = 0;

    PopupBuilder() {
    }

    /**
     * The parent is not kept: this builder keeps no nested builders that would report to it.
     */
    PopupBuilder(Object parent) {
    }

    static PopupBuilder create() {
        return new PopupBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.fieldAccessorTable.ensureFieldAccessorsInitialized(Upgrade$Popup.class, PopupBuilder.class);
    }

    @Override
    public PopupBuilder clear() {
        // super.clear() resets the state the base class holds, such as unknown fields; then every
        // field returns to its default and every presence bit is dropped.
        super.clear();
        header_ = "";
        image_ = ByteString.EMPTY;
        body_ = "";
        footer_ = "";
        bgcolor_ = 0;
        bitField0_ = 0;
        return this;
    }

    @Override
    public PopupBuilder clone() {
        // Builds a partial message and merges it into a fresh builder, so only fields whose bits
        // are set carry over; unset fields keep their defaults either way.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.fieldDescriptor;
    }

    @Override
    public Upgrade$Popup getDefaultInstanceForType() {
        return Upgrade$Popup.getDefaultInstance();
    }

    @Override
    public Upgrade$Popup build() {
        // Unlike buildPartial, this refuses to return a message whose isInitialized() is false and
        // throws the runtime's uninitialized-message exception instead.
        Upgrade$Popup result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Upgrade$Popup buildPartial() {
        Upgrade$Popup result = new Upgrade$Popup(this);
        // Bits pass through unchanged, so 0x1 stays 0x1 and 0x10 stays 0x10. Values are copied
        // whatever the bits say, so an unset field hands over its default together with a clear
        // bit.
        int fromBits = bitField0_;
        int toBits = 0;
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        result.header_ = header_;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.image_ = image_;
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.body_ = body_;
        if ((fromBits & 0x8) == 0x8) {
            toBits |= 0x8;
        }
        result.footer_ = footer_;
        if ((fromBits & 0x10) == 0x10) {
            toBits |= 0x10;
        }
        result.bgcolor_ = bgcolor_;
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    @Override
    public PopupBuilder mergeFrom(Message other) {
        // A Popup goes to the typed overload, which copies fields directly; any other Message
        // falls back to the base class's reflective merge.
        if (other instanceof Upgrade$Popup) {
            return mergeFrom((Upgrade$Popup) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public PopupBuilder mergeFrom(Upgrade$Popup other) {
        // Identity check against the shared default instance: merging it could change nothing, so
        // this returns at once and even skips merging unknown fields.
        if (other == Upgrade$Popup.getDefaultInstance()) {
            return this;
        }
        // Only fields that other has set overwrite ours, and unset ones leave our values alone.
        // Strings copy the raw field, so whichever String or ByteString form the message holds is
        // kept without conversion.
        if (other.hasHeader()) {
            bitField0_ |= 0x1;
            header_ = other.header_;
            onChanged();
        }
        if (other.hasImage()) {
            setImage(other.getImage());
        }
        if (other.hasBody()) {
            bitField0_ |= 0x4;
            body_ = other.body_;
            onChanged();
        }
        if (other.hasFooter()) {
            bitField0_ |= 0x8;
            footer_ = other.footer_;
            onChanged();
        }
        if (other.hasBgcolor()) {
            setBgcolor(other.getBgcolor());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Always true, so the builder itself never blocks a build; build() still checks the
        // finished message.
        return true;
    }

    @Override
    public PopupBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        Upgrade$Popup parsedMessage = null;
        try {
            // If parsing fails, the finally block still merges the partly read message taken from
            // the exception before the exception propagates, so fields read before the error are
            // kept.
            parsedMessage = Upgrade$Popup.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Upgrade$Popup) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasHeader() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public String getHeader() {
        // When a ByteString is stored (from setHeaderBytes or a merge), the first read decodes it
        // as UTF-8 and caches the String, so later calls skip the decoding.
        Object ref = header_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            header_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getHeaderBytes() {
        // Mirror of getHeader: encodes a stored String as UTF-8 once and keeps the ByteString in
        // its place.
        Object ref = header_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            header_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PopupBuilder setHeader(String value) {
        // Null is rejected with NullPointerException before any bit or value changes.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        header_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder setHeaderBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        header_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder clearHeader() {
        bitField0_ &= ~0x1;
        // Resets from the default instance's header rather than from a literal, and drops bit 0x1
        // so hasHeader() turns false.
        header_ = Upgrade$Popup.getDefaultInstance().getHeader();
        onChanged();
        return this;
    }

    public boolean hasImage() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public ByteString getImage() {
        return image_;
    }

    public PopupBuilder setImage(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        image_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder clearImage() {
        bitField0_ &= ~0x2;
        image_ = Upgrade$Popup.getDefaultInstance().getImage();
        onChanged();
        return this;
    }

    public boolean hasBody() {
        return (bitField0_ & 0x4) == 0x4;
    }

    /**
     * Same lazy UTF-8 decode-and-cache as getHeader, applied to body_.
     */
    public String getBody() {
        Object ref = body_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            body_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getBodyBytes() {
        Object ref = body_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            body_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PopupBuilder setBody(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        body_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder setBodyBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        body_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder clearBody() {
        bitField0_ &= ~0x4;
        body_ = Upgrade$Popup.getDefaultInstance().getBody();
        onChanged();
        return this;
    }

    public boolean hasFooter() {
        return (bitField0_ & 0x8) == 0x8;
    }

    public String getFooter() {
        Object ref = footer_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            footer_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getFooterBytes() {
        Object ref = footer_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            footer_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PopupBuilder setFooter(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        footer_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder setFooterBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        footer_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder clearFooter() {
        bitField0_ &= ~0x8;
        footer_ = Upgrade$Popup.getDefaultInstance().getFooter();
        onChanged();
        return this;
    }

    public boolean hasBgcolor() {
        return (bitField0_ & 0x10) == 0x10;
    }

    public int getBgcolor() {
        return bgcolor_;
    }

    public PopupBuilder setBgcolor(int value) {
        // Any int is accepted, including 0. The bit is set either way, so hasBgcolor() is true
        // even when the value equals the default.
        bitField0_ |= 0x10;
        bgcolor_ = value;
        onChanged();
        return this;
    }

    public PopupBuilder clearBgcolor() {
        // Unlike the string clears, this resets to the literal 0 rather than reading the default
        // instance.
        bitField0_ &= ~0x10;
        bgcolor_ = 0;
        onChanged();
        return this;
    }
}
