/*
 * Holds a protobuf message of eight fields, six UTF-8 strings (numbers 1, 2, 5, 6, 7, 8) and two
 * int32 values (3 and 4), and converts it to and from the wire format. The parsing constructor
 * reads tags until tag 0 or an end marker, sets one presence bit in bitField0_ for each field seen
 * and keeps unrecognized fields in unknownFields. writeTo and getSerializedSize walk the same
 * eight bits in field-number order, so the computed size matches what is written. Each string
 * field is held as a String or a ByteString, and its two getters swap between the forms. The
 * static parse methods hand off to PARSER, and edits go through MobileInfoBuilder.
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

public final class MobileInfo extends GeneratedMessage     implements MobileInfoOrBuilder {

    private static final long serialVersionUID = 0L;
    public static final Parser<MobileInfo> PARSER = new MobileInfoParser();
    /**
     * Built by the no-init constructor, so its fields stay null until the static block runs
     * initFields.
     */
    private static final MobileInfo defaultInstance = new MobileInfo(true);

    static {
        defaultInstance.initFields();
    }

    /**
     * One presence bit per field in field-number order: 0x1 imei_, 0x2 ua_, 0x4 width_, 0x8
     * height_, 0x10 imsi_, 0x20 smsNo_, 0x40 rmsSize_, 0x80 mac_.
     */
    int bitField0_;
    public static final int IMEI_FIELD_NUMBER = 1;
    /**
     * The Object fields hold either a String or a ByteString; the getters swap between the two.
     */
    Object imei_;
    public static final int UA_FIELD_NUMBER = 2;
    Object ua_;
    public static final int WIDTH_FIELD_NUMBER = 3;
    /**
     * Plain int that is 0 when absent, so hasWidth is the only way to tell a sent 0 from a missing
     * field.
     */
    int width_;
    public static final int HEIGHT_FIELD_NUMBER = 4;
    int height_;
    public static final int IMSI_FIELD_NUMBER = 5;
    Object imsi_;
    public static final int SMS_NO_FIELD_NUMBER = 6;
    Object smsNo_;
    public static final int RMS_SIZE_FIELD_NUMBER = 7;
    /**
     * Read and written as length-delimited bytes like the other string fields, not as a number.
     */
    Object rmsSize_;
    public static final int MAC_FIELD_NUMBER = 8;
    Object mac_;
    /**
     * -1 means not yet computed; isInitialized only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;

    MobileInfo(GeneratedMessage.Builder<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for defaultInstance; initFields is left to the static block.
     */
    private MobileInfo(boolean noInit) {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static MobileInfo getDefaultInstance() {
        return defaultInstance;
    }

    public MobileInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * initFields runs first so any field not in the input keeps its "" or 0 default; a field that
     * appears twice keeps the last value read.
     */
    MobileInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                int i = 0;
                while ((i == 0)) {
                    int j = input.readTag();
                    // Case order doesn't affect matching, so default sitting before the numbered
                    // cases changes nothing; case 66 is last and leaves the switch without a
                    // break.
                    switch (j) {
                        // tag 0 marks the end of the input
                        case 0:
                            i = 1;
                            break;
                        default:
                            // Unknown tags are stored in unknownFieldsBuilder; a false return, as
                            // for an end-group tag, ends the loop.
                            if (parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, j)) {
                                continue;
                            }
                            i = 1;
                            break;
                        // A tag is the field number shifted left three bits plus the wire type: 10
                        // and 18 are fields 1 and 2 as length-delimited bytes (type 2).
                        case 10:
                            this.bitField0_ |= 1;
                            this.imei_ = input.readBytes();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.ua_ = input.readBytes();
                            break;
                        // 24 and 32 are fields 3 and 4 with wire type 0, read as varint int32
                        // values.
                        case 24:
                            this.bitField0_ |= 4;
                            this.width_ = input.readInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.height_ = input.readInt32();
                            break;
                        // 42, 50, 58 and 66 are fields 5 to 8, again length-delimited.
                        case 42:
                            this.bitField0_ |= 16;
                            this.imsi_ = input.readBytes();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            this.smsNo_ = input.readBytes();
                            break;
                        case 58:
                            this.bitField0_ |= 64;
                            this.rmsSize_ = input.readBytes();
                            break;
                        case 66:
                            this.bitField0_ |= 128;
                            this.mac_ = input.readBytes();
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are rewrapped so callers see only
                // InvalidProtocolBufferException, with the partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit, so a partial message from setUnfinishedMessage keeps the
                // unknown fields read before the failure.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        } catch (Throwable t) {
            // The constructor declares no checked exception; sneakyRethrow lets
            // InvalidProtocolBufferException out unchanged.
            throw sneakyRethrow(t);
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Upgrade.extraDescriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the shared accessor table in Upgrade to this class and MobileInfoBuilder on first
        // use; later calls return the same table.
        return Upgrade.extraAccessorTable.ensureFieldAccessorsInitialized(MobileInfo.class, MobileInfoBuilder.class);
    }

    public Parser<MobileInfo> getParserForType() {
        return PARSER;
    }

    public boolean hasImei() {
        return (0x1 == (this.bitField0_ & 0x1));
    }

    /**
     * Decodes a stored ByteString as UTF-8 and caches the String only when bytes.isValidUtf8() holds. The
     * other string getters follow the same rule.
     */
    public String getImei() {
        Object ref = this.imei_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.imei_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    /**
     * Encodes a stored String to UTF-8 and stores the ByteString in its place, so writeTo and
     * getSerializedSize reuse it; the other Bytes getters follow the same rule.
     */
    public ByteString getImeiBytes() {
        Object ref = this.imei_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.imei_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    public boolean hasUa() {
        return (0x2 == (this.bitField0_ & 0x2));
    }

    public String getUa() {
        Object ref = this.ua_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.ua_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    public ByteString getUaBytes() {
        Object ref = this.ua_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.ua_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    /**
     * Bit 0x4 is set by the parser on tag 24; while it is clear getWidth returns the 0 default.
     */
    public boolean hasWidth() {
        return (0x4 == (this.bitField0_ & 0x4));
    }

    public int getWidth() {
        return this.width_;
    }

    public boolean hasHeight() {
        return (0x8 == (this.bitField0_ & 0x8));
    }

    /**
     * Returns 0 when height was never read; hasHeight tells a sent 0 from a missing one.
     */
    public int getHeight() {
        return this.height_;
    }

    public boolean hasImsi() {
        return (0x10 == (this.bitField0_ & 0x10));
    }

    public String getImsi() {
        Object ref = this.imsi_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.imsi_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    public ByteString getImsiBytes() {
        Object ref = this.imsi_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.imsi_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    public boolean hasSmsNo() {
        return (0x20 == (this.bitField0_ & 0x20));
    }

    public String getSmsNo() {
        Object ref = this.smsNo_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.smsNo_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    public ByteString getSmsNoBytes() {
        Object ref = this.smsNo_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.smsNo_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    public boolean hasRmsSize() {
        return (0x40 == (this.bitField0_ & 0x40));
    }

    /**
     * Same decode-and-cache rule as getImei, applied to rmsSize_.
     */
    public String getRmsSize() {
        Object ref = this.rmsSize_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.rmsSize_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    public ByteString getRmsSizeBytes() {
        Object ref = this.rmsSize_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.rmsSize_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    public boolean hasMac() {
        return (0x80 == (this.bitField0_ & 0x80));
    }

    /**
     * Same rule on mac_; bytes that aren't valid UTF-8 are decoded again on every call.
     */
    public String getMac() {
        Object ref = this.mac_;
        if (!(ref instanceof String)) {
            ByteString bytes = (ByteString) ref;
            String s = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.mac_ = s;
            }
            return s;
        } else {
            String s = (String) ref;
            return s;
        }

    }

    public ByteString getMacBytes() {
        Object ref = this.mac_;
        if ((ref instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.mac_ = bytes;
            return bytes;
        } else {
            return (ByteString) ref;
        }

    }

    /**
     * Leaves bitField0_ untouched, so every has-method stays false until the parser reads that
     * field.
     */
    private void initFields() {
        this.imei_ = "";
        this.ua_ = "";
        this.width_ = 0;
        this.height_ = 0;
        this.imsi_ = "";
        this.smsNo_ = "";
        this.rmsSize_ = "";
        this.mac_ = "";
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
        // Fills memoizedSerializedSize before any bytes are written; the total itself isn't used
        // here.
        getSerializedSize();
        if (0x1 == (this.bitField0_ & 0x1)) {
            output.writeBytes(1, getImeiBytes());
        }
        if (0x2 == (this.bitField0_ & 0x2)) {
            output.writeBytes(2, getUaBytes());
        }
        if (0x4 == (this.bitField0_ & 0x4)) {
            // int32 is written as a varint: 720 takes 2 bytes, while a negative value takes 10
            // because it is sign-extended to 64 bits.
            output.writeInt32(3, this.width_);
        }
        if (0x8 == (this.bitField0_ & 0x8)) {
            output.writeInt32(4, this.height_);
        }
        if (0x10 == (this.bitField0_ & 0x10)) {
            output.writeBytes(5, getImsiBytes());
        }
        if (0x20 == (this.bitField0_ & 0x20)) {
            output.writeBytes(6, getSmsNoBytes());
        }
        if (0x40 == (this.bitField0_ & 0x40)) {
            output.writeBytes(7, getRmsSizeBytes());
        }
        if (0x80 == (this.bitField0_ & 0x80)) {
            output.writeBytes(8, getMacBytes());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Example: imei "123" and width 720 with no unknown fields give (1 tag + 1 length + 3) + (1
     * tag + 2 varint) = 8 bytes, cached for later calls.
     */
    public int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i == -1) {
            i = 0;
            if (0x1 == (this.bitField0_ & 0x1)) {
                i += CodedOutputStream.computeBytesSize(1, getImeiBytes());
            }
            if (0x2 == (this.bitField0_ & 0x2)) {
                i += CodedOutputStream.computeBytesSize(2, getUaBytes());
            }
            if (0x4 == (this.bitField0_ & 0x4)) {
                i += CodedOutputStream.computeInt32Size(3, this.width_);
            }
            if (0x8 == (this.bitField0_ & 0x8)) {
                i += CodedOutputStream.computeInt32Size(4, this.height_);
            }
            if (0x10 == (this.bitField0_ & 0x10)) {
                i += CodedOutputStream.computeBytesSize(5, getImsiBytes());
            }
            if (0x20 == (this.bitField0_ & 0x20)) {
                i += CodedOutputStream.computeBytesSize(6, getSmsNoBytes());
            }
            if (0x40 == (this.bitField0_ & 0x40)) {
                i += CodedOutputStream.computeBytesSize(7, getRmsSizeBytes());
            }
            if (0x80 == (this.bitField0_ & 0x80)) {
                i += CodedOutputStream.computeBytesSize(8, getMacBytes());
            }
            // Unknown fields kept by the parser count toward the total and are written last by
            // writeTo.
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

    public static MobileInfo parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileInfo parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static MobileInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one message.
     */
    public static MobileInfo parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static MobileInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MobileInfo parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    /**
     * Every parse overload hands the input to PARSER; the overloads without a registry pass none.
     */
    public static MobileInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileInfoBuilder newBuilder() {
        return MobileInfoBuilder.create();
    }

    public MobileInfoBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * A fresh builder with every set field of prototype merged in; toBuilder uses it to copy this
     * message.
     */
    public static MobileInfoBuilder newBuilder(MobileInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public MobileInfoBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to parent, which GeneratedMessage uses when this message is
     * edited inside another builder.
     */
    protected MobileInfoBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new MobileInfoBuilder(parent);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        // The cast to T is erased at run time, so t leaves as it is while the compiler treats T as
        // unchecked at the call site.
        throw (T) t;
    }

}
