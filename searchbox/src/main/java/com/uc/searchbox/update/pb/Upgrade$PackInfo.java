/*
 * Holds one immutable protocol buffer message with seventeen string fields, three of which (ver,
 * bid, pfid) must be present for isInitialized to pass. Instances come either from the parsing
 * constructor, which reads tagged length-delimited values from a CodedInputStream, or from a
 * builder; every static parseFrom helper hands off to PARSER. Each field is kept as either a
 * String or a ByteString and switches between the two forms as getters decode or encode it, while
 * bitField0_ records which fields were present. getSerializedSize computes and caches the encoded
 * length, and writeTo emits present fields in field-number order followed by any unknown fields.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * No method here changes a field's value. Getters only swap a field between its String and
 * ByteString forms of the same text, which is why the cached size and initialization answer never
 * need resetting.
 */
public final class Upgrade$PackInfo extends GeneratedMessage implements PackInfoOrBuilder {
    private static final long serialVersionUID = 0;

    /**
     * These numbers match the wire tags read by the parsing constructor. A tag is the field number
     * shifted left three bits plus wire type 2 for length-delimited strings, so field 3 gives
     * 3*8+2 = 26.
     */
    public static final int SN_FIELD_NUMBER = 1;
    public static final int FR_FIELD_NUMBER = 2;
    public static final int VER_FIELD_NUMBER = 3;
    public static final int BID_FIELD_NUMBER = 4;
    public static final int PFID_FIELD_NUMBER = 5;
    public static final int BSEQ_FIELD_NUMBER = 6;
    public static final int CH_FIELD_NUMBER = 7;
    public static final int PRD_FIELD_NUMBER = 8;
    public static final int LANG_FIELD_NUMBER = 9;
    public static final int BTYPE_FIELD_NUMBER = 10;
    public static final int BMODE_FIELD_NUMBER = 11;
    public static final int PVER_FIELD_NUMBER = 12;
    public static final int SVER_FIELD_NUMBER = 13;
    public static final int UTDID_FIELD_NUMBER = 14;
    public static final int AID_FIELD_NUMBER = 15;
    public static final int BIDS_FIELD_NUMBER = 16;
    public static final int BIDF_FIELD_NUMBER = 17;
    /**
     * Returned by getParserForType; every static parseFrom and parseDelimitedFrom overload below
     * delegates to this instance.
     */
    public static final Parser<Upgrade$PackInfo> PARSER = new PackInfoParser();
    /**
     * Singleton with no presence bits set, so every has method on it returns false and every
     * String getter returns the empty string.
     */
    private static final Upgrade$PackInfo defaultInstance;

    static {
        // Built with the no-init constructor, then initFields replaces the null field references
        // with empty strings. Without that second step a getter on the default instance would cast
        // null to ByteString and fail on toStringUtf8.
        defaultInstance = new Upgrade$PackInfo(true);
        defaultInstance.initFields();

    }

    /**
     * Tags the parser did not recognize, kept so getSerializedSize counts them and writeTo passes
     * them through unchanged.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * Three-state cache for isInitialized: -1 means not yet checked, 0 means a required field is
     * missing, 1 means all required fields are present.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Encoded length cached by getSerializedSize, where -1 means not yet computed. Nothing in this
     * class resets it, which holds because field values cannot change after construction.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits, one per field: field n uses bit n-1, so sn is 0x00000001 and bidf, field 17,
     * is 1<<16 = 0x00010000. A set bit, not a non-empty value, decides whether a field is written
     * and counted.
     */
    int bitField0_;
    // optional string sn = 1;
    Object sn_;
    // optional string fr = 2;
    Object fr_;
    // required string ver = 3;
    Object ver_;
    // required string bid = 4;
    Object bid_;
    // required string pfid = 5;
    Object pfid_;
    // optional string bseq = 6;
    Object bseq_;
    // optional string ch = 7;
    Object ch_;
    // optional string prd = 8;
    Object prd_;
    // optional string lang = 9;
    Object lang_;
    // optional string btype = 10;
    Object btype_;
    // optional string bmode = 11;
    Object bmode_;
    // optional string pver = 12;
    Object pver_;
    // optional string sver = 13;
    Object sver_;
    // optional string utdid = 14;
    Object utdid_;
    // optional string aid = 15;
    Object aid_;
    // optional string bids = 16;
    Object bids_;
    // optional string bidf = 17;
    Object bidf_;
    // Use Upgrade$PackInfo.newBuilder() to construct.
    Upgrade$PackInfo(GeneratedMessage.Builder<?> builder) {
        // Takes only the unknown-field set from the builder; this constructor assigns no field
        // values and no presence bits itself.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Leaves every string field null and uses the shared empty unknown-field set; the static
     * initializer calls initFields right after creating it.
     */
    private Upgrade$PackInfo(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    // Reads the fields from the wire; unknown tags are kept in unknownFields.
    Upgrade$PackInfo(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults must be set before reading, so any field absent from the input reads as the
        // empty string rather than null.
        initFields();
        // Collects unrecognized tags during the loop; it becomes the final unknownFields in the
        // finally block.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which the first case turns into the
                // loop's exit.
                int tag = input.readTag();
                switch (tag) {
                    // End of input is a normal finish; required-field checks are not done here but
                    // left to isInitialized.
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with wire type 2. The raw bytes are stored without UTF-8
                    // validation and decoding is deferred to getSn. A repeated tag overwrites the
                    // earlier value, so the last occurrence wins while the bit simply stays set.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        sn_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        fr_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        ver_ = input.readBytes();
                        break;
                    }
                    case 34: {
                        bitField0_ |= 0x00000008;
                        bid_ = input.readBytes();
                        break;
                    }
                    case 42: {
                        bitField0_ |= 0x00000010;
                        pfid_ = input.readBytes();
                        break;
                    }
                    case 50: {
                        bitField0_ |= 0x00000020;
                        bseq_ = input.readBytes();
                        break;
                    }
                    case 58: {
                        bitField0_ |= 0x00000040;
                        ch_ = input.readBytes();
                        break;
                    }
                    case 66: {
                        bitField0_ |= 0x00000080;
                        prd_ = input.readBytes();
                        break;
                    }
                    case 74: {
                        bitField0_ |= 0x00000100;
                        lang_ = input.readBytes();
                        break;
                    }
                    case 82: {
                        bitField0_ |= 0x00000200;
                        btype_ = input.readBytes();
                        break;
                    }
                    case 90: {
                        bitField0_ |= 0x00000400;
                        bmode_ = input.readBytes();
                        break;
                    }
                    case 98: {
                        bitField0_ |= 0x00000800;
                        pver_ = input.readBytes();
                        break;
                    }
                    case 106: {
                        bitField0_ |= 0x00001000;
                        sver_ = input.readBytes();
                        break;
                    }
                    case 114: {
                        bitField0_ |= 0x00002000;
                        utdid_ = input.readBytes();
                        break;
                    }
                    case 122: {
                        bitField0_ |= 0x00004000;
                        aid_ = input.readBytes();
                        break;
                    }
                    // Field 16 gives 16*8+2 = 130, which takes two varint bytes on the wire;
                    // readTag returns the fully decoded value, so the label is simply 130.
                    case 130: {
                        bitField0_ |= 0x00008000;
                        bids_ = input.readBytes();
                        break;
                    }
                    case 138: {
                        bitField0_ |= 0x00010000;
                        bidf_ = input.readBytes();
                        break;
                    }
                    // Any other tag, including one of these field numbers sent with a different
                    // wire type, goes into unknownFields. parseUnknownField returns false on an
                    // end-group tag, which also stops the loop.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly read message to the exception so a caller can inspect what was
            // parsed before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped so this constructor throws only
            // InvalidProtocolBufferException, matching its declared throws clause; the partial
            // message is attached the same way.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the unfinished message attached above still
            // carries the unknown fields read so far; this is the one assignment of the final
            // field on this path.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Static accessor for the empty singleton; getDefaultInstanceForType returns the same object.
     */
    public static Upgrade$PackInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public static final Descriptor getDescriptor() {
        // Returns the descriptor that the Upgrade class holds for this message type.
        return Upgrade.verNameDescriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the accessor table to this class and
        // PackInfoBuilder, giving the library's reflective field access a mapping from descriptor
        // fields to these methods.
        return Upgrade.verNameAccessorTable
                .ensureFieldAccessorsInitialized(Upgrade$PackInfo.class, PackInfoBuilder.class);
    }

    /**
     * Starts an empty builder; build results go through the builder constructor above.
     */
    public static PackInfoBuilder newBuilder() {
        return PackInfoBuilder.create();
    }

    public static PackInfoBuilder newBuilder(Upgrade$PackInfo prototype) {
        // Fresh builder merged with the fields of prototype; toBuilder relies on this overload.
        return newBuilder().mergeFrom(prototype);
    }

    public static Upgrade$PackInfo parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        // Every parseFrom and parseDelimitedFrom overload is a one-line hand-off to PARSER,
        // differing only in input type and whether an extension registry is passed.
        return PARSER.parseFrom(data);
    }

    public static Upgrade$PackInfo parseFrom(ByteString data,
                                             ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$PackInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Upgrade$PackInfo parseFrom(byte[] data,
                                             ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$PackInfo parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Upgrade$PackInfo parseFrom(InputStream input,
                                             ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * The delimited form reads a varint length prefix before the message, so several messages can
     * follow one another in a single stream.
     */
    public static Upgrade$PackInfo parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static Upgrade$PackInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Upgrade$PackInfo parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Upgrade$PackInfo parseFrom(CodedInputStream input,
                                             ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    @Override
    public Parser<Upgrade$PackInfo> getParserForType() {
        return PARSER;
    }

    /**
     * Tests presence, not content: a field parsed with an empty value still reports true, while
     * the default instance reports false for every field.
     */
    public boolean hasSn() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public String getSn() {
        // sn_ holds a String after initFields or a cached decode, and a ByteString after parsing
        // or after getSnBytes; the else branch handles the second form.
        Object ref = sn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // Bytes that are not valid UTF-8 decode with replacement characters, so the String
            // returned here may not encode back to the original bytes.
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // The decoded String is cached only when bs.isValidUtf8() holds. Otherwise the bytes are kept,
            // and every later call decodes them again.
            if (bs.isValidUtf8()) {
                sn_ = s;
            }
            return s;
        }
    }

    /**
     * Encodes the String form to UTF-8 and stores the ByteString back in sn_, so repeated writeTo
     * and getSerializedSize calls do not re-encode; a following getSn decodes it again.
     */
    public ByteString getSnBytes() {
        Object ref = sn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            sn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasFr() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * getFr and each later String and bytes getter repeat the getSn pattern exactly; only the
     * backing field and presence bit differ.
     */
    public String getFr() {
        Object ref = fr_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                fr_ = s;
            }
            return s;
        }
    }

    public ByteString getFrBytes() {
        Object ref = fr_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            fr_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * ver is one of the three fields isInitialized requires, along with bid and pfid.
     */
    public boolean hasVer() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public String getVer() {
        Object ref = ver_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                ver_ = s;
            }
            return s;
        }
    }

    public ByteString getVerBytes() {
        Object ref = ver_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            ver_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasBid() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public String getBid() {
        Object ref = bid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                bid_ = s;
            }
            return s;
        }
    }

    public ByteString getBidBytes() {
        Object ref = bid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            bid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * pfid, bit 0x00000010, is the last of the three presence bits isInitialized checks.
     */
    public boolean hasPfid() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public String getPfid() {
        Object ref = pfid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                pfid_ = s;
            }
            return s;
        }
    }

    public ByteString getPfidBytes() {
        Object ref = pfid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            pfid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasBseq() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public String getBseq() {
        Object ref = bseq_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                bseq_ = s;
            }
            return s;
        }
    }

    public ByteString getBseqBytes() {
        Object ref = bseq_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            bseq_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasCh() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public String getCh() {
        Object ref = ch_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                ch_ = s;
            }
            return s;
        }
    }

    public ByteString getChBytes() {
        Object ref = ch_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            ch_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasPrd() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public String getPrd() {
        Object ref = prd_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                prd_ = s;
            }
            return s;
        }
    }

    public ByteString getPrdBytes() {
        Object ref = prd_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            prd_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasLang() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public String getLang() {
        Object ref = lang_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                lang_ = s;
            }
            return s;
        }
    }

    public ByteString getLangBytes() {
        Object ref = lang_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            lang_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasBtype() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    public String getBtype() {
        Object ref = btype_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                btype_ = s;
            }
            return s;
        }
    }

    public ByteString getBtypeBytes() {
        Object ref = btype_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            btype_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasBmode() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    public String getBmode() {
        Object ref = bmode_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                bmode_ = s;
            }
            return s;
        }
    }

    public ByteString getBmodeBytes() {
        Object ref = bmode_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            bmode_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasPver() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    public String getPver() {
        Object ref = pver_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                pver_ = s;
            }
            return s;
        }
    }

    public ByteString getPverBytes() {
        Object ref = pver_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            pver_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasSver() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    public String getSver() {
        Object ref = sver_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                sver_ = s;
            }
            return s;
        }
    }

    public ByteString getSverBytes() {
        Object ref = sver_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            sver_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasUtdid() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
    }

    public String getUtdid() {
        Object ref = utdid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                utdid_ = s;
            }
            return s;
        }
    }

    public ByteString getUtdidBytes() {
        Object ref = utdid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            utdid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string aid = 15;
    public boolean hasAid() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
    }

    public String getAid() {
        Object ref = aid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                aid_ = s;
            }
            return s;
        }
    }

    public ByteString getAidBytes() {
        Object ref = aid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            aid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string bids = 16;
    public boolean hasBids() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
    }

    public String getBids() {
        Object ref = bids_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                bids_ = s;
            }
            return s;
        }
    }

    public ByteString getBidsBytes() {
        Object ref = bids_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            bids_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string bidf = 17;
    public boolean hasBidf() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
    }

    public String getBidf() {
        Object ref = bidf_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                bidf_ = s;
            }
            return s;
        }
    }

    public ByteString getBidfBytes() {
        Object ref = bidf_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            bidf_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Sets empty-string defaults for all seventeen fields without touching bitField0_, so every
     * field still reports absent until parsing marks it.
     */
    private void initFields() {
        sn_ = "";
        fr_ = "";
        ver_ = "";
        bid_ = "";
        pfid_ = "";
        bseq_ = "";
        ch_ = "";
        prd_ = "";
        lang_ = "";
        btype_ = "";
        bmode_ = "";
        pver_ = "";
        sver_ = "";
        utdid_ = "";
        aid_ = "";
        bids_ = "";
        bidf_ = "";
    }

    @Override
    public final boolean isInitialized() {
        // The checks below run once per instance; later calls return the cached byte.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // Checks presence bits only, so a required field present with an empty value passes.
        // Example: a message carrying ver and bid but no pfid passes the first two checks, fails
        // the third and caches 0.
        if (!hasVer()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasBid()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasPfid()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called for its side effect of filling memoizedSerializedSize before any bytes are
        // written.
        getSerializedSize();
        // Only fields whose presence bit is set are written, in ascending field number, each as
        // tag, length varint and raw bytes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getSnBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getFrBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getVerBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, getBidBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeBytes(5, getPfidBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeBytes(6, getBseqBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeBytes(7, getChBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeBytes(8, getPrdBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.writeBytes(9, getLangBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            output.writeBytes(10, getBtypeBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            output.writeBytes(11, getBmodeBytes());
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            output.writeBytes(12, getPverBytes());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            output.writeBytes(13, getSverBytes());
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            output.writeBytes(14, getUtdidBytes());
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            output.writeBytes(15, getAidBytes());
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
            output.writeBytes(16, getBidsBytes());
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
            output.writeBytes(17, getBidfBytes());
        }
        // Unknown fields go last, so bytes the parser did not recognize survive a read and write
        // round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A cached value is returned as is; the sum below is computed at most once per instance.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Example: with only ver = "1.0" present, computeBytesSize(3, 3 bytes) = 1 tag byte + 1
        // length byte + 3 data bytes = 5, and the unknown fields' size is added at the end.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getSnBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getFrBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBytesSize(3, getVerBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBytesSize(4, getBidBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeBytesSize(5, getPfidBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
                    .computeBytesSize(6, getBseqBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream
                    .computeBytesSize(7, getChBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream
                    .computeBytesSize(8, getPrdBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += CodedOutputStream
                    .computeBytesSize(9, getLangBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += CodedOutputStream
                    .computeBytesSize(10, getBtypeBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            size += CodedOutputStream
                    .computeBytesSize(11, getBmodeBytes());
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            size += CodedOutputStream
                    .computeBytesSize(12, getPverBytes());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            size += CodedOutputStream
                    .computeBytesSize(13, getSverBytes());
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            size += CodedOutputStream
                    .computeBytesSize(14, getUtdidBytes());
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            size += CodedOutputStream
                    .computeBytesSize(15, getAidBytes());
        }
        // Fields 16 and 17 have tags 130 and 138, each taking two varint bytes, so they cost one
        // byte more than a field from 1 to 15 with the same value.
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
            size += CodedOutputStream
                    .computeBytesSize(16, getBidsBytes());
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
            size += CodedOutputStream
                    .computeBytesSize(17, getBidfBytes());
        }
        // Unknown fields are counted here because writeTo emits them after the known fields.
        size += getUnknownFields().getSerializedSize();
        // Kept for later calls; the value stays correct because getters only move a field between
        // equivalent String and ByteString forms.
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization writes whatever object the base class returns in place of this
        // instance.
        return super.writeReplace();
    }

    @Override
    public Upgrade$PackInfo getDefaultInstanceForType() {
        // Same shared singleton that getDefaultInstance returns.
        return defaultInstance;
    }

    @Override
    public PackInfoBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PackInfoBuilder toBuilder() {
        // Returns a builder pre-filled through newBuilder(prototype) with this message's fields;
        // this message itself stays unchanged.
        return newBuilder(this);
    }

    @Override
    protected PackInfoBuilder newBuilderForType(BuilderParent parent) {
        // Builder tied to a parent builder, used by the library when this message is edited from
        // within an enclosing message's builder.
        return new PackInfoBuilder(parent);
    }
}
