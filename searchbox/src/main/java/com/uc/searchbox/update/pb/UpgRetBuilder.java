/*
 * Collects the fields of an Upgrade$UpgRet message in mutable form and turns them into a message
 * through buildPartial. buildPartial copies every value across and translates the presence bits
 * into the message's layout. Each field's presence lives in one bit of bitField0_. A field's
 * setter, its merge or its nested-builder accessor sets that bit, and its clear method clears it.
 * String fields hold either a String or a UTF-8 ByteString and switch form lazily when read. Data
 * enters through the setters, through mergeFrom from another message, or through mergeFrom from a
 * coded stream, which parses a message and then merges it in the same way.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of Upgrade$UpgRet.
 */
public final class UpgRetBuilder extends GeneratedMessage.Builder<UpgRetBuilder> implements UpgradeResultOrBuilder {

    /**
     * Presence and ownership bits. 0x1 through 0x400000 mark the 23 fields from updRst_ to md5_,
     * in declaration order. 0x800000 means keyVal_ is a private ArrayList that this builder may
     * change. 0x1000000 and 0x2000000 mark popup_ and notice_ as set.
     */
    private int bitField0_;
    private int updRst_ = 0;
    /**
     * String-valued fields are typed Object because each holds either a String or a ByteString.
     * The get and getBytes accessors convert on demand and store the converted form back, so
     * repeated reads in the same form skip the conversion.
     */
    private Object updMsg_ = "";
    private int urlType_ = 0;
    private Object url1_ = "";
    private Object url2_ = "";
    /**
     * While plusInfoBuilder_ is null, this field is the current value. Once getPlusInfoBuilder has
     * created that builder, reads go through the builder instead, and this field is only its
     * starting point.
     */
    private KeyValue plusInfo_ = KeyValue.getDefaultInstance();
    private Object content_ = "";
    private Object version_ = "";
    private Object description_ = "";
    private Object url3_ = "";
    private int fullApkSize_ = 0;
    private int addSize_ = 0;
    private Object rejectLog_ = "";
    private Object acceptLog_ = "";
    private Object confirmBtn_ = "";
    private Object cancelBtn_ = "";
    private Object matchPkname_ = "";
    private int silentInstall_ = 0;
    private int matchType_ = 0;
    private int displayType_ = 0;
    private Object url4_ = "";
    private int publishType_ = 0;
    private Object md5_ = "";
    /**
     * Starts as the shared immutable empty list. ensureKeyValIsMutable swaps in an ArrayList copy
     * before the first change. buildPartial wraps the list as unmodifiable so the built message
     * and this builder can share it.
     */
    private List<KeyValue> keyVal_ = Collections.emptyList();
    private Upgrade$Popup popup_ = Upgrade$Popup.getDefaultInstance();
    private Upgrade$UpgNotice notice_ = Upgrade$UpgNotice.getDefaultInstance();
    /**
     * Nested builders are created lazily by the matching get...Builder methods. Any set, merge or
     * clear of the same field drops them.
     */
    private KeyValueBuilder plusInfoBuilder_;
    private PopupBuilder popupBuilder_;
    private UpgNoticeBuilder noticeBuilder_;

    UpgRetBuilder() {
    }

    /**
     * The parent is not kept: this builder keeps no nested builders that would report to it.
     */
    UpgRetBuilder(Object parent) {
    }

    /**
     * clone relies on this for a fresh builder with every field at its default and no bits set.
     */
    static UpgRetBuilder create() {
        return new UpgRetBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection-based access in the base builder looks fields up through this table, which
        // ties the Upgrade$UpgRet message class to this builder class.
        return Upgrade.itemAccessorTable.ensureFieldAccessorsInitialized(Upgrade$UpgRet.class, UpgRetBuilder.class);
    }

    @Override
    public UpgRetBuilder clear() {
        // The base builder resets its own state, such as unknown fields, before the fields here go
        // back to their defaults.
        super.clear();
        updRst_ = 0;
        updMsg_ = "";
        urlType_ = 0;
        url1_ = "";
        url2_ = "";
        plusInfo_ = KeyValue.getDefaultInstance();
        content_ = "";
        version_ = "";
        description_ = "";
        url3_ = "";
        fullApkSize_ = 0;
        addSize_ = 0;
        rejectLog_ = "";
        acceptLog_ = "";
        confirmBtn_ = "";
        cancelBtn_ = "";
        matchPkname_ = "";
        silentInstall_ = 0;
        matchType_ = 0;
        displayType_ = 0;
        url4_ = "";
        publishType_ = 0;
        md5_ = "";
        keyVal_ = Collections.emptyList();
        popup_ = Upgrade$Popup.getDefaultInstance();
        notice_ = Upgrade$UpgNotice.getDefaultInstance();
        // Dropping the nested builders matters. Without it, getPlusInfo, getPopup and getNotice
        // would keep returning the old nested values even though the fields above were reset.
        plusInfoBuilder_ = null;
        popupBuilder_ = null;
        noticeBuilder_ = null;
        // With every bit zero, no field reports present and keyVal_ counts as shared again, so the
        // next keyVal change copies the empty list first.
        bitField0_ = 0;
        return this;
    }

    @Override
    public UpgRetBuilder clone() {
        // Copies through a built snapshot. buildPartial freezes keyVal_ and calls onBuilt, then
        // mergeFrom copies each present field and appends the entries into a new list. The clone
        // and this builder therefore never share a mutable keyVal list.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.itemDescriptor;
    }

    @Override
    public Upgrade$UpgRet getDefaultInstanceForType() {
        return Upgrade$UpgRet.getDefaultInstance();
    }

    @Override
    public Upgrade$UpgRet build() {
        // Whether this throws depends only on the built message's own isInitialized, not on the
        // builder's isInitialized below.
        Upgrade$UpgRet result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Upgrade$UpgRet buildPartial() {
        // The message receives each value below whether or not its bit is set; only the translated
        // bits in toBits separate a set field from a default one. For example, after clearUrlType
        // the message carries urlType 0 with bit 0x4 off.
        Upgrade$UpgRet result = new Upgrade$UpgRet(this);
        // fromBits holds the builder's bits and toBits collects the message's bits. For the first
        // 23 fields the positions match, so each set bit is copied unchanged.
        int fromBits = bitField0_;
        int toBits = 0;
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        result.updRst_ = updRst_;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.updMsg_ = updMsg_;
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.urlType_ = urlType_;
        if ((fromBits & 0x8) == 0x8) {
            toBits |= 0x8;
        }
        result.url1_ = url1_;
        if ((fromBits & 0x10) == 0x10) {
            toBits |= 0x10;
        }
        result.url2_ = url2_;
        if ((fromBits & 0x20) == 0x20) {
            toBits |= 0x20;
        }
        // Uses getPlusInfo rather than plusInfo_, so edits made through an open plusInfoBuilder_
        // are included in the result.
        result.plusInfo_ = getPlusInfo();
        if ((fromBits & 0x40) == 0x40) {
            toBits |= 0x40;
        }
        result.content_ = content_;
        if ((fromBits & 0x80) == 0x80) {
            toBits |= 0x80;
        }
        result.version_ = version_;
        if ((fromBits & 0x100) == 0x100) {
            toBits |= 0x100;
        }
        result.description_ = description_;
        if ((fromBits & 0x200) == 0x200) {
            toBits |= 0x200;
        }
        result.url3_ = url3_;
        if ((fromBits & 0x400) == 0x400) {
            toBits |= 0x400;
        }
        result.fullApkSize_ = fullApkSize_;
        if ((fromBits & 0x800) == 0x800) {
            toBits |= 0x800;
        }
        result.addSize_ = addSize_;
        if ((fromBits & 0x1000) == 0x1000) {
            toBits |= 0x1000;
        }
        result.rejectLog_ = rejectLog_;
        if ((fromBits & 0x2000) == 0x2000) {
            toBits |= 0x2000;
        }
        result.acceptLog_ = acceptLog_;
        if ((fromBits & 0x4000) == 0x4000) {
            toBits |= 0x4000;
        }
        result.confirmBtn_ = confirmBtn_;
        if ((fromBits & 0x8000) == 0x8000) {
            toBits |= 0x8000;
        }
        result.cancelBtn_ = cancelBtn_;
        if ((fromBits & 0x10000) == 0x10000) {
            toBits |= 0x10000;
        }
        result.matchPkname_ = matchPkname_;
        if ((fromBits & 0x20000) == 0x20000) {
            toBits |= 0x20000;
        }
        result.silentInstall_ = silentInstall_;
        if ((fromBits & 0x40000) == 0x40000) {
            toBits |= 0x40000;
        }
        result.matchType_ = matchType_;
        if ((fromBits & 0x80000) == 0x80000) {
            toBits |= 0x80000;
        }
        result.displayType_ = displayType_;
        if ((fromBits & 0x100000) == 0x100000) {
            toBits |= 0x100000;
        }
        result.url4_ = url4_;
        if ((fromBits & 0x200000) == 0x200000) {
            toBits |= 0x200000;
        }
        result.publishType_ = publishType_;
        if ((fromBits & 0x400000) == 0x400000) {
            toBits |= 0x400000;
        }
        result.md5_ = md5_;
        // Freezing the list and clearing 0x800000 lets the message keep this exact list without a
        // copy. The next keyVal change in this builder then makes a fresh ArrayList instead of
        // writing into the list the message now holds.
        if ((bitField0_ & 0x800000) == 0x800000) {
            keyVal_ = Collections.unmodifiableList(keyVal_);
            bitField0_ &= ~0x800000;
        }
        result.keyVal_ = keyVal_;
        // The message has no presence bit for keyVal, so the last two bits move down one place.
        // Builder bit 0x1000000 for popup becomes message bit 0x800000, and builder bit 0x2000000
        // for notice becomes 0x1000000.
        if ((fromBits & 0x1000000) == 0x1000000) {
            toBits |= 0x800000;
        }
        // Like plusInfo, popup and notice are read through their getters so that any open nested
        // builder is built into the result.
        result.popup_ = getPopup();
        if ((fromBits & 0x2000000) == 0x2000000) {
            toBits |= 0x1000000;
        }
        result.notice_ = getNotice();
        // The translated bits are stored before onBuilt, the base builder's hook that runs after
        // each build.
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    @Override
    public UpgRetBuilder mergeFrom(Message other) {
        // Messages of exactly this type take the field-by-field merge below. Any other Message
        // goes to the base class's generic merge.
        if (other instanceof Upgrade$UpgRet) {
            return mergeFrom((Upgrade$UpgRet) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UpgRetBuilder mergeFrom(Upgrade$UpgRet other) {
        // The shared default instance has no fields set, so merging it would change nothing. The
        // identity comparison skips the work.
        if (other == Upgrade$UpgRet.getDefaultInstance()) {
            return this;
        }
        // For each field the other message has set, its value overwrites this builder's; fields it
        // lacks are left alone. Integer fields go through their setters, which set the bit and
        // call onChanged.
        if (other.hasUpdRst()) {
            setUpdRst(other.getUpdRst());
        }
        if (other.hasUpdMsg()) {
            // String fields read other.updMsg_ directly and copy whichever form it holds, String
            // or ByteString, so no UTF-8 conversion happens during the merge.
            bitField0_ |= 0x2;
            updMsg_ = other.updMsg_;
            onChanged();
        }
        if (other.hasUrlType()) {
            setUrlType(other.getUrlType());
        }
        if (other.hasUrl1()) {
            bitField0_ |= 0x8;
            url1_ = other.url1_;
            onChanged();
        }
        if (other.hasUrl2()) {
            bitField0_ |= 0x10;
            url2_ = other.url2_;
            onChanged();
        }
        // Nested messages are merged field by field, not replaced, when this builder already holds
        // a non-default value; mergePlusInfo decides which.
        if (other.hasPlusInfo()) {
            mergePlusInfo(other.getPlusInfo());
        }
        if (other.hasContent()) {
            bitField0_ |= 0x40;
            content_ = other.content_;
            onChanged();
        }
        if (other.hasVersion()) {
            bitField0_ |= 0x80;
            version_ = other.version_;
            onChanged();
        }
        if (other.hasDescription()) {
            bitField0_ |= 0x100;
            description_ = other.description_;
            onChanged();
        }
        if (other.hasUrl3()) {
            bitField0_ |= 0x200;
            url3_ = other.url3_;
            onChanged();
        }
        if (other.hasFullApkSize()) {
            setFullApkSize(other.getFullApkSize());
        }
        if (other.hasAddSize()) {
            setAddSize(other.getAddSize());
        }
        if (other.hasRejectLog()) {
            bitField0_ |= 0x1000;
            rejectLog_ = other.rejectLog_;
            onChanged();
        }
        if (other.hasAcceptLog()) {
            bitField0_ |= 0x2000;
            acceptLog_ = other.acceptLog_;
            onChanged();
        }
        if (other.hasConfirmBtn()) {
            bitField0_ |= 0x4000;
            confirmBtn_ = other.confirmBtn_;
            onChanged();
        }
        if (other.hasCancelBtn()) {
            bitField0_ |= 0x8000;
            cancelBtn_ = other.cancelBtn_;
            onChanged();
        }
        if (other.hasMatchPkname()) {
            bitField0_ |= 0x10000;
            matchPkname_ = other.matchPkname_;
            onChanged();
        }
        if (other.hasSilentInstall()) {
            setSilentInstall(other.getSilentInstall());
        }
        if (other.hasMatchType()) {
            setMatchType(other.getMatchType());
        }
        if (other.hasDisplayType()) {
            setDisplayType(other.getDisplayType());
        }
        if (other.hasUrl4()) {
            bitField0_ |= 0x100000;
            url4_ = other.url4_;
            onChanged();
        }
        if (other.hasPublishType()) {
            setPublishType(other.getPublishType());
        }
        if (other.hasMd5()) {
            bitField0_ |= 0x400000;
            md5_ = other.md5_;
            onChanged();
        }
        // Repeated entries are appended after any already here, not replaced. Merging a message
        // with two entries into a builder holding one leaves three.
        if (!other.keyVal_.isEmpty()) {
            ensureKeyValIsMutable();
            keyVal_.addAll(other.keyVal_);
            onChanged();
        }
        if (other.hasPopup()) {
            mergePopup(other.getPopup());
        }
        if (other.hasNotice()) {
            mergeNotice(other.getNotice());
        }
        // Unknown fields from the other message are merged as well, so they are carried into the
        // next build.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Reports true unconditionally, so no required-field check on the builder side ever fails.
        return true;
    }

    @Override
    public UpgRetBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Stays null unless parsing produced a message, whether complete or partial.
        Upgrade$UpgRet parsedMessage = null;
        try {
            parsedMessage = Upgrade$UpgRet.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On a malformed stream, the fields read before the error are taken from the exception
            // and merged in by the finally block, and then the exception propagates. For other
            // IOExceptions nothing is merged.
            parsedMessage = (Upgrade$UpgRet) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    /**
     * Presence is tracked apart from the value. After setUpdRst(0) this reports true, while the
     * same 0 after clearUpdRst reports false.
     */
    public boolean hasUpdRst() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public int getUpdRst() {
        return updRst_;
    }

    /**
     * onChanged follows every mutation in this builder so the base class learns that its state
     * changed.
     */
    public UpgRetBuilder setUpdRst(int value) {
        bitField0_ |= 0x1;
        updRst_ = value;
        onChanged();
        return this;
    }

    /**
     * Resets both the bit and the value, so the value the message receives matches a never-set
     * field.
     */
    public UpgRetBuilder clearUpdRst() {
        bitField0_ &= ~0x1;
        updRst_ = 0;
        onChanged();
        return this;
    }

    public boolean hasUpdMsg() {
        return (bitField0_ & 0x2) == 0x2;
    }

    /**
     * A ByteString, as stored by a merge or by setUpdMsgBytes, is decoded as UTF-8 once and the
     * String is cached back into updMsg_. A later getUpdMsgBytes then encodes it again.
     */
    public String getUpdMsg() {
        Object ref = updMsg_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            updMsg_ = s;
            return s;
        }
        return (String) ref;
    }

    /**
     * Mirror of getUpdMsg: a String is encoded to UTF-8 and cached. Alternating between the two
     * getters therefore converts on each switch.
     */
    public ByteString getUpdMsgBytes() {
        Object ref = updMsg_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            updMsg_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Null is refused with NullPointerException before any state changes, so the bit and the old
     * value stay as they were.
     */
    public UpgRetBuilder setUpdMsg(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        updMsg_ = value;
        onChanged();
        return this;
    }

    /**
     * Stores the bytes as given. Decoding happens only when getUpdMsg is later called.
     */
    public UpgRetBuilder setUpdMsgBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        updMsg_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearUpdMsg() {
        bitField0_ &= ~0x2;
        // The default value comes from the default message rather than a literal, so it matches
        // what that instance returns.
        updMsg_ = Upgrade$UpgRet.getDefaultInstance().getUpdMsg();
        onChanged();
        return this;
    }

    /**
     * urlType uses bit 0x4. Like every int field here, its setter accepts any value, including 0
     * and negatives.
     */
    public boolean hasUrlType() {
        return (bitField0_ & 0x4) == 0x4;
    }

    public int getUrlType() {
        return urlType_;
    }

    public UpgRetBuilder setUrlType(int value) {
        bitField0_ |= 0x4;
        urlType_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearUrlType() {
        bitField0_ &= ~0x4;
        urlType_ = 0;
        onChanged();
        return this;
    }

    /**
     * url1 uses bit 0x8, with the same String and ByteString caching as updMsg in the getters
     * below.
     */
    public boolean hasUrl1() {
        return (bitField0_ & 0x8) == 0x8;
    }

    public String getUrl1() {
        Object ref = url1_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            url1_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getUrl1Bytes() {
        Object ref = url1_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            url1_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Null is rejected before the bit is touched; an empty string is accepted and marks the field
     * present.
     */
    public UpgRetBuilder setUrl1(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        url1_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setUrl1Bytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        url1_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearUrl1() {
        bitField0_ &= ~0x8;
        url1_ = Upgrade$UpgRet.getDefaultInstance().getUrl1();
        onChanged();
        return this;
    }

    /**
     * url2 uses bit 0x10 and converts between String and ByteString lazily, like the other string
     * fields.
     */
    public boolean hasUrl2() {
        return (bitField0_ & 0x10) == 0x10;
    }

    public String getUrl2() {
        Object ref = url2_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            url2_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getUrl2Bytes() {
        Object ref = url2_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            url2_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setUrl2(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        url2_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setUrl2Bytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        url2_ = value;
        onChanged();
        return this;
    }

    /**
     * Clears bit 0x10 and restores the default message's url2, so a later build reports url2 as
     * unset.
     */
    public UpgRetBuilder clearUrl2() {
        bitField0_ &= ~0x10;
        url2_ = Upgrade$UpgRet.getDefaultInstance().getUrl2();
        onChanged();
        return this;
    }

    /**
     * Bit 0x20 can be set by setPlusInfo, mergePlusInfo, a merge from another message, or just by
     * calling getPlusInfoBuilder.
     */
    public boolean hasPlusInfo() {
        return (bitField0_ & 0x20) == 0x20;
    }

    /**
     * While plusInfoBuilder_ exists, each call builds a fresh partial value from it. Changes made
     * through that builder show up here without the builder having to call back into this one.
     */
    public KeyValue getPlusInfo() {
        return plusInfoBuilder_ == null ? plusInfo_ : plusInfoBuilder_.buildPartial();
    }

    /**
     * Replacing the value also discards plusInfoBuilder_, so a builder handed out earlier no
     * longer affects this field.
     */
    public UpgRetBuilder setPlusInfo(KeyValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        plusInfo_ = value;
        plusInfoBuilder_ = null;
        bitField0_ |= 0x20;
        onChanged();
        return this;
    }

    /**
     * The given builder is built at call time, so later changes to it are not seen here.
     */
    public UpgRetBuilder setPlusInfo(KeyValueBuilder builderForValue) {
        return setPlusInfo(builderForValue.build());
    }

    /**
     * First folds any open plusInfoBuilder_ into plusInfo_ and drops it. If a value is already
     * marked present and is not the shared default, the two are merged field by field; otherwise
     * value simply replaces it. For example, with nothing set, mergePlusInfo(v) stores v itself.
     */
    public UpgRetBuilder mergePlusInfo(KeyValue value) {
        plusInfo_ = getPlusInfo();
        plusInfoBuilder_ = null;
        if ((bitField0_ & 0x20) == 0x20 && plusInfo_ != KeyValue.getDefaultInstance()) {
            plusInfo_ = KeyValue.newBuilder(plusInfo_).mergeFrom(value).buildPartial();
        } else {
            plusInfo_ = value;
        }
        bitField0_ |= 0x20;
        onChanged();
        return this;
    }

    /**
     * Returns to the default instance and drops both the nested builder and bit 0x20.
     */
    public UpgRetBuilder clearPlusInfo() {
        plusInfo_ = KeyValue.getDefaultInstance();
        plusInfoBuilder_ = null;
        bitField0_ &= ~0x20;
        onChanged();
        return this;
    }

    /**
     * Marks the field present even if the caller never edits the builder, so hasPlusInfo turns
     * true and a build carries bit 0x20. The builder starts from plusInfo_ and is reused on later
     * calls until a set, merge or clear drops it.
     */
    public KeyValueBuilder getPlusInfoBuilder() {
        bitField0_ |= 0x20;
        onChanged();
        if (plusInfoBuilder_ == null) {
            plusInfoBuilder_ = KeyValue.newBuilder(plusInfo_);
        }
        return plusInfoBuilder_;
    }

    /**
     * content uses bit 0x40.
     */
    public boolean hasContent() {
        return (bitField0_ & 0x40) == 0x40;
    }

    /**
     * Decodes and caches a ByteString value, as the other string getters do.
     */
    public String getContent() {
        Object ref = content_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            content_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getContentBytes() {
        Object ref = content_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            content_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setContent(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        content_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setContentBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        content_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearContent() {
        bitField0_ &= ~0x40;
        content_ = Upgrade$UpgRet.getDefaultInstance().getContent();
        onChanged();
        return this;
    }

    /**
     * version uses bit 0x80.
     */
    public boolean hasVersion() {
        return (bitField0_ & 0x80) == 0x80;
    }

    public String getVersion() {
        Object ref = version_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            version_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getVersionBytes() {
        Object ref = version_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            version_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        version_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setVersionBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        version_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearVersion() {
        bitField0_ &= ~0x80;
        version_ = Upgrade$UpgRet.getDefaultInstance().getVersion();
        onChanged();
        return this;
    }

    /**
     * description uses bit 0x100.
     */
    public boolean hasDescription() {
        return (bitField0_ & 0x100) == 0x100;
    }

    public String getDescription() {
        Object ref = description_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            description_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getDescriptionBytes() {
        Object ref = description_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            description_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setDescription(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100;
        description_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setDescriptionBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100;
        description_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearDescription() {
        bitField0_ &= ~0x100;
        description_ = Upgrade$UpgRet.getDefaultInstance().getDescription();
        onChanged();
        return this;
    }

    /**
     * url3 uses bit 0x200.
     */
    public boolean hasUrl3() {
        return (bitField0_ & 0x200) == 0x200;
    }

    public String getUrl3() {
        Object ref = url3_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            url3_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getUrl3Bytes() {
        Object ref = url3_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            url3_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setUrl3(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x200;
        url3_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setUrl3Bytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x200;
        url3_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearUrl3() {
        bitField0_ &= ~0x200;
        url3_ = Upgrade$UpgRet.getDefaultInstance().getUrl3();
        onChanged();
        return this;
    }

    /**
     * fullApkSize uses bit 0x400. A stored 0 counts as present only while this bit is set.
     */
    public boolean hasFullApkSize() {
        return (bitField0_ & 0x400) == 0x400;
    }

    public int getFullApkSize() {
        return fullApkSize_;
    }

    /**
     * The int is stored as given; no range is checked.
     */
    public UpgRetBuilder setFullApkSize(int value) {
        bitField0_ |= 0x400;
        fullApkSize_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearFullApkSize() {
        bitField0_ &= ~0x400;
        fullApkSize_ = 0;
        onChanged();
        return this;
    }

    /**
     * addSize uses bit 0x800.
     */
    public boolean hasAddSize() {
        return (bitField0_ & 0x800) == 0x800;
    }

    public int getAddSize() {
        return addSize_;
    }

    public UpgRetBuilder setAddSize(int value) {
        bitField0_ |= 0x800;
        addSize_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearAddSize() {
        bitField0_ &= ~0x800;
        addSize_ = 0;
        onChanged();
        return this;
    }

    /**
     * rejectLog uses bit 0x1000.
     */
    public boolean hasRejectLog() {
        return (bitField0_ & 0x1000) == 0x1000;
    }

    public String getRejectLog() {
        Object ref = rejectLog_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            rejectLog_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getRejectLogBytes() {
        Object ref = rejectLog_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            rejectLog_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setRejectLog(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1000;
        rejectLog_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setRejectLogBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1000;
        rejectLog_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearRejectLog() {
        bitField0_ &= ~0x1000;
        rejectLog_ = Upgrade$UpgRet.getDefaultInstance().getRejectLog();
        onChanged();
        return this;
    }

    /**
     * acceptLog uses bit 0x2000.
     */
    public boolean hasAcceptLog() {
        return (bitField0_ & 0x2000) == 0x2000;
    }

    public String getAcceptLog() {
        Object ref = acceptLog_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            acceptLog_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getAcceptLogBytes() {
        Object ref = acceptLog_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            acceptLog_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setAcceptLog(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2000;
        acceptLog_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setAcceptLogBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2000;
        acceptLog_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearAcceptLog() {
        bitField0_ &= ~0x2000;
        acceptLog_ = Upgrade$UpgRet.getDefaultInstance().getAcceptLog();
        onChanged();
        return this;
    }

    /**
     * confirmBtn uses bit 0x4000.
     */
    public boolean hasConfirmBtn() {
        return (bitField0_ & 0x4000) == 0x4000;
    }

    public String getConfirmBtn() {
        Object ref = confirmBtn_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            confirmBtn_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getConfirmBtnBytes() {
        Object ref = confirmBtn_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            confirmBtn_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setConfirmBtn(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4000;
        confirmBtn_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setConfirmBtnBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4000;
        confirmBtn_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearConfirmBtn() {
        bitField0_ &= ~0x4000;
        confirmBtn_ = Upgrade$UpgRet.getDefaultInstance().getConfirmBtn();
        onChanged();
        return this;
    }

    /**
     * cancelBtn uses bit 0x8000.
     */
    public boolean hasCancelBtn() {
        return (bitField0_ & 0x8000) == 0x8000;
    }

    public String getCancelBtn() {
        Object ref = cancelBtn_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            cancelBtn_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getCancelBtnBytes() {
        Object ref = cancelBtn_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            cancelBtn_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setCancelBtn(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8000;
        cancelBtn_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setCancelBtnBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8000;
        cancelBtn_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearCancelBtn() {
        bitField0_ &= ~0x8000;
        cancelBtn_ = Upgrade$UpgRet.getDefaultInstance().getCancelBtn();
        onChanged();
        return this;
    }

    /**
     * matchPkname uses bit 0x10000.
     */
    public boolean hasMatchPkname() {
        return (bitField0_ & 0x10000) == 0x10000;
    }

    public String getMatchPkname() {
        Object ref = matchPkname_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            matchPkname_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getMatchPknameBytes() {
        Object ref = matchPkname_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            matchPkname_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setMatchPkname(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10000;
        matchPkname_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setMatchPknameBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10000;
        matchPkname_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearMatchPkname() {
        bitField0_ &= ~0x10000;
        matchPkname_ = Upgrade$UpgRet.getDefaultInstance().getMatchPkname();
        onChanged();
        return this;
    }

    /**
     * silentInstall uses bit 0x20000.
     */
    public boolean hasSilentInstall() {
        return (bitField0_ & 0x20000) == 0x20000;
    }

    public int getSilentInstall() {
        return silentInstall_;
    }

    public UpgRetBuilder setSilentInstall(int value) {
        bitField0_ |= 0x20000;
        silentInstall_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearSilentInstall() {
        bitField0_ &= ~0x20000;
        silentInstall_ = 0;
        onChanged();
        return this;
    }

    /**
     * matchType uses bit 0x40000.
     */
    public boolean hasMatchType() {
        return (bitField0_ & 0x40000) == 0x40000;
    }

    public int getMatchType() {
        return matchType_;
    }

    public UpgRetBuilder setMatchType(int value) {
        bitField0_ |= 0x40000;
        matchType_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearMatchType() {
        bitField0_ &= ~0x40000;
        matchType_ = 0;
        onChanged();
        return this;
    }

    /**
     * displayType uses bit 0x80000.
     */
    public boolean hasDisplayType() {
        return (bitField0_ & 0x80000) == 0x80000;
    }

    public int getDisplayType() {
        return displayType_;
    }

    public UpgRetBuilder setDisplayType(int value) {
        bitField0_ |= 0x80000;
        displayType_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearDisplayType() {
        bitField0_ &= ~0x80000;
        displayType_ = 0;
        onChanged();
        return this;
    }

    /**
     * url4 uses bit 0x100000.
     */
    public boolean hasUrl4() {
        return (bitField0_ & 0x100000) == 0x100000;
    }

    public String getUrl4() {
        Object ref = url4_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            url4_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getUrl4Bytes() {
        Object ref = url4_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            url4_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setUrl4(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100000;
        url4_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder setUrl4Bytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100000;
        url4_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearUrl4() {
        bitField0_ &= ~0x100000;
        url4_ = Upgrade$UpgRet.getDefaultInstance().getUrl4();
        onChanged();
        return this;
    }

    /**
     * publishType uses bit 0x200000.
     */
    public boolean hasPublishType() {
        return (bitField0_ & 0x200000) == 0x200000;
    }

    public int getPublishType() {
        return publishType_;
    }

    public UpgRetBuilder setPublishType(int value) {
        bitField0_ |= 0x200000;
        publishType_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearPublishType() {
        bitField0_ &= ~0x200000;
        publishType_ = 0;
        onChanged();
        return this;
    }

    /**
     * md5 uses bit 0x400000, the last one shared one-to-one with the built message.
     */
    public boolean hasMd5() {
        return (bitField0_ & 0x400000) == 0x400000;
    }

    public String getMd5() {
        Object ref = md5_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            md5_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getMd5Bytes() {
        Object ref = md5_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            md5_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgRetBuilder setMd5(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x400000;
        md5_ = value;
        onChanged();
        return this;
    }

    /**
     * Stores the bytes without decoding. Only getMd5 turns them into a String.
     */
    public UpgRetBuilder setMd5Bytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x400000;
        md5_ = value;
        onChanged();
        return this;
    }

    public UpgRetBuilder clearMd5() {
        bitField0_ &= ~0x400000;
        md5_ = Upgrade$UpgRet.getDefaultInstance().getMd5();
        onChanged();
        return this;
    }

    /**
     * Copy-on-write. While 0x800000 is clear, keyVal_ may be the shared empty list or the
     * unmodifiable list handed to a built message, so it is copied into a new ArrayList before any
     * change. Once the bit is set, later changes write in place.
     */
    private void ensureKeyValIsMutable() {
        if ((bitField0_ & 0x800000) != 0x800000) {
            keyVal_ = new ArrayList<KeyValue>(keyVal_);
            bitField0_ |= 0x800000;
        }
    }

    /**
     * Returns a read-only view, not a copy. If the list is already this builder's own ArrayList,
     * later adds through this builder show up in the view; after the next copy-on-write they do
     * not.
     */
    public List<KeyValue> getKeyValList() {
        return Collections.unmodifiableList(keyVal_);
    }

    public int getKeyValCount() {
        return keyVal_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getKeyValCount() minus 1.
     */
    public KeyValue getKeyVal(int index) {
        return keyVal_.get(index);
    }

    /**
     * Only replaces an existing entry. On an empty list any index throws
     * IndexOutOfBoundsException, after the list has already been copied.
     */
    public UpgRetBuilder setKeyVal(int index, KeyValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureKeyValIsMutable();
        keyVal_.set(index, value);
        onChanged();
        return this;
    }

    /**
     * Null is rejected before the copy. Duplicates are kept, since entries are appended without
     * any check.
     */
    public UpgRetBuilder addKeyVal(KeyValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureKeyValIsMutable();
        keyVal_.add(value);
        onChanged();
        return this;
    }

    /**
     * The given builder is built now, so later edits to it do not reach this list.
     */
    public UpgRetBuilder addKeyVal(KeyValueBuilder builderForValue) {
        return addKeyVal(builderForValue.build());
    }

    /**
     * Returns to the shared empty list and clears 0x800000. A list already handed to a built
     * message is left untouched.
     */
    public UpgRetBuilder clearKeyVal() {
        keyVal_ = Collections.emptyList();
        bitField0_ &= ~0x800000;
        onChanged();
        return this;
    }

    /**
     * popup presence is builder bit 0x1000000, which buildPartial writes into the message as
     * 0x800000.
     */
    public boolean hasPopup() {
        return (bitField0_ & 0x1000000) == 0x1000000;
    }

    /**
     * Like getPlusInfo, builds a fresh partial value from popupBuilder_ when one is open.
     */
    public Upgrade$Popup getPopup() {
        return popupBuilder_ == null ? popup_ : popupBuilder_.buildPartial();
    }

    /**
     * Storing a new value drops popupBuilder_, so edits through a builder handed out earlier are
     * lost.
     */
    public UpgRetBuilder setPopup(Upgrade$Popup value) {
        if (value == null) {
            throw new NullPointerException();
        }
        popup_ = value;
        popupBuilder_ = null;
        bitField0_ |= 0x1000000;
        onChanged();
        return this;
    }

    public UpgRetBuilder setPopup(PopupBuilder builderForValue) {
        return setPopup(builderForValue.build());
    }

    /**
     * Same steps as mergePlusInfo, guarded by bit 0x1000000: fold in any open builder, then merge
     * into an existing non-default popup or else replace it.
     */
    public UpgRetBuilder mergePopup(Upgrade$Popup value) {
        popup_ = getPopup();
        popupBuilder_ = null;
        if ((bitField0_ & 0x1000000) == 0x1000000 && popup_ != Upgrade$Popup.getDefaultInstance()) {
            popup_ = Upgrade$Popup.newBuilder(popup_).mergeFrom(value).buildPartial();
        } else {
            popup_ = value;
        }
        bitField0_ |= 0x1000000;
        onChanged();
        return this;
    }

    /**
     * Resets the popup to the default instance and clears bit 0x1000000 along with the nested
     * builder.
     */
    public UpgRetBuilder clearPopup() {
        popup_ = Upgrade$Popup.getDefaultInstance();
        popupBuilder_ = null;
        bitField0_ &= ~0x1000000;
        onChanged();
        return this;
    }

    /**
     * Sets bit 0x1000000 before handing out the builder, so the popup counts as present from this
     * call on.
     */
    public PopupBuilder getPopupBuilder() {
        bitField0_ |= 0x1000000;
        onChanged();
        if (popupBuilder_ == null) {
            popupBuilder_ = Upgrade$Popup.newBuilder(popup_);
        }
        return popupBuilder_;
    }

    /**
     * notice presence is builder bit 0x2000000, which buildPartial writes into the message as
     * 0x1000000.
     */
    public boolean hasNotice() {
        return (bitField0_ & 0x2000000) == 0x2000000;
    }

    /**
     * An open noticeBuilder_ takes precedence over notice_ and is built partially on each call.
     */
    public Upgrade$UpgNotice getNotice() {
        return noticeBuilder_ == null ? notice_ : noticeBuilder_.buildPartial();
    }

    public UpgRetBuilder setNotice(Upgrade$UpgNotice value) {
        if (value == null) {
            throw new NullPointerException();
        }
        notice_ = value;
        noticeBuilder_ = null;
        bitField0_ |= 0x2000000;
        onChanged();
        return this;
    }

    public UpgRetBuilder setNotice(UpgNoticeBuilder builderForValue) {
        return setNotice(builderForValue.build());
    }

    /**
     * Follows the same fold-then-merge steps as mergePopup, guarded by bit 0x2000000 and compared
     * against the UpgNotice default instance.
     */
    public UpgRetBuilder mergeNotice(Upgrade$UpgNotice value) {
        notice_ = getNotice();
        noticeBuilder_ = null;
        if ((bitField0_ & 0x2000000) == 0x2000000 && notice_ != Upgrade$UpgNotice.getDefaultInstance()) {
            notice_ = Upgrade$UpgNotice.newBuilder(notice_).mergeFrom(value).buildPartial();
        } else {
            notice_ = value;
        }
        bitField0_ |= 0x2000000;
        onChanged();
        return this;
    }

    /**
     * Resets the notice to the default instance and clears bit 0x2000000 along with the nested
     * builder.
     */
    public UpgRetBuilder clearNotice() {
        notice_ = Upgrade$UpgNotice.getDefaultInstance();
        noticeBuilder_ = null;
        bitField0_ &= ~0x2000000;
        onChanged();
        return this;
    }

    /**
     * Marks the notice present before returning the builder, which starts from notice_ and is
     * reused until a set, merge or clear drops it.
     */
    public UpgNoticeBuilder getNoticeBuilder() {
        bitField0_ |= 0x2000000;
        onChanged();
        if (noticeBuilder_ == null) {
            noticeBuilder_ = Upgrade$UpgNotice.newBuilder(notice_);
        }
        return noticeBuilder_;
    }
}
