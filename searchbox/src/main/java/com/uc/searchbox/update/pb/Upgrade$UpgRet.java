/*
 * Holds one upgrade-check reply as an immutable protobuf message: integer results and types, text
 * fields such as messages, URLs, version, log strings and button labels, plus nested KeyValue,
 * Upgrade$Popup and Upgrade$UpgNotice messages. Bytes enter through the static parseFrom methods,
 * which hand them to PARSER; the parser runs the stream constructor, which sets one bit in
 * bitField0_ per field it reads. Getters read the stored values, and the has methods test those
 * bits. writeTo and getSerializedSize go through the set bits in field-number order, and both
 * cache their results in memoized fields. Builders come from newBuilder and toBuilder, which copy
 * a message into an UpgRetBuilder.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Text fields are typed Object because each holds either a String or a ByteString and may switch
 * between the two on access. Singular fields use a presence bit in bitField0_, from 0x1 for field
 * 1 up to 0x1000000 for field 26. The repeated keyVal_ list has no presence bit; it is simply
 * empty when absent.
 */
public final class Upgrade$UpgRet extends GeneratedMessage implements UpgradeResultOrBuilder {
    /**
     * Wire field numbers, used as the first argument of every writeX and computeXSize call below.
     * Each tag in the parsing switch equals number << 3 | wire type. For example ACCEPT_LOG is 14,
     * and 14 << 3 | 2 gives case 114, a length-delimited field.
     */
    public static final int ACCEPT_LOG_FIELD_NUMBER = 14;
    public static final int ADD_SIZE_FIELD_NUMBER = 12;
    public static final int CANCEL_BTN_FIELD_NUMBER = 16;
    public static final int CONFIRM_BTN_FIELD_NUMBER = 15;
    public static final int CONTENT_FIELD_NUMBER = 7;
    public static final int DESCRIPTION_FIELD_NUMBER = 9;
    public static final int DISPLAY_TYPE_FIELD_NUMBER = 20;
    public static final int FULL_APK_SIZE_FIELD_NUMBER = 11;
    public static final int KEY_VAL_FIELD_NUMBER = 24;
    public static final int MATCH_PKNAME_FIELD_NUMBER = 17;
    public static final int MATCH_TYPE_FIELD_NUMBER = 19;
    public static final int MD5_FIELD_NUMBER = 23;
    public static final int NOTICE_FIELD_NUMBER = 26;
    public static final int PLUS_INFO_FIELD_NUMBER = 6;
    public static final int POPUP_FIELD_NUMBER = 25;
    public static final int PUBLISH_TYPE_FIELD_NUMBER = 22;
    public static final int REJECT_LOG_FIELD_NUMBER = 13;
    public static final int SILENT_INSTALL_FIELD_NUMBER = 18;
    public static final int UPD_MSG_FIELD_NUMBER = 2;
    public static final int UPD_RST_FIELD_NUMBER = 1;
    public static final int URL1_FIELD_NUMBER = 4;
    public static final int URL2_FIELD_NUMBER = 5;
    public static final int URL3_FIELD_NUMBER = 10;
    public static final int URL4_FIELD_NUMBER = 21;
    public static final int URL_TYPE_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 8;
    private static final long serialVersionUID = 0L;
    /**
     * Shared by every static parseFrom and parseDelimitedFrom overload and by getParserForType, so
     * all input paths end up in the CodedInputStream constructor.
     */
    public static final Parser<Upgrade$UpgRet> PARSER = new UpgradeResultParser();
    /**
     * Set once in the static block and returned by both default-instance getters; its fields hold
     * the values from initFields, and none of its presence bits are set.
     */
    private static final Upgrade$UpgRet defaultInstance;
    /**
     * Three states: -1 means not computed yet, 0 means a required field is missing, 1 means all
     * required fields are present; see isInitialized.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 until getSerializedSize first runs. After that the cached total is reused, because
     * nothing in this class clears presence bits or changes stored values.
     */
    private int memoizedSerializedSize;
    private final UnknownFieldSet unknownFields;
    int addSize_;
    Object acceptLog_;
    Object cancelBtn_;
    Object confirmBtn_;
    Object content_;
    Object description_;
    int displayType_;
    int fullApkSize_;
    /**
     * One presence bit per singular field, ORed in while parsing and tested by every has method,
     * by writeTo and by getSerializedSize. A field whose bit is clear is never written, even if
     * its stored value differs from the default.
     */
    int bitField0_;
    /**
     * Either Collections.emptyList() from initFields or, after parsing at least one element, an
     * unmodifiable list wrapped in the finally block.
     */
    List<KeyValue> keyVal_;
    Object matchPkname_;
    int matchType_;
    Object md5_;
    Upgrade$UpgNotice notice_;
    KeyValue plusInfo_;
    int publishType_;
    Upgrade$Popup popup_;
    Object rejectLog_;
    int silentInstall_;
    Object updMsg_;
    int updRst_;
    Object url1_;
    Object url2_;
    Object url3_;
    Object url4_;
    int urlType_;
    Object version_;

    static {
        // Uses the constructor that skips parsing, then fills defaults: empty strings, zeros, an
        // empty list and the default nested instances.
        defaultInstance = new Upgrade$UpgRet(true);
        Upgrade$UpgRet.defaultInstance.initFields();
    }

    /**
     * Produces a fresh builder that already holds a copy of this message's fields, so the message
     * itself stays unchanged while the copy is edited.
     */
    public UpgRetBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Used when a builder builds a message; the unknown fields come from the builder, and both
     * memo caches start at -1 so they are computed on first use.
     */
    Upgrade$UpgRet(final GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance. The boolean is ignored; it just tells this constructor
     * apart from the builder one, and initFields is called separately in the static block.
     */
    private Upgrade$UpgRet(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static Upgrade$UpgRet getDefaultInstance() {
        return Upgrade$UpgRet.defaultInstance;
    }

    @Override
    public Upgrade$UpgRet getDefaultInstanceForType() {
        return Upgrade$UpgRet.defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    // Reads fields from the wire until the end tag or a field that cannot be skipped.
    Upgrade$UpgRet(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Defaults are filled in before reading, so any field missing from the input keeps its
        // initFields value and its presence bit stays clear.
        this.initFields();
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        // A local bitmask tracking whether keyVal_ has been swapped from the shared empty list to
        // a fresh ArrayList. Bit 0x800000 here is unrelated to the popup bit with the same value
        // in bitField0_.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which stops the loop. Any other value is
                // (field number << 3) | wire type, which picks a case below.
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (varint). If the field appears twice, the
                    // later value overwrites the earlier one while the bit stays set.
                    case 8: {
                        this.bitField0_ |= 0x1;
                        this.updRst_ = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2 with wire type 2 (length-delimited). The raw ByteString is
                    // stored without decoding; getUpdMsg decodes it to UTF-8 later, when first
                    // asked.
                    case 18: {
                        this.bitField0_ |= 0x2;
                        this.updMsg_ = input.readBytes();
                        break;
                    }
                    case 24: {
                        this.bitField0_ |= 0x4;
                        this.urlType_ = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.bitField0_ |= 0x8;
                        this.url1_ = input.readBytes();
                        break;
                    }
                    case 42: {
                        this.bitField0_ |= 0x10;
                        this.url2_ = input.readBytes();
                        break;
                    }
                    // Tag 50 is field 6. A nested message field that appears more than once is
                    // merged rather than replaced.
                    case 50: {
                        KeyValueBuilder subBuilder = null;
                        // When the bit shows that an earlier occurrence was already read, that
                        // value is copied into a builder before the new one is parsed.
                        if ((this.bitField0_ & 0x20) == 0x20) {
                            subBuilder = this.plusInfo_.toBuilder();
                        }
                        this.plusInfo_ = input.readMessage(KeyValue.PARSER, extensionRegistry);
                        // Merging the newly read message into the earlier one keeps fields that
                        // are set only in the first occurrence; fields set again in the second
                        // occurrence take the new value.
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.plusInfo_);
                            this.plusInfo_ = subBuilder.buildPartial();
                        }
                        this.bitField0_ |= 0x20;
                        break;
                    }
                    case 58: {
                        this.bitField0_ |= 0x40;
                        this.content_ = input.readBytes();
                        break;
                    }
                    case 66: {
                        this.bitField0_ |= 0x80;
                        this.version_ = input.readBytes();
                        break;
                    }
                    case 74: {
                        this.bitField0_ |= 0x100;
                        this.description_ = input.readBytes();
                        break;
                    }
                    case 82: {
                        this.bitField0_ |= 0x200;
                        this.url3_ = input.readBytes();
                        break;
                    }
                    case 88: {
                        this.bitField0_ |= 0x400;
                        this.fullApkSize_ = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.bitField0_ |= 0x800;
                        this.addSize_ = input.readInt32();
                        break;
                    }
                    case 106: {
                        this.bitField0_ |= 0x1000;
                        this.rejectLog_ = input.readBytes();
                        break;
                    }
                    case 114: {
                        this.bitField0_ |= 0x2000;
                        this.acceptLog_ = input.readBytes();
                        break;
                    }
                    case 122: {
                        this.bitField0_ |= 0x4000;
                        this.confirmBtn_ = input.readBytes();
                        break;
                    }
                    // From field 16 upward the tag no longer fits in 7 bits: 16 << 3 | 2 = 130. So
                    // these tags take two varint bytes on the wire, which getSerializedSize
                    // accounts for.
                    case 130: {
                        this.bitField0_ |= 0x8000;
                        this.cancelBtn_ = input.readBytes();
                        break;
                    }
                    case 138: {
                        this.bitField0_ |= 0x10000;
                        this.matchPkname_ = input.readBytes();
                        break;
                    }
                    case 144: {
                        this.bitField0_ |= 0x20000;
                        this.silentInstall_ = input.readInt32();
                        break;
                    }
                    case 152: {
                        this.bitField0_ |= 0x40000;
                        this.matchType_ = input.readInt32();
                        break;
                    }
                    case 160: {
                        this.bitField0_ |= 0x80000;
                        this.displayType_ = input.readInt32();
                        break;
                    }
                    case 170: {
                        this.bitField0_ |= 0x100000;
                        this.url4_ = input.readBytes();
                        break;
                    }
                    case 176: {
                        this.bitField0_ |= 0x200000;
                        this.publishType_ = input.readInt32();
                        break;
                    }
                    case 186: {
                        this.bitField0_ |= 0x400000;
                        this.md5_ = input.readBytes();
                        break;
                    }
                    // Tag 194 is field 24, the repeated KeyValue. Each occurrence appends one
                    // element in input order, and duplicates are kept.
                    case 194: {
                        // The list is created only for the first element, so a message with no
                        // field 24 keeps sharing the empty list from initFields.
                        if ((mutable_bitField0_ & 0x800000) != 0x800000) {
                            this.keyVal_ = new ArrayList<KeyValue>();
                            mutable_bitField0_ |= 0x800000;
                        }
                        this.keyVal_.add(input.readMessage(KeyValue.PARSER, extensionRegistry));
                        break;
                    }
                    // Tag 202 is field 25. It is merged on repeat the same way as plusInfo_, but
                    // with the 0x800000 bit of bitField0_.
                    case 202: {
                        PopupBuilder subBuilder2 = null;
                        if ((this.bitField0_ & 0x800000) == 0x800000) {
                            subBuilder2 = this.popup_.toBuilder();
                        }
                        this.popup_ = input.readMessage(Upgrade$Popup.PARSER, extensionRegistry);
                        if (subBuilder2 != null) {
                            subBuilder2.mergeFrom(this.popup_);
                            this.popup_ = subBuilder2.buildPartial();
                        }
                        this.bitField0_ |= 0x800000;
                        break;
                    }
                    case 210: {
                        UpgNoticeBuilder subBuilder3 = null;
                        if ((this.bitField0_ & 0x1000000) == 0x1000000) {
                            subBuilder3 = this.notice_.toBuilder();
                        }
                        this.notice_ = input.readMessage(Upgrade$UpgNotice.PARSER, extensionRegistry);
                        if (subBuilder3 != null) {
                            subBuilder3.mergeFrom(this.notice_);
                            this.notice_ = subBuilder3.buildPartial();
                        }
                        this.bitField0_ |= 0x1000000;
                        break;
                    }
                    // Unrecognised tags are kept in unknownFields so they are written out again by
                    // writeTo. parseUnknownField returns false for an end-group tag, which ends
                    // this message.
                    default: {
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so callers can inspect
            // whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so that every failure reaches the caller as
            // InvalidProtocolBufferException, again with the partial message attached.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike: the list is frozen only if this parse created
            // it, and the collected unknown fields are built and stored in every case.
            if ((mutable_bitField0_ & 0x800000) == 0x800000) {
                this.keyVal_ = Collections.unmodifiableList(this.keyVal_);
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Returns the descriptor held in a static field of Upgrade, the same descriptor that the
     * reflection accessor table below is tied to.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return Upgrade.itemDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the shared accessor table to this class and its builder on first use; the library
        // handles repeated calls.
        return Upgrade.itemAccessorTable.ensureFieldAccessorsInitialized(Upgrade$UpgRet.class, UpgRetBuilder.class);
    }

    @Override
    public Parser<Upgrade$UpgRet> getParserForType() {
        return Upgrade$UpgRet.PARSER;
    }

    /**
     * True only if field 1 was read or set; a stored 0 with the bit clear still reports false.
     */
    public boolean hasUpdRst() {
        return (this.bitField0_ & 0x1) == 0x1;
    }

    @Override
    public int getUpdRst() {
        return this.updRst_;
    }

    public boolean hasUpdMsg() {
        return (this.bitField0_ & 0x2) == 0x2;
    }

    /**
     * Lazily decodes the bytes read from the wire. The decoded String replaces the stored
     * ByteString only when the bytes are valid UTF-8; invalid bytes are decoded again on every
     * call, with replacement characters, and the original bytes are kept for writing out.
     */
    public String getUpdMsg() {
        final Object ref = this.updMsg_;
        if (ref instanceof String) {
            return (String)ref;
        }
        // Past the instanceof check the value must be the ByteString stored by parsing or the
        // builder; no other type is ever assigned.
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.updMsg_ = s;
        }
        return s;
    }

    /**
     * The reverse conversion: a stored String is encoded once as UTF-8 and replaces the field.
     * This is how writeTo and getSerializedSize obtain the bytes they write.
     */
    public ByteString getUpdMsgBytes() {
        final Object ref = this.updMsg_;
        if (ref instanceof String) {
            ByteString b = null;
            // After this assignment the field holds a ByteString, so a later getUpdMsg will decode
            // it again and store the String once more. The field can switch back and forth, but
            // its content stays the same.
            this.updMsg_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasUrlType() {
        return (this.bitField0_ & 0x4) == 0x4;
    }

    public int getUrlType() {
        return this.urlType_;
    }

    public boolean hasUrl1() {
        return (this.bitField0_ & 0x8) == 0x8;
    }

    @Override
    public String getUrl1() {
        final Object ref = this.url1_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.url1_ = s;
        }
        return s;
    }

    public ByteString getUrl1Bytes() {
        final Object ref = this.url1_;
        if (ref instanceof String) {
            ByteString b = null;
            this.url1_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasUrl2() {
        return (this.bitField0_ & 0x10) == 0x10;
    }

    public String getUrl2() {
        final Object ref = this.url2_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.url2_ = s;
        }
        return s;
    }

    public ByteString getUrl2Bytes() {
        final Object ref = this.url2_;
        if (ref instanceof String) {
            ByteString b = null;
            this.url2_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasPlusInfo() {
        return (this.bitField0_ & 0x20) == 0x20;
    }

    /**
     * Never null: it is the KeyValue default instance unless field 6 was present, in which case it
     * is the parsed or merged value.
     */
    public KeyValue getPlusInfo() {
        return this.plusInfo_;
    }

    /**
     * Returns the same object as getPlusInfo, seen through the KeyValOrBuilder interface.
     */
    public KeyValOrBuilder getPlusInfoOrBuilder() {
        return this.plusInfo_;
    }

    public boolean hasContent() {
        return (this.bitField0_ & 0x40) == 0x40;
    }

    public String getContent() {
        final Object ref = this.content_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.content_ = s;
        }
        return s;
    }

    public ByteString getContentBytes() {
        final Object ref = this.content_;
        if (ref instanceof String) {
            ByteString b = null;
            this.content_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasVersion() {
        return (this.bitField0_ & 0x80) == 0x80;
    }

    @Override
    public String getVersion() {
        final Object ref = this.version_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.version_ = s;
        }
        return s;
    }

    public ByteString getVersionBytes() {
        final Object ref = this.version_;
        if (ref instanceof String) {
            ByteString b = null;
            this.version_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasDescription() {
        return (this.bitField0_ & 0x100) == 0x100;
    }

    public String getDescription() {
        final Object ref = this.description_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.description_ = s;
        }
        return s;
    }

    public ByteString getDescriptionBytes() {
        final Object ref = this.description_;
        if (ref instanceof String) {
            ByteString b = null;
            this.description_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasUrl3() {
        return (this.bitField0_ & 0x200) == 0x200;
    }

    public String getUrl3() {
        final Object ref = this.url3_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.url3_ = s;
        }
        return s;
    }

    public ByteString getUrl3Bytes() {
        final Object ref = this.url3_;
        if (ref instanceof String) {
            ByteString b = null;
            this.url3_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasFullApkSize() {
        return (this.bitField0_ & 0x400) == 0x400;
    }

    @Override
    public int getFullApkSize() {
        return this.fullApkSize_;
    }

    public boolean hasAddSize() {
        return (this.bitField0_ & 0x800) == 0x800;
    }

    public int getAddSize() {
        return this.addSize_;
    }

    public boolean hasRejectLog() {
        return (this.bitField0_ & 0x1000) == 0x1000;
    }

    public String getRejectLog() {
        final Object ref = this.rejectLog_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.rejectLog_ = s;
        }
        return s;
    }

    public ByteString getRejectLogBytes() {
        final Object ref = this.rejectLog_;
        if (ref instanceof String) {
            ByteString b = null;
            this.rejectLog_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasAcceptLog() {
        return (this.bitField0_ & 0x2000) == 0x2000;
    }

    public String getAcceptLog() {
        final Object ref = this.acceptLog_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.acceptLog_ = s;
        }
        return s;
    }

    public ByteString getAcceptLogBytes() {
        final Object ref = this.acceptLog_;
        if (ref instanceof String) {
            ByteString b = null;
            this.acceptLog_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasConfirmBtn() {
        return (this.bitField0_ & 0x4000) == 0x4000;
    }

    public String getConfirmBtn() {
        final Object ref = this.confirmBtn_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.confirmBtn_ = s;
        }
        return s;
    }

    public ByteString getConfirmBtnBytes() {
        final Object ref = this.confirmBtn_;
        if (ref instanceof String) {
            ByteString b = null;
            this.confirmBtn_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasCancelBtn() {
        return (this.bitField0_ & 0x8000) == 0x8000;
    }

    public String getCancelBtn() {
        final Object ref = this.cancelBtn_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.cancelBtn_ = s;
        }
        return s;
    }

    public ByteString getCancelBtnBytes() {
        final Object ref = this.cancelBtn_;
        if (ref instanceof String) {
            ByteString b = null;
            this.cancelBtn_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasMatchPkname() {
        return (this.bitField0_ & 0x10000) == 0x10000;
    }

    public String getMatchPkname() {
        final Object ref = this.matchPkname_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.matchPkname_ = s;
        }
        return s;
    }

    public ByteString getMatchPknameBytes() {
        final Object ref = this.matchPkname_;
        if (ref instanceof String) {
            ByteString b = null;
            this.matchPkname_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasSilentInstall() {
        return (this.bitField0_ & 0x20000) == 0x20000;
    }

    public int getSilentInstall() {
        return this.silentInstall_;
    }

    public boolean hasMatchType() {
        return (this.bitField0_ & 0x40000) == 0x40000;
    }

    public int getMatchType() {
        return this.matchType_;
    }

    public boolean hasDisplayType() {
        return (this.bitField0_ & 0x80000) == 0x80000;
    }

    public int getDisplayType() {
        return this.displayType_;
    }

    public boolean hasUrl4() {
        return (this.bitField0_ & 0x100000) == 0x100000;
    }

    @Override
    public String getUrl4() {
        final Object ref = this.url4_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.url4_ = s;
        }
        return s;
    }

    public ByteString getUrl4Bytes() {
        final Object ref = this.url4_;
        if (ref instanceof String) {
            ByteString b = null;
            this.url4_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasPublishType() {
        return (this.bitField0_ & 0x200000) == 0x200000;
    }

    public int getPublishType() {
        return this.publishType_;
    }

    public boolean hasMd5() {
        return (this.bitField0_ & 0x400000) == 0x400000;
    }

    public String getMd5() {
        final Object ref = this.md5_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.md5_ = s;
        }
        return s;
    }

    public ByteString getMd5Bytes() {
        final Object ref = this.md5_;
        if (ref instanceof String) {
            ByteString b = null;
            this.md5_ = b = ByteString.copyFromUtf8((String)ref);
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * After parsing this is either the shared empty list or an unmodifiable list, so callers
     * cannot add elements through it.
     */
    public List<KeyValue> getKeyValList() {
        return this.keyVal_;
    }

    public List<? extends KeyValOrBuilder> getKeyValOrBuilderList() {
        return this.keyVal_;
    }

    /**
     * Zero when field 24 never appeared; getKeyVal with any index is then out of range and throws.
     */
    public int getKeyValCount() {
        return this.keyVal_.size();
    }

    /**
     * Index 0 is the first occurrence read from the input, since parsing appends elements in
     * order.
     */
    public KeyValue getKeyVal(final int index) {
        return this.keyVal_.get(index);
    }

    public KeyValOrBuilder getKeyValOrBuilder(final int index) {
        return this.keyVal_.get(index);
    }

    public boolean hasPopup() {
        return (this.bitField0_ & 0x800000) == 0x800000;
    }

    /**
     * Never null: it falls back to the Upgrade$Popup default instance when hasPopup is false.
     */
    public Upgrade$Popup getPopup() {
        return this.popup_;
    }

    public FieldGroupOrBuilder getPopupOrBuilder() {
        return this.popup_;
    }

    public boolean hasNotice() {
        return (this.bitField0_ & 0x1000000) == 0x1000000;
    }

    public Upgrade$UpgNotice getNotice() {
        return this.notice_;
    }

    /**
     * Returns notice_ typed as SelectorOrBuilder, the same object that getNotice returns.
     */
    public SelectorOrBuilder getNoticeOrBuilder() {
        return this.notice_;
    }

    /**
     * Fills every field with its default; the presence bits are not touched, so has methods still
     * return false for fields that only hold these values.
     */
    private void initFields() {
        this.updRst_ = 0;
        // Text defaults are empty Strings rather than ByteStrings, so a String getter on an unset
        // field returns without any decoding.
        this.updMsg_ = "";
        this.urlType_ = 0;
        this.url1_ = "";
        this.url2_ = "";
        this.plusInfo_ = KeyValue.getDefaultInstance();
        this.content_ = "";
        this.version_ = "";
        this.description_ = "";
        this.url3_ = "";
        this.fullApkSize_ = 0;
        this.addSize_ = 0;
        this.rejectLog_ = "";
        this.acceptLog_ = "";
        this.confirmBtn_ = "";
        this.cancelBtn_ = "";
        this.matchPkname_ = "";
        this.silentInstall_ = 0;
        this.matchType_ = 0;
        this.displayType_ = 0;
        this.url4_ = "";
        this.publishType_ = 0;
        this.md5_ = "";
        this.keyVal_ = Collections.emptyList();
        this.popup_ = Upgrade$Popup.getDefaultInstance();
        this.notice_ = Upgrade$UpgNotice.getDefaultInstance();
    }

    /**
     * Only fields 1, 2 and 3 are required. A message missing any of them, such as one parsed from
     * empty input, reports false; nested messages are not checked.
     */
    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
        // A cached 0 or 1 is returned at once. This is valid because the presence bits never
        // change after construction.
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // The checks stop at the first missing field and cache 0. For instance, input with fields
        // 1 and 3 but not field 2 fails at the second check.
        if (!this.hasUpdRst()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.hasUpdMsg()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.hasUrlType()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        // Reached only when all three presence bits, 0x1, 0x2 and 0x4, are set.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Computes and caches the sizes before any bytes are written. This also runs the getXBytes
        // conversions, so the encoded bytes exist before the writes that follow.
        this.getSerializedSize();
        if ((this.bitField0_ & 0x1) == 0x1) {
            output.writeInt32(1, this.updRst_);
        }
        if ((this.bitField0_ & 0x2) == 0x2) {
            output.writeBytes(2, this.getUpdMsgBytes());
        }
        if ((this.bitField0_ & 0x4) == 0x4) {
            output.writeInt32(3, this.urlType_);
        }
        if ((this.bitField0_ & 0x8) == 0x8) {
            output.writeBytes(4, this.getUrl1Bytes());
        }
        if ((this.bitField0_ & 0x10) == 0x10) {
            output.writeBytes(5, this.getUrl2Bytes());
        }
        if ((this.bitField0_ & 0x20) == 0x20) {
            output.writeMessage(6, this.plusInfo_);
        }
        if ((this.bitField0_ & 0x40) == 0x40) {
            output.writeBytes(7, this.getContentBytes());
        }
        if ((this.bitField0_ & 0x80) == 0x80) {
            output.writeBytes(8, this.getVersionBytes());
        }
        if ((this.bitField0_ & 0x100) == 0x100) {
            output.writeBytes(9, this.getDescriptionBytes());
        }
        if ((this.bitField0_ & 0x200) == 0x200) {
            output.writeBytes(10, this.getUrl3Bytes());
        }
        if ((this.bitField0_ & 0x400) == 0x400) {
            output.writeInt32(11, this.fullApkSize_);
        }
        if ((this.bitField0_ & 0x800) == 0x800) {
            output.writeInt32(12, this.addSize_);
        }
        if ((this.bitField0_ & 0x1000) == 0x1000) {
            output.writeBytes(13, this.getRejectLogBytes());
        }
        if ((this.bitField0_ & 0x2000) == 0x2000) {
            output.writeBytes(14, this.getAcceptLogBytes());
        }
        if ((this.bitField0_ & 0x4000) == 0x4000) {
            output.writeBytes(15, this.getConfirmBtnBytes());
        }
        if ((this.bitField0_ & 0x8000) == 0x8000) {
            output.writeBytes(16, this.getCancelBtnBytes());
        }
        if ((this.bitField0_ & 0x10000) == 0x10000) {
            output.writeBytes(17, this.getMatchPknameBytes());
        }
        if ((this.bitField0_ & 0x20000) == 0x20000) {
            output.writeInt32(18, this.silentInstall_);
        }
        if ((this.bitField0_ & 0x40000) == 0x40000) {
            output.writeInt32(19, this.matchType_);
        }
        if ((this.bitField0_ & 0x80000) == 0x80000) {
            output.writeInt32(20, this.displayType_);
        }
        if ((this.bitField0_ & 0x100000) == 0x100000) {
            output.writeBytes(21, this.getUrl4Bytes());
        }
        if ((this.bitField0_ & 0x200000) == 0x200000) {
            output.writeInt32(22, this.publishType_);
        }
        if ((this.bitField0_ & 0x400000) == 0x400000) {
            output.writeBytes(23, this.getMd5Bytes());
        }
        // Written in list order with field number 24, placed between fields 23 and 25 so the
        // output stays in ascending field order. An empty list writes nothing.
        for (int i = 0; i < this.keyVal_.size(); ++i) {
            output.writeMessage(24, this.keyVal_.get(i));
        }
        if ((this.bitField0_ & 0x800000) == 0x800000) {
            output.writeMessage(25, this.popup_);
        }
        if ((this.bitField0_ & 0x1000000) == 0x1000000) {
            output.writeMessage(26, this.notice_);
        }
        // Unknown fields kept from parsing go last, so fields this class does not know survive a
        // read-write round trip.
        this.getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A cached size is returned without work. The first call adds up the same fields writeTo
        // emits, under the same presence checks.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // For example, updRst_ = 5 costs 2 bytes (1 tag byte and 1 varint byte). A negative int32
        // is sign-extended to a 10-byte varint, so -1 costs 11 bytes.
        if ((this.bitField0_ & 0x1) == 0x1) {
            size += CodedOutputStream.computeInt32Size(1, this.updRst_);
        }
        if ((this.bitField0_ & 0x2) == 0x2) {
            // Length-delimited size is tag + length varint + data. For example, a 2-byte message
            // text costs 1 + 1 + 2 = 4 bytes.
            size += CodedOutputStream.computeBytesSize(2, this.getUpdMsgBytes());
        }
        if ((this.bitField0_ & 0x4) == 0x4) {
            size += CodedOutputStream.computeInt32Size(3, this.urlType_);
        }
        if ((this.bitField0_ & 0x8) == 0x8) {
            size += CodedOutputStream.computeBytesSize(4, this.getUrl1Bytes());
        }
        if ((this.bitField0_ & 0x10) == 0x10) {
            size += CodedOutputStream.computeBytesSize(5, this.getUrl2Bytes());
        }
        if ((this.bitField0_ & 0x20) == 0x20) {
            size += CodedOutputStream.computeMessageSize(6, this.plusInfo_);
        }
        if ((this.bitField0_ & 0x40) == 0x40) {
            size += CodedOutputStream.computeBytesSize(7, this.getContentBytes());
        }
        if ((this.bitField0_ & 0x80) == 0x80) {
            size += CodedOutputStream.computeBytesSize(8, this.getVersionBytes());
        }
        if ((this.bitField0_ & 0x100) == 0x100) {
            size += CodedOutputStream.computeBytesSize(9, this.getDescriptionBytes());
        }
        if ((this.bitField0_ & 0x200) == 0x200) {
            size += CodedOutputStream.computeBytesSize(10, this.getUrl3Bytes());
        }
        if ((this.bitField0_ & 0x400) == 0x400) {
            size += CodedOutputStream.computeInt32Size(11, this.fullApkSize_);
        }
        if ((this.bitField0_ & 0x800) == 0x800) {
            size += CodedOutputStream.computeInt32Size(12, this.addSize_);
        }
        if ((this.bitField0_ & 0x1000) == 0x1000) {
            size += CodedOutputStream.computeBytesSize(13, this.getRejectLogBytes());
        }
        if ((this.bitField0_ & 0x2000) == 0x2000) {
            size += CodedOutputStream.computeBytesSize(14, this.getAcceptLogBytes());
        }
        if ((this.bitField0_ & 0x4000) == 0x4000) {
            size += CodedOutputStream.computeBytesSize(15, this.getConfirmBtnBytes());
        }
        if ((this.bitField0_ & 0x8000) == 0x8000) {
            size += CodedOutputStream.computeBytesSize(16, this.getCancelBtnBytes());
        }
        if ((this.bitField0_ & 0x10000) == 0x10000) {
            size += CodedOutputStream.computeBytesSize(17, this.getMatchPknameBytes());
        }
        if ((this.bitField0_ & 0x20000) == 0x20000) {
            size += CodedOutputStream.computeInt32Size(18, this.silentInstall_);
        }
        if ((this.bitField0_ & 0x40000) == 0x40000) {
            size += CodedOutputStream.computeInt32Size(19, this.matchType_);
        }
        if ((this.bitField0_ & 0x80000) == 0x80000) {
            size += CodedOutputStream.computeInt32Size(20, this.displayType_);
        }
        if ((this.bitField0_ & 0x100000) == 0x100000) {
            size += CodedOutputStream.computeBytesSize(21, this.getUrl4Bytes());
        }
        if ((this.bitField0_ & 0x200000) == 0x200000) {
            size += CodedOutputStream.computeInt32Size(22, this.publishType_);
        }
        if ((this.bitField0_ & 0x400000) == 0x400000) {
            size += CodedOutputStream.computeBytesSize(23, this.getMd5Bytes());
        }
        // Each element adds its own tag, length prefix and body; for field 24 the tag alone takes
        // 2 bytes, since 194 is above 127.
        for (int i = 0; i < this.keyVal_.size(); ++i) {
            size += CodedOutputStream.computeMessageSize(24, this.keyVal_.get(i));
        }
        if ((this.bitField0_ & 0x800000) == 0x800000) {
            size += CodedOutputStream.computeMessageSize(25, this.popup_);
        }
        if ((this.bitField0_ & 0x1000000) == 0x1000000) {
            size += CodedOutputStream.computeMessageSize(26, this.notice_);
        }
        // The cache and the return value are the same sum; the unknown-field bytes are counted
        // because writeTo also writes them.
        return this.memoizedSerializedSize = size + this.getUnknownFields().getSerializedSize();
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        // Defers to GeneratedMessage, which replaces this object with a serialisable form during
        // Java serialisation.
        return super.writeReplace();
    }

    /**
     * Every parseFrom overload delegates to PARSER, which drives the stream constructor. Under the
     * library's usual behaviour the parser then fails with InvalidProtocolBufferException if
     * isInitialized returns false, so input lacking fields 1, 2 or 3 is rejected.
     */
    public static Upgrade$UpgRet parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(data);
    }

    public static Upgrade$UpgRet parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$UpgRet parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(data);
    }

    public static Upgrade$UpgRet parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(data, extensionRegistry);
    }

    public static Upgrade$UpgRet parseFrom(final InputStream input) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(input);
    }

    public static Upgrade$UpgRet parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix before the message bytes, unlike parseFrom(InputStream),
     * which reads the stream to its end.
     */
    public static Upgrade$UpgRet parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseDelimitedFrom(input);
    }

    public static Upgrade$UpgRet parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Upgrade$UpgRet parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(input);
    }

    public static Upgrade$UpgRet parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Upgrade$UpgRet.PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Returns an empty builder; build results that lack the required fields 1 to 3 would fail
     * isInitialized.
     */
    public static UpgRetBuilder newBuilder() {
        return UpgRetBuilder.create();
    }

    @Override
    public UpgRetBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies the prototype's fields into a new builder; toBuilder relies on this method.
     */
    public static UpgRetBuilder newBuilder(final Upgrade$UpgRet prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    protected UpgRetBuilder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
        return new UpgRetBuilder(parent);
    }
}
