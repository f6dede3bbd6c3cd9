/*
 * Holds a protobuf message with two UTF-8 string fields, numbered 1 and 2, and converts it to and
 * from the wire format. The CodedInputStream constructor decodes tags, records which fields
 * arrived in bitField0_ and keeps unrecognized ones in unknownFields. writeTo and
 * getSerializedSize emit only the fields whose bits are set, in field-number order, then the
 * unknown fields. Each string field is stored as either a String or a ByteString, and the getters
 * swap the stored form on demand. The static parse methods hand off to PARSER, and edits go
 * through KeyValueBuilder via newBuilder or toBuilder.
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

public final class KeyValue extends GeneratedMessage     implements KeyValOrBuilder {

    private static final long serialVersionUID = 0L;
    public static final Parser<KeyValue> PARSER = new KeyValueParser();
    /**
     * Built with the no-init constructor, so both fields stay null until the static block below
     * runs initFields and sets them to "".
     */
    private static final KeyValue defaultInstance = new KeyValue(true);

    static {
        defaultInstance.initFields();
    }

    /**
     * Presence bits: 0x1 means key_ was read and 0x2 means value_ was read; with a bit clear the
     * field still holds its "" default.
     */
    int bitField0_;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; getKey and getKeyBytes replace one form with the
     * other.
     */
    Object key_;
    public static final int VALUE_FIELD_NUMBER = 2;
    Object value_;
    /**
     * -1 means not yet computed; isInitialized only ever stores 1 here.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; getSerializedSize fills it on the first call and returns the
     * cached total after that.
     */
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;

    KeyValue(GeneratedMessage.Builder<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for defaultInstance; it skips initFields so the static block can run it once the
     * instance exists.
     */
    private KeyValue(boolean noInit) {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static KeyValue getDefaultInstance() {
        return defaultInstance;
    }

    public KeyValue getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * initFields runs first so a field missing from the input reads as "" rather than null. When a
     * field repeats in the input, the later read overwrites the earlier one and its bit stays set.
     */
    KeyValue(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                int i = 0;
                while ((i == 0)) {
                    // A tag is the field number shifted left three bits plus the wire type: 10 is
                    // field 1 and 18 is field 2, both length-delimited (wire type 2).
                    int j = input.readTag();
                    switch (j) {
                        // tag 0 marks the end of the input
                        case 0:
                            i = 1;
                            break;
                        case 10: {
                            this.bitField0_ |= 1;
                            this.key_ = input.readBytes();
                            break;
                        }
                        case 18:
                            this.bitField0_ |= 2;
                            this.value_ = input.readBytes();
                            break;
                        default:
                            // Any other tag goes into unknownFieldsBuilder; parseUnknownField
                            // returns false on a tag that ends the message, such as an end-group
                            // tag, which stops the loop as tag 0 does.
                            if (parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, j)) {
                                continue;
                            }
                            i = 1;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped so callers see only
                // InvalidProtocolBufferException, carrying the partly filled message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so a partial message handed out through
                // setUnfinishedMessage still holds the unknown fields read so far.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        } catch (Throwable t) {
            // The constructor declares no checked exceptions, so sneakyRethrow passes the
            // InvalidProtocolBufferException out unchanged.
            throw sneakyRethrow(t);
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Upgrade.upgradeDescriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.upgradeAccessorTable.ensureFieldAccessorsInitialized(KeyValue.class, KeyValueBuilder.class);
    }

    public Parser<KeyValue> getParserForType() {
        return PARSER;
    }

    public boolean hasKey() {
        // Bit 0x1 is set by the parser on tag 10; while it is clear, getKey still returns "".
        return (0x1 == (this.bitField0_ & 0x1));
    }

    /**
     * Decodes a stored ByteString as UTF-8. It caches the String back into key_ only when
     * bytes.isValidUtf8() holds; otherwise every call decodes again.
     */
    public String getKey() {
        Object ref = this.key_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.key_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    /**
     * Encodes a stored String as UTF-8 and keeps the ByteString in its place, so writeTo and
     * getSerializedSize reuse it; a later getKey turns it back into a String when the bytes are
     * valid UTF-8.
     */
    public ByteString getKeyBytes() {
        Object ref = this.key_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.key_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    public boolean hasValue() {
        return (0x2 == (this.bitField0_ & 0x2));
    }

    /**
     * Same decode-and-cache rule as getKey, applied to value_.
     */
    public String getValue() {
        Object ref = this.value_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.value_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    /**
     * Same encode-and-cache rule as getKeyBytes, applied to value_.
     */
    public ByteString getValueBytes() {
        Object ref = this.value_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.value_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    private void initFields() {
        this.key_ = "";
        this.value_ = "";
    }

    /**
     * No field is required, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        boolean i = true;
        byte b = this.memoizedIsInitialized;
        if (b != -1) {
            i = (b == 1);
        } else {
            this.memoizedIsInitialized = 1;
        }
        return i;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills memoizedSerializedSize before writing; the returned total isn't used here.
        getSerializedSize();
        if (0x1 == (this.bitField0_ & 0x1)) {
            output.writeBytes(1, getKeyBytes());
        }
        if (0x2 == (this.bitField0_ & 0x2)) {
            output.writeBytes(2, getValueBytes());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Example: key "ab" with only bit 0x1 set gives 1 tag byte + 1 length byte + 2 data bytes = 4,
     * plus the unknown fields' size. The cached total relies on the message not changing after the
     * first call.
     */
    public int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i == -1) {
            i = 0;
            if (0x1 == (this.bitField0_ & 0x1)) {
                i += CodedOutputStream.computeBytesSize(1, getKeyBytes());
            }
            if (0x2 == (this.bitField0_ & 0x2)) {
                i += CodedOutputStream.computeBytesSize(2, getValueBytes());
            }
            i += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = i;
        }
        return i;
    }

    /**
     * Java serialization of this object goes through GeneratedMessage's writeReplace.
     */
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static KeyValue parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static KeyValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static KeyValue parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static KeyValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static KeyValue parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static KeyValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message, so several
     * messages can share one stream.
     */
    public static KeyValue parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static KeyValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static KeyValue parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static KeyValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static KeyValueBuilder newBuilder() {
        return KeyValueBuilder.create();
    }

    public KeyValueBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from an empty builder and merges in every set field of prototype.
     */
    public static KeyValueBuilder newBuilder(KeyValue prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public KeyValueBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to parent, which GeneratedMessage uses when this message is
     * edited inside another builder.
     */
    protected KeyValueBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new KeyValueBuilder(parent);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        // The cast to T is erased at run time, so t is thrown as it is while the compiler treats T
        // as unchecked at the call site.
        throw (T) t;
    }
}
