/*
 * Protobuf message for an upgrade notice: optional title and msg text plus two raw byte fields,
 * iconl and iconr, with presence held in bitField0_ bits 1, 2, 4 and 8. Instances come from the
 * stream-parsing constructor, from an UpgNoticeBuilder through the builder constructor, or from
 * the shared default instance. The static parseFrom and parseDelimitedFrom overloads all delegate
 * to PARSER. Title and msg keep whichever of String or ByteString was last needed, and
 * getSerializedSize caches the encoded length that writeTo computes before writing. Unknown fields
 * read from the wire are retained and emitted after the known fields.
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

public final class Upgrade$UpgNotice extends GeneratedMessage implements SelectorOrBuilder {
    /**
     * All four fields are length-delimited (wire type 2), which gives the parser tags 10, 18, 26
     * and 34.
     */
    public static final int TITLE_FIELD_NUMBER = 1;
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int ICONL_FIELD_NUMBER = 3;
    public static final int ICONR_FIELD_NUMBER = 4;
    public static final Parser<Upgrade$UpgNotice> PARSER = new UpgNoticeParser();
    /**
     * Created without initFields; the static block at the end of the class supplies its defaults,
     * so it must remain after this declaration.
     */
    private static final Upgrade$UpgNotice defaultInstance = new Upgrade$UpgNotice(true);
    private static final long serialVersionUID = 0;
    private final UnknownFieldSet unknownFields;
    /**
     * Bit 1 title, 2 msg, 4 iconl, 8 iconr; presence comes from these bits, not from comparing
     * values with defaults.
     */
    int bitField0_;
    /**
     * title_ and msg_ each hold a String or a ByteString, converted and cached by their getters.
     */
    Object title_;
    Object msg_;
    /**
     * Icon fields are raw bytes returned directly by their getters with no conversion.
     */
    ByteString iconl_;
    ByteString iconr_;
    /**
     * -1 marks a memo not yet computed; once set it is never cleared.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    Upgrade$UpgNotice(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Keeps the builder's unknown fields so they are written back out.
        this.unknownFields = builder.getUnknownFields();
    }

    private Upgrade$UpgNotice(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    // Reads fields from the wire until the end tag; unrecognized fields are kept in unknownFields.
    Upgrade$UpgNotice(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Defaults go in first so fields missing from the input read as empty.
        initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        // A zero tag marks the end of input.
                        done = true;
                        break;
                    case 10:
                        bitField0_ |= 1;
                        // Kept as bytes; getTitle decodes it lazily.
                        title_ = input.readBytes();
                        break;
                    case 18:
                        bitField0_ |= 2;
                        msg_ = input.readBytes();
                        break;
                    case 26:
                        bitField0_ |= 4;
                        iconl_ = input.readBytes();
                        break;
                    case 34:
                        bitField0_ |= 8;
                        iconr_ = input.readBytes();
                        break;
                    default:
                        // An end-group tag makes parseUnknownField return false and ends this
                        // message; any other unknown field is stored.
                        if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partially parsed message is attached to the exception for inspection.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Executes even on failure, so the unfinished message still holds the unknown fields
            // read so far.
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static Upgrade$UpgNotice getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Upgrade.verCodeDescriptor;
    }

    public static Upgrade$UpgNotice parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Upgrade$UpgNotice parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$UpgNotice parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Upgrade$UpgNotice parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$UpgNotice parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Upgrade$UpgNotice parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Upgrade$UpgNotice parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static Upgrade$UpgNotice parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Upgrade$UpgNotice parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Upgrade$UpgNotice parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static UpgNoticeBuilder newBuilder() {
        return UpgNoticeBuilder.create();
    }

    public static UpgNoticeBuilder newBuilder(Upgrade$UpgNotice prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private void initFields() {
        this.title_ = "";
        this.msg_ = "";
        this.iconl_ = ByteString.EMPTY;
        this.iconr_ = ByteString.EMPTY;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public Upgrade$UpgNotice getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public Parser<Upgrade$UpgNotice> getParserForType() {
        return PARSER;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.verCodeAccessorTable.ensureFieldAccessorsInitialized(Upgrade$UpgNotice.class, UpgNoticeBuilder.class);
    }

    public boolean hasTitle() {
        return (bitField0_ & 1) == 1;
    }

    public String getTitle() {
        Object object = this.title_;
        if (object instanceof String) {
            return (String) object;
        }
        // The decoded String is cached only if the bytes are valid UTF-8, so invalid bytes survive
        // re-serialization unchanged while each call re-decodes them with replacement characters.
        ByteString bs = (ByteString) object;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.title_ = s;
        }
        return s;
    }

    public ByteString getTitleBytes() {
        Object object = this.title_;
        if (object instanceof String) {
            // Caches the UTF-8 encoding so later size and write calls reuse it instead of encoding
            // again.
            ByteString b = ByteString.copyFromUtf8((String) object);
            this.title_ = b;
            return b;
        }
        return (ByteString) object;
    }

    public boolean hasMsg() {
        return (bitField0_ & 2) == 2;
    }

    public String getMsg() {
        Object object = this.msg_;
        if (object instanceof String) {
            return (String) object;
        }
        // Same conditional caching as getTitle.
        ByteString bs = (ByteString) object;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.msg_ = s;
        }
        return s;
    }

    public ByteString getMsgBytes() {
        Object object = this.msg_;
        if (object instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) object);
            this.msg_ = b;
            return b;
        }
        return (ByteString) object;
    }

    public boolean hasIconl() {
        return (bitField0_ & 4) == 4;
    }

    public ByteString getIconl() {
        return this.iconl_;
    }

    public boolean hasIconr() {
        return (bitField0_ & 8) == 8;
    }

    public ByteString getIconr() {
        return this.iconr_;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        // Only 1 is ever stored and no field is required, so the result is always true.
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
        // Sizing first also converts title_ and msg_ to cached ByteStrings for the writes that
        // follow.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeBytes(1, getTitleBytes());
        }
        if ((bitField0_ & 2) == 2) {
            output.writeBytes(2, getMsgBytes());
        }
        if ((bitField0_ & 4) == 4) {
            output.writeBytes(3, this.iconl_);
        }
        if ((bitField0_ & 8) == 8) {
            output.writeBytes(4, this.iconr_);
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
        // Example: title "Update" costs 1 tag byte + 1 length byte + 6 = 8; a 200-byte icon needs
        // a two-byte length varint, so 1 + 2 + 200 = 203.
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getTitleBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getMsgBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, this.iconl_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, this.iconr_);
        }
        size += getUnknownFields().getSerializedSize();
        // The memo holds only while the fields stay unchanged after construction.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public UpgNoticeBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected UpgNoticeBuilder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        // Builder that reports to a parent builder when this message is edited within an enclosing
        // message.
        return new UpgNoticeBuilder(builderParent);
    }

    @Override
    public UpgNoticeBuilder toBuilder() {
        return newBuilder(this);
    }

    static {
        // Fills the default instance with empty strings and empty bytes after it is created; with
        // no presence bits set, every has* returns false.
        defaultInstance.initFields();
    }
}
