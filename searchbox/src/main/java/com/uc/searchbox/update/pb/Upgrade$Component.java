/*
 * Holds one component record with three optional fields (a name, an integer version code and a
 * version name) and converts it to and from the protocol buffer wire format. The parsing
 * constructor sets one presence bit in bitField0_ for each field it reads, and writeTo and
 * getSerializedSize emit a field only when its bit is set. The two string fields are stored as
 * Object holding either a String or a ByteString, and each accessor converts to the form it is
 * asked for and caches that form back into the field. All static parseFrom and parseDelimitedFrom
 * variants delegate to PARSER, and builders come from ComponentBuilder.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class Upgrade$Component extends GeneratedMessage implements ComponentOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final Parser<Upgrade$Component> PARSER;
    public static final int VER_CODE_FIELD_NUMBER = 2;
    private static final Upgrade$Component defaultInstance;
    public static final int VER_NAME_FIELD_NUMBER = 3;
    private static final long serialVersionUID;
    /**
     * Presence bits are 1 for name, 2 for verCode and 4 for verName; a field absent from the input
     * keeps its bit clear and its default from initFields.
     */
    int bitField0_;
    /**
     * -1 means not yet computed; getSerializedSize fills it on the first call and returns the
     * cached value after that.
     */
    private int memoizedSerializedSize;
    /**
     * -1 means unknown and 1 means initialized; isInitialized reads and writes it.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds either a String or a ByteString of UTF-8; getName and getNameBytes replace one form
     * with the other and cache it here.
     */
    Object name_;
    int verCode_;
    private final UnknownFieldSet unknownFields;
    Object verName_;

    public static ComponentBuilder newBuilder() {
        return ComponentBuilder.create();
    }

    @Override
    public Upgrade$Component getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Upgrade.componentDescriptor;
    }

    public Message.Builder toBuilder() {
        return this.toBuilderImpl();
    }

    /**
     * Copies the prototype's values into a fresh builder through mergeFrom; toBuilder and
     * toBuilderImpl both route here.
     */
    public static ComponentBuilder newBuilder(Upgrade$Component prototype) {
        return Upgrade$Component.newBuilder().mergeFrom(prototype);
    }

    @Override
    protected ComponentBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new ComponentBuilder(parent);
    }

    @Override
    public ComponentBuilder newBuilderForType() {
        return Upgrade$Component.newBuilder();
    }

    /**
     * Called only for the default instance: unknown fields are the shared empty set, and field
     * values are left unset until the static block calls initFields.
     */
    private Upgrade$Component(boolean noInit) {
        super();
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public static Upgrade$Component getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        this.name_ = "";
        this.verCode_ = 0;
        this.verName_ = "";
    }

    static {
        // The default instance has every presence bit clear, empty strings and a zero verCode, and
        // both getDefaultInstance and getDefaultInstanceForType return this one shared object.
        defaultInstance = new Upgrade$Component(true);
        Upgrade$Component.defaultInstance.initFields();
    }

    public boolean hasName() {
        // When this bit is clear on a parsed message, getName still returns the empty string set
        // by initFields.
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public Parser<Upgrade$Component> getParserForType() {
        return Upgrade$Component.PARSER;
    }

    /**
     * Builder path: only the unknown fields are taken from the builder here; field values and
     * presence bits are not assigned in this constructor.
     */
    Upgrade$Component(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection accessors are bound to this class and ComponentBuilder on first use, then
        // reused.
        return Upgrade.componentAccessorTable.ensureFieldAccessorsInitialized(Upgrade$Component.class, ComponentBuilder.class);
    }

    public ByteString getNameBytes() {
        ByteString bytes;
        Object name = this.name_;
        // On the first call, a String value is encoded once and name_ is replaced with the bytes,
        // so later serialization does not encode it again.
        if ((name instanceof String)) {
            bytes = ByteString.copyFromUtf8(((String) name));
            this.name_ = bytes;
        } else {
            bytes = ((ByteString) name);
        }

        return bytes;
    }

    @Override
    public final boolean isInitialized() {
        boolean initialized = true;
        // Component has no required fields, so the check always passes: the first call memoizes 1
        // and returns true, and later calls read the cached byte.
        byte memoized = this.memoizedIsInitialized;
        if (memoized != -1) {
            if (memoized != 1) {
                initialized = false;
            }
        } else {
            this.memoizedIsInitialized = 1;
        }

        return initialized;
    }

    static {
        serialVersionUID = 0L;
        PARSER = new ComponentParser();

    }

    public boolean hasVerCode() {
        return (this.bitField0_ & 2) == 2;
    }

    public int getVerCode() {
        return this.verCode_;
    }

    public boolean hasVerName() {
        return (this.bitField0_ & 4) == 4;
    }

    public String getVerName() {
        Object verName = this.verName_;
        if ((verName instanceof String)) {
            return ((String) verName);
        } else {
            ByteString bytes = (ByteString) verName;
            String value = bytes.toStringUtf8();
            // Invalid UTF-8 is still decoded, with replacement characters, and returned, but the
            // ByteString is kept so the original bytes are written back unchanged.
            if (bytes.isValidUtf8()) {
                this.verName_ = value;
            }

            return value;
        }
    }

    public String getName() {
        Object name = this.name_;
        if ((name instanceof String)) {
            return ((String) name);
        } else {
            ByteString bytes = (ByteString) name;
            String value = bytes.toStringUtf8();
            // Same caching rule as getVerName: only valid UTF-8 replaces the stored bytes with the
            // decoded String.
            if (bytes.isValidUtf8()) {
                this.name_ = value;
            }

            return value;
        }
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Called first so the size is memoized; its return value is not needed here.
        this.getSerializedSize();
        if((this.bitField0_ & 1) == 1) {
            // Fields are written in field-number order 1, 2, 3 and then unknown fields; name goes
            // out length-delimited from its cached UTF-8 form.
            output.writeBytes(1, this.getNameBytes());
        }

        if((this.bitField0_ & 2) == 2) {
            // writeInt32 encodes a negative verCode as a ten-byte varint.
            output.writeInt32(2, this.verCode_);
        }

        if((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, this.getVerNameBytes());
        }

        // Unknown fields kept from parsing are written back, so a parse-and-write round trip
        // preserves them.
        this.getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int result;
        int size = this.memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: name "ab", verCode 5 and no verName give 1 tag byte + 1 length byte + 2
                // data bytes = 4, plus 1 tag byte + 1 varint byte = 2, so 6 before unknown fields.
                size = 0 + CodedOutputStream.computeBytesSize(1, this.getNameBytes());
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.verCode_);
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, this.getVerNameBytes());
            }

            result = size + this.getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = result;
        } else {
            result = size;
        }

        return result;
    }

    public static Upgrade$Component parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$Component parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(data);
    }

    public static Upgrade$Component parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseDelimitedFrom(input);
    }

    public static Upgrade$Component parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Upgrade$Component parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$Component parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(input);
    }

    public ComponentBuilder toBuilderImpl() {
        return Upgrade$Component.newBuilder(this);
    }

    public static Upgrade$Component parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(input);
    }

    public static Upgrade$Component parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(input, extensionRegistry);
    }

    public static Upgrade$Component parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(input, extensionRegistry);
    }

    public static Upgrade$Component parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return Upgrade$Component.PARSER.parseFrom(data);
    }

    // Reads tags until end of input: 10 = name, 16 = verCode, 26 = verName
    Upgrade$Component(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        super();
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Defaults are set before the loop, so fields missing from the input read as empty strings
        // and zero.
        this.initFields();
        boolean done = false;
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            while (!done) {
                // Each tag is (field number << 3) | wire type, e.g. 26 = 3 << 3 | 2 for
                // length-delimited field 3; 0 signals end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    case 10: {
                        // A repeated occurrence of the same field overwrites the earlier value and
                        // leaves the bit set.
                        this.bitField0_ |= 1;
                        // Kept as raw bytes; UTF-8 decoding waits until getName is called.
                        this.name_ = input.readBytes();
                        break;
                    }
                    case 16: {
                        this.bitField0_ |= 2;
                        this.verCode_ = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.bitField0_ |= 4;
                        this.verName_ = input.readBytes();
                        break;
                    }
                    default: {
                        // Unrecognized fields are collected in unknownFieldsBuilder; a false
                        // return, as for an end-group tag, stops the loop.
                        if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        }
        catch(InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so callers can see what was
            // read before the error.
            throw e.setUnfinishedMessage(this);
        }
        catch(IOException e) {
            // Plain I/O errors are wrapped, so every parse failure surfaces as
            // InvalidProtocolBufferException with the partial message.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and on failure, so the final unknownFields field is assigned before
            // a partial message leaves with an exception.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }

    public ByteString getVerNameBytes() {
        ByteString bytes;
        Object verName = this.verName_;
        // Same one-time encoding and caching as getNameBytes, applied to verName_.
        if ((verName instanceof String)) {
            bytes = ByteString.copyFromUtf8(((String) verName));
            this.verName_ = bytes;
        } else {
            bytes = ((ByteString) verName);
        }

        return bytes;
    }
}
