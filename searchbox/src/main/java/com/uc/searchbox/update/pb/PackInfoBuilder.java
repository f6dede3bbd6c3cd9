/*
 * Collects the seventeen string fields of an Upgrade$PackInfo message and produces the message
 * through build or buildPartial. Each field value is held as either a String or a ByteString. A
 * matching presence bit in bitField0_ records whether that field was set, and setters, merges and
 * clear methods update the value and its bit together. Values come in through the typed setters,
 * through mergeFrom of another PackInfo or any Message, or by parsing a CodedInputStream.
 * buildPartial then copies values and bits into a new message. Per-field setters, clears and
 * merged fields call onChanged, and buildPartial calls onBuilt, as the protobuf builder base class
 * expects.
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
 * Builder of Upgrade$PackInfo.
 */
public final class PackInfoBuilder extends GeneratedMessage.Builder<PackInfoBuilder> implements PackInfoOrBuilder {

    /**
     * Presence bits, one per field in declaration order: sn is 0x1, fr 0x2, ver 0x4, and each
     * later field doubles the mask up to bidf at 0x10000, so only the low 17 bits are used. For
     * example, calling setSn and then setVer leaves this at 0x5.
     */
    private int bitField0_;
    /**
     * Each field slot starts as the empty String and later holds either a String or a ByteString.
     * The getters convert between the two on demand and write the converted form back, so even a
     * read changes the slot, and its type depends on which accessor ran last.
     */
    private Object sn_ = "";
    private Object fr_ = "";
    private Object ver_ = "";
    private Object bid_ = "";
    private Object pfid_ = "";
    private Object bseq_ = "";
    private Object ch_ = "";
    private Object prd_ = "";
    private Object lang_ = "";
    private Object btype_ = "";
    private Object bmode_ = "";
    private Object pver_ = "";
    private Object sver_ = "";
    private Object utdid_ = "";
    private Object aid_ = "";
    private Object bids_ = "";
    private Object bidf_ = "";

    PackInfoBuilder() {
    }

    /**
     * The parent is not kept: this builder keeps no nested builders that would report to it.
     */
    PackInfoBuilder(Object parent) {
    }

    /**
     * Used by clone to get an empty builder, the same as calling the no-argument constructor
     * directly.
     */
    static PackInfoBuilder create() {
        return new PackInfoBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // The base class looks fields up through this table, keyed on Upgrade$PackInfo and this
        // builder class, whenever it works by reflection, for example in generic field access or a
        // merge from a foreign Message type. ensureFieldAccessorsInitialized runs on each call.
        return Upgrade.verNameAccessorTable.ensureFieldAccessorsInitialized(Upgrade$PackInfo.class, PackInfoBuilder.class);
    }

    @Override
    public PackInfoBuilder clear() {
        // super.clear runs first so base-class state is reset before the seventeen values.
        // bitField0_ is zeroed afterwards, so every hasX reports false once this returns.
        super.clear();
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
        bitField0_ = 0;
        return this;
    }

    @Override
    public PackInfoBuilder clone() {
        // Copies by building a partial message and merging it into a fresh builder, so only fields
        // the built message reports present are carried over. Fields without their bit keep the
        // empty default in the clone. Because buildPartial runs, onBuilt is also triggered on this
        // builder.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.verNameDescriptor;
    }

    @Override
    public Upgrade$PackInfo getDefaultInstanceForType() {
        return Upgrade$PackInfo.getDefaultInstance();
    }

    @Override
    public Upgrade$PackInfo build() {
        // Unlike buildPartial, refuses to hand back a message whose own isInitialized check fails,
        // and throws the exception made by newUninitializedMessageException instead.
        Upgrade$PackInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Upgrade$PackInfo buildPartial() {
        Upgrade$PackInfo result = new Upgrade$PackInfo(this);
        // Presence bits are rebuilt one at a time, while every value is copied whether or not its
        // bit is set. With bitField0_ = 0x5 (sn and ver set), toBits also ends at 0x5, and the
        // other fifteen fields carry their current values, which may be the empty default.
        int fromBits = bitField0_;
        int toBits = 0;
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        // Assigned unconditionally: the raw String or ByteString object is handed over without
        // conversion, so the message starts with whichever form the builder held.
        result.sn_ = sn_;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.fr_ = fr_;
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.ver_ = ver_;
        if ((fromBits & 0x8) == 0x8) {
            toBits |= 0x8;
        }
        result.bid_ = bid_;
        if ((fromBits & 0x10) == 0x10) {
            toBits |= 0x10;
        }
        result.pfid_ = pfid_;
        if ((fromBits & 0x20) == 0x20) {
            toBits |= 0x20;
        }
        result.bseq_ = bseq_;
        if ((fromBits & 0x40) == 0x40) {
            toBits |= 0x40;
        }
        result.ch_ = ch_;
        if ((fromBits & 0x80) == 0x80) {
            toBits |= 0x80;
        }
        result.prd_ = prd_;
        if ((fromBits & 0x100) == 0x100) {
            toBits |= 0x100;
        }
        result.lang_ = lang_;
        if ((fromBits & 0x200) == 0x200) {
            toBits |= 0x200;
        }
        result.btype_ = btype_;
        if ((fromBits & 0x400) == 0x400) {
            toBits |= 0x400;
        }
        result.bmode_ = bmode_;
        if ((fromBits & 0x800) == 0x800) {
            toBits |= 0x800;
        }
        result.pver_ = pver_;
        if ((fromBits & 0x1000) == 0x1000) {
            toBits |= 0x1000;
        }
        result.sver_ = sver_;
        if ((fromBits & 0x2000) == 0x2000) {
            toBits |= 0x2000;
        }
        result.utdid_ = utdid_;
        if ((fromBits & 0x4000) == 0x4000) {
            toBits |= 0x4000;
        }
        result.aid_ = aid_;
        if ((fromBits & 0x8000) == 0x8000) {
            toBits |= 0x8000;
        }
        result.bids_ = bids_;
        if ((fromBits & 0x10000) == 0x10000) {
            toBits |= 0x10000;
        }
        result.bidf_ = bidf_;
        // Bits go onto the result only after all values are in. onBuilt then tells the base class
        // that a message was produced from this builder.
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    @Override
    public PackInfoBuilder mergeFrom(Message other) {
        // A PackInfo takes the typed, bit-driven merge below. Any other Message goes to the base
        // class's descriptor-based merge.
        if (other instanceof Upgrade$PackInfo) {
            return mergeFrom((Upgrade$PackInfo) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public PackInfoBuilder mergeFrom(Upgrade$PackInfo other) {
        // Reference comparison with the shared default instance: merging it cannot add a field, so
        // the per-field work is skipped.
        if (other == Upgrade$PackInfo.getDefaultInstance()) {
            return this;
        }
        // Each field is copied only when other reports it present. The new value replaces the
        // current one and the same bit is set. Fields absent in other keep their current value and
        // bit.
        if (other.hasSn()) {
            bitField0_ |= 0x1;
            sn_ = other.sn_;
            onChanged();
        }
        if (other.hasFr()) {
            bitField0_ |= 0x2;
            fr_ = other.fr_;
            onChanged();
        }
        if (other.hasVer()) {
            bitField0_ |= 0x4;
            ver_ = other.ver_;
            onChanged();
        }
        if (other.hasBid()) {
            bitField0_ |= 0x8;
            bid_ = other.bid_;
            onChanged();
        }
        if (other.hasPfid()) {
            bitField0_ |= 0x10;
            pfid_ = other.pfid_;
            onChanged();
        }
        if (other.hasBseq()) {
            bitField0_ |= 0x20;
            bseq_ = other.bseq_;
            onChanged();
        }
        if (other.hasCh()) {
            bitField0_ |= 0x40;
            ch_ = other.ch_;
            onChanged();
        }
        if (other.hasPrd()) {
            bitField0_ |= 0x80;
            prd_ = other.prd_;
            onChanged();
        }
        if (other.hasLang()) {
            bitField0_ |= 0x100;
            lang_ = other.lang_;
            onChanged();
        }
        if (other.hasBtype()) {
            bitField0_ |= 0x200;
            btype_ = other.btype_;
            onChanged();
        }
        if (other.hasBmode()) {
            bitField0_ |= 0x400;
            bmode_ = other.bmode_;
            onChanged();
        }
        if (other.hasPver()) {
            bitField0_ |= 0x800;
            pver_ = other.pver_;
            onChanged();
        }
        if (other.hasSver()) {
            bitField0_ |= 0x1000;
            sver_ = other.sver_;
            onChanged();
        }
        if (other.hasUtdid()) {
            bitField0_ |= 0x2000;
            utdid_ = other.utdid_;
            onChanged();
        }
        if (other.hasAid()) {
            bitField0_ |= 0x4000;
            aid_ = other.aid_;
            onChanged();
        }
        if (other.hasBids()) {
            bitField0_ |= 0x8000;
            bids_ = other.bids_;
            onChanged();
        }
        if (other.hasBidf()) {
            bitField0_ |= 0x10000;
            bidf_ = other.bidf_;
            onChanged();
        }
        // Unknown fields of other are merged as well, so data with tags not named by this
        // message's fields survives the merge.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // The builder has no required-field checks of its own and reports itself initialized
        // unconditionally. build still checks the message it builds.
        return true;
    }

    @Override
    public PackInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // If parsing fails and the exception carries no unfinished message, this stays null and
        // the finally block merges nothing.
        Upgrade$PackInfo parsedMessage = null;
        try {
            parsedMessage = Upgrade$PackInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On a parse error the partly read message is recovered and merged into this builder
            // by the finally block before the exception is rethrown. Fields read before the error
            // therefore stay set after the throw.
            parsedMessage = (Upgrade$PackInfo) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasSn() {
        return (bitField0_ & 0x1) == 0x1;
    }

    /**
     * A ByteString slot is decoded as UTF-8 and the String is stored back, so later getSn calls
     * skip decoding. A String slot is returned as is.
     */
    public String getSn() {
        Object ref = sn_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            sn_ = s;
            return s;
        }
        return (String) ref;
    }

    /**
     * Mirror of getSn: a String slot is encoded to UTF-8 bytes and the ByteString is stored back.
     * Alternating getSn and getSnBytes therefore converts on every call.
     */
    public ByteString getSnBytes() {
        Object ref = sn_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            sn_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Null is rejected with NullPointerException before any state changes, so a failed call leaves
     * bit 0x1 and the old value untouched.
     */
    public PackInfoBuilder setSn(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        sn_ = value;
        onChanged();
        return this;
    }

    /**
     * Stores the bytes without checking that they are valid UTF-8. They are only decoded if getSn
     * is called later.
     */
    public PackInfoBuilder setSnBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        sn_ = value;
        onChanged();
        return this;
    }

    /**
     * Drops bit 0x1 and restores whatever value the default instance reports for sn, rather than
     * writing a literal.
     */
    public PackInfoBuilder clearSn() {
        bitField0_ &= ~0x1;
        sn_ = Upgrade$PackInfo.getDefaultInstance().getSn();
        onChanged();
        return this;
    }

    /**
     * fr owns bit 0x2, so after setSn and setFr bitField0_ is 0x3. Its accessors follow the same
     * caching, null-rejection and reset rules as sn.
     */
    public boolean hasFr() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public String getFr() {
        Object ref = fr_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            fr_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getFrBytes() {
        Object ref = fr_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            fr_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setFr(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        fr_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setFrBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        fr_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearFr() {
        bitField0_ &= ~0x2;
        fr_ = Upgrade$PackInfo.getDefaultInstance().getFr();
        onChanged();
        return this;
    }

    /**
     * ver owns bit 0x4. clearVer on 0x7 applies &= ~0x4 and leaves 0x3, so sn and fr stay present.
     */
    public boolean hasVer() {
        return (bitField0_ & 0x4) == 0x4;
    }

    public String getVer() {
        Object ref = ver_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            ver_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getVerBytes() {
        Object ref = ver_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            ver_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setVer(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        ver_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setVerBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        ver_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearVer() {
        bitField0_ &= ~0x4;
        ver_ = Upgrade$PackInfo.getDefaultInstance().getVer();
        onChanged();
        return this;
    }

    /**
     * bid owns bit 0x8. With bitField0_ = 0xC (ver and bid set), hasBid is true while hasSn and
     * hasFr are false.
     */
    public boolean hasBid() {
        return (bitField0_ & 0x8) == 0x8;
    }

    public String getBid() {
        Object ref = bid_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            bid_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getBidBytes() {
        Object ref = bid_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            bid_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setBid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        bid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setBidBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        bid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearBid() {
        bitField0_ &= ~0x8;
        bid_ = Upgrade$PackInfo.getDefaultInstance().getBid();
        onChanged();
        return this;
    }

    /**
     * pfid owns bit 0x10. setPfidBytes stores the bytes unchecked, and getPfid decodes them once
     * and caches the String.
     */
    public boolean hasPfid() {
        return (bitField0_ & 0x10) == 0x10;
    }

    public String getPfid() {
        Object ref = pfid_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            pfid_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getPfidBytes() {
        Object ref = pfid_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            pfid_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setPfid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        pfid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setPfidBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        pfid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearPfid() {
        bitField0_ &= ~0x10;
        pfid_ = Upgrade$PackInfo.getDefaultInstance().getPfid();
        onChanged();
        return this;
    }

    /**
     * bseq owns bit 0x20. Setting it twice just overwrites the value, and the bit stays set.
     */
    public boolean hasBseq() {
        return (bitField0_ & 0x20) == 0x20;
    }

    public String getBseq() {
        Object ref = bseq_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            bseq_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getBseqBytes() {
        Object ref = bseq_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            bseq_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setBseq(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        bseq_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setBseqBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        bseq_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearBseq() {
        bitField0_ &= ~0x20;
        bseq_ = Upgrade$PackInfo.getDefaultInstance().getBseq();
        onChanged();
        return this;
    }

    /**
     * ch owns bit 0x40. clearCh resets only this slot and bit, and leaves every other field as it
     * was.
     */
    public boolean hasCh() {
        return (bitField0_ & 0x40) == 0x40;
    }

    public String getCh() {
        Object ref = ch_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            ch_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getChBytes() {
        Object ref = ch_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            ch_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setCh(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        ch_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setChBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        ch_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearCh() {
        bitField0_ &= ~0x40;
        ch_ = Upgrade$PackInfo.getDefaultInstance().getCh();
        onChanged();
        return this;
    }

    /**
     * prd owns bit 0x80. With the first eight fields set, bitField0_ is 0xFF.
     */
    public boolean hasPrd() {
        return (bitField0_ & 0x80) == 0x80;
    }

    public String getPrd() {
        Object ref = prd_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            prd_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getPrdBytes() {
        Object ref = prd_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            prd_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setPrd(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        prd_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setPrdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        prd_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearPrd() {
        bitField0_ &= ~0x80;
        prd_ = Upgrade$PackInfo.getDefaultInstance().getPrd();
        onChanged();
        return this;
    }

    /**
     * lang owns bit 0x100, the first mask beyond the low byte. It is tested the same way, by
     * comparing the masked value with the mask.
     */
    public boolean hasLang() {
        return (bitField0_ & 0x100) == 0x100;
    }

    public String getLang() {
        Object ref = lang_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            lang_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getLangBytes() {
        Object ref = lang_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            lang_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setLang(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100;
        lang_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setLangBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100;
        lang_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearLang() {
        bitField0_ &= ~0x100;
        lang_ = Upgrade$PackInfo.getDefaultInstance().getLang();
        onChanged();
        return this;
    }

    /**
     * btype owns bit 0x200. A merged PackInfo that reports btype present overwrites this slot and
     * sets the bit.
     */
    public boolean hasBtype() {
        return (bitField0_ & 0x200) == 0x200;
    }

    public String getBtype() {
        Object ref = btype_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            btype_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getBtypeBytes() {
        Object ref = btype_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            btype_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setBtype(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x200;
        btype_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setBtypeBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x200;
        btype_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearBtype() {
        bitField0_ &= ~0x200;
        btype_ = Upgrade$PackInfo.getDefaultInstance().getBtype();
        onChanged();
        return this;
    }

    /**
     * bmode owns bit 0x400. Like every setter here, a null passed to setBmode or setBmodeBytes
     * throws before bit or value change.
     */
    public boolean hasBmode() {
        return (bitField0_ & 0x400) == 0x400;
    }

    public String getBmode() {
        Object ref = bmode_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            bmode_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getBmodeBytes() {
        Object ref = bmode_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            bmode_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setBmode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x400;
        bmode_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setBmodeBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x400;
        bmode_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearBmode() {
        bitField0_ &= ~0x400;
        bmode_ = Upgrade$PackInfo.getDefaultInstance().getBmode();
        onChanged();
        return this;
    }

    /**
     * pver owns bit 0x800. getPverBytes re-encodes a String slot on every switch from getPver, so
     * reading both forms repeatedly costs a conversion each time.
     */
    public boolean hasPver() {
        return (bitField0_ & 0x800) == 0x800;
    }

    public String getPver() {
        Object ref = pver_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            pver_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getPverBytes() {
        Object ref = pver_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            pver_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setPver(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x800;
        pver_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setPverBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x800;
        pver_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearPver() {
        bitField0_ &= ~0x800;
        pver_ = Upgrade$PackInfo.getDefaultInstance().getPver();
        onChanged();
        return this;
    }

    /**
     * sver owns bit 0x1000. buildPartial copies the slot whether or not this bit is set.
     */
    public boolean hasSver() {
        return (bitField0_ & 0x1000) == 0x1000;
    }

    public String getSver() {
        Object ref = sver_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            sver_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getSverBytes() {
        Object ref = sver_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            sver_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setSver(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1000;
        sver_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setSverBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1000;
        sver_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearSver() {
        bitField0_ &= ~0x1000;
        sver_ = Upgrade$PackInfo.getDefaultInstance().getSver();
        onChanged();
        return this;
    }

    /**
     * utdid owns bit 0x2000. clearUtdid removes it with &= ~0x2000, leaving the other sixteen bits
     * untouched.
     */
    public boolean hasUtdid() {
        return (bitField0_ & 0x2000) == 0x2000;
    }

    public String getUtdid() {
        Object ref = utdid_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            utdid_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getUtdidBytes() {
        Object ref = utdid_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            utdid_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setUtdid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2000;
        utdid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setUtdidBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2000;
        utdid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearUtdid() {
        bitField0_ &= ~0x2000;
        utdid_ = Upgrade$PackInfo.getDefaultInstance().getUtdid();
        onChanged();
        return this;
    }

    /**
     * aid owns bit 0x4000. The slot keeps whichever String or ByteString form the last setter,
     * merge or getter stored.
     */
    public boolean hasAid() {
        return (bitField0_ & 0x4000) == 0x4000;
    }

    public String getAid() {
        Object ref = aid_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            aid_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getAidBytes() {
        Object ref = aid_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            aid_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setAid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4000;
        aid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setAidBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4000;
        aid_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearAid() {
        bitField0_ &= ~0x4000;
        aid_ = Upgrade$PackInfo.getDefaultInstance().getAid();
        onChanged();
        return this;
    }

    /**
     * bids owns bit 0x8000. With every field from sn to bids set, the low sixteen bits are full,
     * giving 0xFFFF.
     */
    public boolean hasBids() {
        return (bitField0_ & 0x8000) == 0x8000;
    }

    public String getBids() {
        Object ref = bids_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            bids_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getBidsBytes() {
        Object ref = bids_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            bids_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setBids(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8000;
        bids_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder setBidsBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8000;
        bids_ = value;
        onChanged();
        return this;
    }

    public PackInfoBuilder clearBids() {
        bitField0_ &= ~0x8000;
        bids_ = Upgrade$PackInfo.getDefaultInstance().getBids();
        onChanged();
        return this;
    }

    /**
     * bidf owns bit 0x10000, the highest mask used. With all seventeen fields set, bitField0_ is
     * 0x1FFFF.
     */
    public boolean hasBidf() {
        return (bitField0_ & 0x10000) == 0x10000;
    }

    public String getBidf() {
        Object ref = bidf_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            bidf_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getBidfBytes() {
        Object ref = bidf_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            bidf_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public PackInfoBuilder setBidf(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10000;
        bidf_ = value;
        onChanged();
        return this;
    }

    /**
     * As with the other byte setters, the ByteString is kept as given. getBidf decodes it as UTF-8
     * on first read and caches the result.
     */
    public PackInfoBuilder setBidfBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10000;
        bidf_ = value;
        onChanged();
        return this;
    }

    /**
     * Drops bit 0x10000 and restores the default instance's bidf value. Together with the other
     * clear methods this undoes a set without touching other fields.
     */
    public PackInfoBuilder clearBidf() {
        bitField0_ &= ~0x10000;
        bidf_ = Upgrade$PackInfo.getDefaultInstance().getBidf();
        onChanged();
        return this;
    }
}
