/*
 * Builds Upgrade$UpgParam messages from two nested messages, two ints, one string and two repeated
 * lists. Each nested field is held either as a finished message or, after getPackInfoBuilder or
 * getMobileInfoBuilder, as a live nested builder that the getter rebuilds on every read. The lists
 * start as a shared immutable empty list and are copied into an ArrayList on the first change,
 * tracked by bits 0x10 and 0x40. buildPartial hands the current list to the message and freezes
 * it, so a later change copies again. Presence bits do not line up one to one: builder bit 0x20
 * becomes message bit 0x10.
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
 * Builder of Upgrade$UpgParam.
 */
public final class UpgParamBuilder extends GeneratedMessage.Builder<UpgParamBuilder> implements UpgParamOrBuilder {

    /**
     * Bits 0x1, 0x2, 0x4, 0x8 and 0x20 mark packInfo, mobileInfo, udpType, targetProd and
     * targetProduct as set. Bits 0x10 and 0x40 mark keyVal_ and components_ as this builder's own
     * mutable copies, not as present.
     */
    private int bitField0_;
    private Upgrade$PackInfo packInfo_ = Upgrade$PackInfo.getDefaultInstance();
    private MobileInfo mobileInfo_ = MobileInfo.getDefaultInstance();
    /**
     * While this is non-null, it is the current value and packInfo_ is ignored by getPackInfo;
     * packInfo_ only seeds it.
     */
    private PackInfoBuilder packInfoBuilder_;
    private MobileInfoBuilder mobileInfoBuilder_;
    private int udpType_ = 0;
    private int targetProd_ = 0;
    /**
     * Starts as the shared empty list; ensureKeyValIsMutable swaps in an ArrayList copy before the
     * first write.
     */
    private List<KeyValue> keyVal_ = Collections.emptyList();
    private Object targetProduct_ = "";
    private List<Upgrade$Component> components_ = Collections.emptyList();

    UpgParamBuilder() {
    }

    /**
     * The parent is not kept: the nested builders held here do not report to it.
     */
    UpgParamBuilder(Object parent) {
    }

    static UpgParamBuilder create() {
        return new UpgParamBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Upgrade.nestedAccessorTable.ensureFieldAccessorsInitialized(Upgrade$UpgParam.class, UpgParamBuilder.class);
    }

    @Override
    public UpgParamBuilder clear() {
        // Also drops both nested builders, so the defaults assigned to packInfo_ and mobileInfo_
        // become the visible values again.
        super.clear();
        packInfo_ = Upgrade$PackInfo.getDefaultInstance();
        mobileInfo_ = MobileInfo.getDefaultInstance();
        packInfoBuilder_ = null;
        mobileInfoBuilder_ = null;
        udpType_ = 0;
        targetProd_ = 0;
        keyVal_ = Collections.emptyList();
        targetProduct_ = "";
        components_ = Collections.emptyList();
        bitField0_ = 0;
        return this;
    }

    @Override
    public UpgParamBuilder clone() {
        // buildPartial also freezes this builder's lists and clears bits 0x10 and 0x40, so this
        // builder's next list edit copies first. The clone gets its own ArrayList copies through
        // mergeFrom.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return Upgrade.nestedDescriptor;
    }

    @Override
    public Upgrade$UpgParam getDefaultInstanceForType() {
        return Upgrade$UpgParam.getDefaultInstance();
    }

    @Override
    public Upgrade$UpgParam build() {
        Upgrade$UpgParam result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Upgrade$UpgParam buildPartial() {
        Upgrade$UpgParam result = new Upgrade$UpgParam(this);
        int fromBits = bitField0_;
        int toBits = 0;
        if ((fromBits & 0x1) == 0x1) {
            toBits |= 0x1;
        }
        // Reads through getPackInfo, so a live nested builder is built here and its latest edits
        // are captured.
        result.packInfo_ = getPackInfo();
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.mobileInfo_ = getMobileInfo();
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.udpType_ = udpType_;
        if ((fromBits & 0x8) == 0x8) {
            toBits |= 0x8;
        }
        result.targetProd_ = targetProd_;
        // Tests bitField0_ rather than fromBits because it also changes that field: the list is
        // wrapped read-only, handed to the message, and the mutable bit is cleared, so the
        // builder's next edit copies instead of altering the message's list.
        if ((bitField0_ & 0x10) == 0x10) {
            keyVal_ = Collections.unmodifiableList(keyVal_);
            bitField0_ &= ~0x10;
        }
        result.keyVal_ = keyVal_;
        // Builder bit 0x20 is written as message bit 0x10. For example, builder bits 0x27
        // (packInfo, mobileInfo, udpType, targetProduct) give message bits 0x17.
        if ((fromBits & 0x20) == 0x20) {
            toBits |= 0x10;
        }
        result.targetProduct_ = targetProduct_;
        if ((bitField0_ & 0x40) == 0x40) {
            components_ = Collections.unmodifiableList(components_);
            bitField0_ &= ~0x40;
        }
        result.components_ = components_;
        result.bitField0_ = toBits;
        onBuilt();
        return result;
    }

    @Override
    public UpgParamBuilder mergeFrom(Message other) {
        if (other instanceof Upgrade$UpgParam) {
            return mergeFrom((Upgrade$UpgParam) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public UpgParamBuilder mergeFrom(Upgrade$UpgParam other) {
        // Returns at once for the shared default instance, skipping unknown fields as well.
        if (other == Upgrade$UpgParam.getDefaultInstance()) {
            return this;
        }
        // Nested messages merge field by field through mergePackInfo and mergeMobileInfo, while
        // the scalars and targetProduct overwrite. The lists append, so merging the same message
        // twice duplicates its keyVal and components entries.
        if (other.hasPackInfo()) {
            mergePackInfo(other.getPackInfo());
        }
        if (other.hasMobileInfo()) {
            mergeMobileInfo(other.getMobileInfo());
        }
        if (other.hasUdpType()) {
            setUdpType(other.getUdpType());
        }
        if (other.hasTargetProd()) {
            setTargetProd(other.getTargetProd());
        }
        // Lists are tested with isEmpty rather than a has-bit; an empty list in other leaves our
        // list and its mutable bit untouched.
        if (!other.keyVal_.isEmpty()) {
            ensureKeyValIsMutable();
            keyVal_.addAll(other.keyVal_);
            onChanged();
        }
        if (other.hasTargetProduct()) {
            bitField0_ |= 0x20;
            targetProduct_ = other.targetProduct_;
            onChanged();
        }
        if (!other.components_.isEmpty()) {
            ensureComponentsIsMutable();
            components_.addAll(other.components_);
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Always true; only the built message's own check in build() can fail.
        return true;
    }

    @Override
    public UpgParamBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        Upgrade$UpgParam parsedMessage = null;
        try {
            // On a parse error, the unfinished message from the exception is merged in the finally
            // block before the exception is rethrown, so fields read so far are kept.
            parsedMessage = Upgrade$UpgParam.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Upgrade$UpgParam) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasPackInfo() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public Upgrade$PackInfo getPackInfo() {
        // With a live nested builder, each call builds a fresh partial message from it; otherwise
        // the stored message is returned.
        return packInfoBuilder_ != null ? packInfoBuilder_.buildPartial() : packInfo_;
    }

    public UpgParamBuilder setPackInfo(Upgrade$PackInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Storing a message discards any live nested builder, so later edits to a builder obtained
        // earlier from getPackInfoBuilder no longer reach this one.
        packInfo_ = value;
        packInfoBuilder_ = null;
        bitField0_ |= 0x1;
        onChanged();
        return this;
    }

    public UpgParamBuilder setPackInfo(PackInfoBuilder builderForValue) {
        // Uses build() rather than buildPartial(), so that builder's initialization check applies
        // before the value is stored.
        return setPackInfo(builderForValue.build());
    }

    public UpgParamBuilder mergePackInfo(Upgrade$PackInfo value) {
        // First folds any live nested builder into packInfo_ and drops it, so the merge works on
        // one plain message.
        packInfo_ = getPackInfo();
        packInfoBuilder_ = null;
        // Merges field by field only when the field is already present and not the default
        // instance; otherwise value replaces it outright. For example, with hasPackInfo() false,
        // mergePackInfo(v) leaves packInfo_ == v.
        if ((bitField0_ & 0x1) == 0x1 && packInfo_ != Upgrade$PackInfo.getDefaultInstance()) {
            packInfo_ = Upgrade$PackInfo.newBuilder(packInfo_).mergeFrom(value).buildPartial();
        } else {
            packInfo_ = value;
        }
        bitField0_ |= 0x1;
        onChanged();
        return this;
    }

    public UpgParamBuilder clearPackInfo() {
        packInfo_ = Upgrade$PackInfo.getDefaultInstance();
        packInfoBuilder_ = null;
        bitField0_ &= ~0x1;
        onChanged();
        return this;
    }

    public PackInfoBuilder getPackInfoBuilder() {
        if (packInfoBuilder_ == null) {
            // Seeded from packInfo_ only on the first call; later calls return the same nested
            // builder. The presence bit is set even if the caller never edits it.
            packInfoBuilder_ = Upgrade$PackInfo.newBuilder(packInfo_);
        }
        bitField0_ |= 0x1;
        onChanged();
        return packInfoBuilder_;
    }

    public boolean hasMobileInfo() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public MobileInfo getMobileInfo() {
        return mobileInfoBuilder_ != null ? mobileInfoBuilder_.buildPartial() : mobileInfo_;
    }

    public UpgParamBuilder setMobileInfo(MobileInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        mobileInfo_ = value;
        mobileInfoBuilder_ = null;
        bitField0_ |= 0x2;
        onChanged();
        return this;
    }

    public UpgParamBuilder setMobileInfo(MobileInfoBuilder builderForValue) {
        return setMobileInfo(builderForValue.build());
    }

    public UpgParamBuilder mergeMobileInfo(MobileInfo value) {
        // Same flow as mergePackInfo, applied to mobileInfo_ and bit 0x2.
        mobileInfo_ = getMobileInfo();
        mobileInfoBuilder_ = null;
        if ((bitField0_ & 0x2) == 0x2 && mobileInfo_ != MobileInfo.getDefaultInstance()) {
            mobileInfo_ = MobileInfo.newBuilder(mobileInfo_).mergeFrom(value).buildPartial();
        } else {
            mobileInfo_ = value;
        }
        bitField0_ |= 0x2;
        onChanged();
        return this;
    }

    public UpgParamBuilder clearMobileInfo() {
        mobileInfo_ = MobileInfo.getDefaultInstance();
        mobileInfoBuilder_ = null;
        bitField0_ &= ~0x2;
        onChanged();
        return this;
    }

    public MobileInfoBuilder getMobileInfoBuilder() {
        if (mobileInfoBuilder_ == null) {
            mobileInfoBuilder_ = MobileInfo.newBuilder(mobileInfo_);
        }
        bitField0_ |= 0x2;
        onChanged();
        return mobileInfoBuilder_;
    }

    public boolean hasUdpType() {
        return (bitField0_ & 0x4) == 0x4;
    }

    public int getUdpType() {
        return udpType_;
    }

    public UpgParamBuilder setUdpType(int value) {
        // Any int is accepted; setting 0 still sets bit 0x4, so hasUdpType() reports true.
        bitField0_ |= 0x4;
        udpType_ = value;
        onChanged();
        return this;
    }

    public UpgParamBuilder clearUdpType() {
        bitField0_ &= ~0x4;
        udpType_ = 0;
        onChanged();
        return this;
    }

    public boolean hasTargetProd() {
        return (bitField0_ & 0x8) == 0x8;
    }

    public int getTargetProd() {
        return targetProd_;
    }

    public UpgParamBuilder setTargetProd(int value) {
        bitField0_ |= 0x8;
        targetProd_ = value;
        onChanged();
        return this;
    }

    public UpgParamBuilder clearTargetProd() {
        bitField0_ &= ~0x8;
        targetProd_ = 0;
        onChanged();
        return this;
    }

    private void ensureKeyValIsMutable() {
        // Copies only while bit 0x10 is clear, that is, while keyVal_ may be the shared empty list
        // or a list already handed to a built message. Once copied, later edits write in place.
        if ((bitField0_ & 0x10) != 0x10) {
            keyVal_ = new ArrayList<KeyValue>(keyVal_);
            bitField0_ |= 0x10;
        }
    }

    public List<KeyValue> getKeyValList() {
        // A read-only view over the current list, not a snapshot.
        return Collections.unmodifiableList(keyVal_);
    }

    public int getKeyValCount() {
        return keyVal_.size();
    }

    public KeyValue getKeyVal(int index) {
        // The index is not checked here; List.get throws IndexOutOfBoundsException outside 0 to
        // getKeyValCount() - 1.
        return keyVal_.get(index);
    }

    public UpgParamBuilder setKeyVal(int index, KeyValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureKeyValIsMutable();
        // set replaces an existing entry, so the index must already be in range; it cannot append.
        keyVal_.set(index, value);
        onChanged();
        return this;
    }

    public UpgParamBuilder addKeyVal(KeyValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureKeyValIsMutable();
        keyVal_.add(value);
        onChanged();
        return this;
    }

    public UpgParamBuilder addKeyVal(KeyValueBuilder builderForValue) {
        return addKeyVal(builderForValue.build());
    }

    public UpgParamBuilder clearKeyVal() {
        // Returns to the shared empty list and clears 0x10, so the next add copies into a fresh
        // ArrayList.
        keyVal_ = Collections.emptyList();
        bitField0_ &= ~0x10;
        onChanged();
        return this;
    }

    public boolean hasTargetProduct() {
        return (bitField0_ & 0x20) == 0x20;
    }

    public String getTargetProduct() {
        Object ref = targetProduct_;
        if (!(ref instanceof String)) {
            String s = ((ByteString) ref).toStringUtf8();
            targetProduct_ = s;
            return s;
        }
        return (String) ref;
    }

    public ByteString getTargetProductBytes() {
        Object ref = targetProduct_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            targetProduct_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public UpgParamBuilder setTargetProduct(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        targetProduct_ = value;
        onChanged();
        return this;
    }

    public UpgParamBuilder setTargetProductBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        targetProduct_ = value;
        onChanged();
        return this;
    }

    public UpgParamBuilder clearTargetProduct() {
        bitField0_ &= ~0x20;
        // Resets from the default instance's targetProduct and clears bit 0x20.
        targetProduct_ = Upgrade$UpgParam.getDefaultInstance().getTargetProduct();
        onChanged();
        return this;
    }

    private void ensureComponentsIsMutable() {
        // Same copy-on-write rule as ensureKeyValIsMutable, guarded by bit 0x40 for components_.
        if ((bitField0_ & 0x40) != 0x40) {
            components_ = new ArrayList<Upgrade$Component>(components_);
            bitField0_ |= 0x40;
        }
    }

    public List<Upgrade$Component> getComponentsList() {
        return Collections.unmodifiableList(components_);
    }

    public int getComponentsCount() {
        return components_.size();
    }

    public Upgrade$Component getComponents(int index) {
        return components_.get(index);
    }

    public UpgParamBuilder setComponents(int index, Upgrade$Component value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureComponentsIsMutable();
        components_.set(index, value);
        onChanged();
        return this;
    }

    public UpgParamBuilder addComponents(Upgrade$Component value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureComponentsIsMutable();
        components_.add(value);
        onChanged();
        return this;
    }

    public UpgParamBuilder addComponents(ComponentBuilder builderForValue) {
        return addComponents(builderForValue.build());
    }

    public UpgParamBuilder clearComponents() {
        components_ = Collections.emptyList();
        bitField0_ &= ~0x40;
        onChanged();
        return this;
    }
}
