/*
 * Protobuf message for a popup: optional header, body and footer text, raw image bytes and an
 * int32 background colour, with presence tracked by bits in bitField0_. Instances come from the
 * wire-parsing constructor, from a PopupBuilder through the builder constructor, or from the
 * shared default instance. The static parseFrom and parseDelimitedFrom overloads all delegate to
 * PARSER. Text fields hold either a String or a ByteString and the getters switch between them
 * lazily, while getSerializedSize memoizes the encoded length that writeTo computes first.
 * Unrecognized wire fields are kept and written back after the known ones.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class Upgrade$Popup extends GeneratedMessage implements FieldGroupOrBuilder {
    /**
     * Each parser tag is the field number shifted left three bits plus the wire type, so field 1
     * length-delimited (type 2) gives 10 and field 5 varint (type 0) gives 40.
     */
    public static final int HEADER_FIELD_NUMBER = 1;
    public static final int IMAGE_FIELD_NUMBER = 2;
    public static final int BODY_FIELD_NUMBER = 3;
    public static final int FOOTER_FIELD_NUMBER = 4;
    public static final int BGCOLOR_FIELD_NUMBER = 5;
    public static final Parser<Upgrade$Popup> PARSER = new PopupParser();
    /**
     * Built without initFields, so its fields are null until the static block at the end of the
     * class fills in defaults; that block has to stay after this declaration.
     */
    private static final Upgrade$Popup defaultInstance = new Upgrade$Popup(true);
    private static final long serialVersionUID = 0;
    private final UnknownFieldSet unknownFields;
    /**
     * Presence bits are 1 header, 2 image, 4 body, 8 footer and 16 bgcolor; has*, writeTo and
     * getSerializedSize test these bits rather than comparing against defaults, so a field set to
     * its default value is still written.
     */
    int bitField0_;
    /**
     * Holds a String or a ByteString, as do body_ and footer_; the getters convert on demand and
     * cache the result back here.
     */
    Object header_;
    ByteString image_;
    Object body_;
    Object footer_;
    int bgcolor_;
    /**
     * -1 means not yet computed; both memos are filled on first use and never reset.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    Upgrade$Popup(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Keeps the unknown fields the builder gathered so writeTo and getSerializedSize include
        // them.
        this.unknownFields = builder.getUnknownFields();
    }

    private Upgrade$Popup(boolean noInit) {
        // Used for the default instance, which has no unknown fields.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    // Reads fields from the wire until the end tag; unrecognized fields are kept in unknownFields.
    Upgrade$Popup(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Defaults are set first so any field absent from the input keeps its empty or zero value.
        initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        // readTag returns 0 at the end of input, which ends the message normally.
                        done = true;
                        break;
                    case 10:
                        bitField0_ |= 1;
                        // Text stays as raw bytes here; getHeader decodes it on first access.
                        header_ = input.readBytes();
                        break;
                    case 18:
                        bitField0_ |= 2;
                        image_ = input.readBytes();
                        break;
                    case 26:
                        bitField0_ |= 4;
                        body_ = input.readBytes();
                        break;
                    case 34:
                        bitField0_ |= 8;
                        footer_ = input.readBytes();
                        break;
                    // Field 5 is a varint; a negative int32 arrives as a ten-byte varint and
                    // readInt32 reads it back as negative.
                    case 40:
                        bitField0_ |= 16;
                        bgcolor_ = input.readInt32();
                        break;
                    default:
                        // parseUnknownField stores the field and returns false on an end-group
                        // tag, which stops parsing this message.
                        if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partially filled message rides on the exception so callers can see what was read
            // before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so an unfinished message still carries the
            // unknown fields read so far.
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static Upgrade$Popup getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Upgrade.fieldDescriptor;
    }

    public static Upgrade$Popup parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Upgrade$Popup parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$Popup parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Upgrade$Popup parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$Popup parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Upgrade$Popup parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Upgrade$Popup parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static Upgrade$Popup parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Upgrade$Popup parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Upgrade$Popup parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static PopupBuilder newBuilder() {
        return PopupBuilder.create();
    }

    public static PopupBuilder newBuilder(Upgrade$Popup prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private void initFields() {
        this.header_ = "";
        this.image_ = ByteString.EMPTY;
        this.body_ = "";
        this.footer_ = "";
        this.bgcolor_ = 0;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public Upgrade$Popup getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public Parser<Upgrade$Popup> getParserForType() {
        return PARSER;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.fieldAccessorTable.ensureFieldAccessorsInitialized(Upgrade$Popup.class, PopupBuilder.class);
    }

    public boolean hasHeader() {
        return (bitField0_ & 1) == 1;
    }

    public String getHeader() {
        Object object = this.header_;
        if (object instanceof String) {
            return (String) object;
        }
        // The cached String replaces the bytes only when they are valid UTF-8; invalid input keeps
        // its original bytes for re-serialization, and each call then decodes again with
        // replacement characters.
        ByteString bs = (ByteString) object;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.header_ = s;
        }
        return s;
    }

    public ByteString getHeaderBytes() {
        Object object = this.header_;
        if (object instanceof String) {
            // Encodes once and caches the ByteString, so repeated size and write calls don't
            // re-encode; a later getHeader decodes it again.
            ByteString b = ByteString.copyFromUtf8((String) object);
            this.header_ = b;
            return b;
        }
        return (ByteString) object;
    }

    public boolean hasImage() {
        return (bitField0_ & 2) == 2;
    }

    public ByteString getImage() {
        return this.image_;
    }

    public boolean hasBody() {
        return (bitField0_ & 4) == 4;
    }

    public String getBody() {
        Object object = this.body_;
        if (object instanceof String) {
            return (String) object;
        }
        // Same lazy decode and conditional caching as getHeader.
        ByteString bs = (ByteString) object;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.body_ = s;
        }
        return s;
    }

    public ByteString getBodyBytes() {
        Object object = this.body_;
        if (object instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) object);
            this.body_ = b;
            return b;
        }
        return (ByteString) object;
    }

    public boolean hasFooter() {
        return (bitField0_ & 8) == 8;
    }

    public String getFooter() {
        Object object = this.footer_;
        if (object instanceof String) {
            return (String) object;
        }
        ByteString bs = (ByteString) object;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.footer_ = s;
        }
        return s;
    }

    public ByteString getFooterBytes() {
        Object object = this.footer_;
        if (object instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) object);
            this.footer_ = b;
            return b;
        }
        return (ByteString) object;
    }

    public boolean hasBgcolor() {
        return (bitField0_ & 16) == 16;
    }

    public int getBgcolor() {
        return this.bgcolor_;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        // The memo is only ever set to 1, and no field is required, so this always returns true.
        if (isInitialized != -1) {
            if (isInitialized == 1) {
                return true;
            }
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first also runs the get*Bytes conversions, so the writes below reuse
        // the cached ByteStrings.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeBytes(1, getHeaderBytes());
        }
        if ((bitField0_ & 2) == 2) {
            output.writeBytes(2, this.image_);
        }
        if ((bitField0_ & 4) == 4) {
            output.writeBytes(3, getBodyBytes());
        }
        if ((bitField0_ & 8) == 8) {
            output.writeBytes(4, getFooterBytes());
        }
        if ((bitField0_ & 16) == 16) {
            output.writeInt32(5, this.bgcolor_);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Example: header "Hi" costs 1 tag byte + 1 length byte + 2 = 4, bgcolor 255 costs 1 tag
        // byte + 2 varint bytes = 3, and a negative bgcolor costs 11.
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getHeaderBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, this.image_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getBodyBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getFooterBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(5, this.bgcolor_);
        }
        size += getUnknownFields().getSerializedSize();
        // Caching is only correct while the fields no longer change after construction.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public PopupBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected PopupBuilder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        // Builder attached to a parent builder, for editing this message inside an enclosing
        // message's builder.
        return new PopupBuilder(builderParent);
    }

    @Override
    public PopupBuilder toBuilder() {
        // Fresh builder merged with this message's contents.
        return newBuilder(this);
    }

    static {
        // Runs after defaultInstance is constructed, giving it empty strings, empty bytes and
        // zero; its presence bits stay 0, so every has* returns false.
        defaultInstance.initFields();
    }
}
