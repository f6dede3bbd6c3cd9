/*
 * Immutable protobuf message with seven fields: nested pack and mobile info (fields 1, 2), two
 * int32 values (3, 4), a repeated KeyValue list (5), a string (6) and a repeated Upgrade$Component
 * list (7). The parsing constructor reads tags from a CodedInputStream, records which singular
 * fields appeared in bitField0_, and keeps unrecognised tags in unknownFields. getSerializedSize
 * and writeTo walk the same fields in number order, emitting only present singular fields, every
 * list element and then the unknown fields. Builders come from UpgParamBuilder, and reflection
 * uses the descriptor and accessor table held by Upgrade.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Descriptors;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public  final class Upgrade$UpgParam extends
    GeneratedMessage implements UpgParamOrBuilder
{
    /**
     * Called when a builder builds; -1 in both memo fields means "not computed yet", and the
     * unknown fields are taken over from the builder.
     */
    Upgrade$UpgParam( GeneratedMessage.Builder<?> builder )
    {
        super( builder );
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;

        unknownFields = builder.getUnknownFields( );
    }
    /**
     * Used only by the static block to make the default instance; the flag is ignored, and field
     * defaults are set afterwards by initFields.
     */
    private Upgrade$UpgParam( boolean noInit )
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;

        unknownFields = UnknownFieldSet.getDefaultInstance( );
    }

    private static final Upgrade$UpgParam defaultInstance;
    public static Upgrade$UpgParam getDefaultInstance( )
    {
        return defaultInstance;
    }

    @Override
    public Upgrade$UpgParam getDefaultInstanceForType( )
    {
        return defaultInstance;
    }

    /**
     * Holds fields whose tags this class does not recognise, so writeTo and getSerializedSize can
     * pass them through unchanged.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields( )
    {
        return unknownFields;
    }
    /**
     * initFields runs first so any field absent from the input keeps its default. The loop ends
     * when readTag returns 0 or when parseUnknownField returns false. A tag is fieldNumber << 3 |
     * wireType: 10 = 1<<3|2 (length-delimited message), 24 = 3<<3|0 (varint).
     */
    Upgrade$UpgParam(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        initFields( );
        // Bits of the repeated fields that were given mutable lists while parsing
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet
            .newBuilder( );
        try
        {
            boolean done = false;
            while ( !done )
            {
                int tag = input.readTag( );
                switch ( tag )
                {
                    // readTag yields 0 at the end of the input, which ends the message.
                    case 0:
                    {
                        done = true;
                        break;
                    }
                    default:
                    {
                        if ( !parseUnknownField( input, unknownFields,
                            extensionRegistry, tag ) )
                        {
                            done = true;
                        }
                        break;
                    }
                    case 10:
                    {
                        PackInfoBuilder subBuilder = null;
                        // If field 1 was already seen, the new occurrence is merged into the
                        // earlier value instead of replacing it. For example, two field-1 records
                        // keep fields set only in the first and take the second's value where both
                        // set one.
                        if ( ( ( bitField0_ & 1 ) == 1 ) )
                        {
                            subBuilder = packInfo_.toBuilder( );
                        }
                        packInfo_ = input.readMessage( Upgrade$PackInfo.PARSER,
                            extensionRegistry );
                        if ( subBuilder != null )
                        {
                            subBuilder.mergeFrom( packInfo_ );
                            packInfo_ = subBuilder.buildPartial( );
                        }
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 18:
                    {
                        MobileInfoBuilder subBuilder = null;
                        if ( ( ( bitField0_ & 2 ) == 2 ) )
                        {
                            subBuilder = mobileInfo_.toBuilder( );
                        }
                        mobileInfo_ = input.readMessage( MobileInfo.PARSER,
                            extensionRegistry );
                        if ( subBuilder != null )
                        {
                            subBuilder.mergeFrom( mobileInfo_ );
                            mobileInfo_ = subBuilder.buildPartial( );
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // The presence bit is set before reading, so it is already on if readInt32
                    // throws and the unfinished message is reported.
                    case 24:
                    {
                        bitField0_ |= 0x00000004;
                        udpType_ = input.readInt32( );
                        break;
                    }
                    case 32:
                    {
                        bitField0_ |= 0x00000008;
                        targetProd_ = input.readInt32( );
                        break;
                    }
                    case 42:
                    {
                        // The first element swaps the immutable emptyList from initFields for a
                        // mutable ArrayList. The mutable bit stops later elements from
                        // re-allocating it. Bit 0x10 here lives in mutable_bitField0_ and is
                        // unrelated to presence bit 0x10 (targetProduct) in bitField0_.
                        if ( ( mutable_bitField0_ & 0x00000010 ) != 0x00000010 )
                        {
                            keyVal_ = new ArrayList<KeyValue>( );
                            mutable_bitField0_ |= 0x00000010;
                        }
                        keyVal_.add( input.readMessage(
                            KeyValue.PARSER,
                            extensionRegistry ) );
                        break;
                    }
                    case 50:
                    {
                        bitField0_ |= 0x00000010;
                        // Stores the raw ByteString; getTargetProduct decodes it to UTF-8 on
                        // demand.
                        targetProduct_ = input.readBytes( );
                        break;
                    }
                    case 58:
                    {
                        if ( ( mutable_bitField0_ & 0x00000040 ) != 0x00000040 )
                        {
                            components_ = new ArrayList<Upgrade$Component>( );
                            mutable_bitField0_ |= 0x00000040;
                        }
                        components_.add( input.readMessage(
                            Upgrade$Component.PARSER,
                            extensionRegistry ) );
                        break;
                    }
                }
            }
        }
        catch ( InvalidProtocolBufferException e )
        {
            // The partly built message is attached to the exception. The finally block still runs
            // before the exception leaves, so that message has frozen lists and its unknown fields
            // set.
            throw e.setUnfinishedMessage( this );
        }
        catch ( java.io.IOException e )
        {
            // Any other I/O failure is rewrapped so callers see only
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                e.getMessage( ) ).setUnfinishedMessage( this );
        }
        finally
        {
            // Only lists allocated during this parse are wrapped; untouched ones are still the
            // immutable emptyList, so every list exposed by the getters is read-only.
            if ( ( mutable_bitField0_ & 0x00000010 ) == 0x00000010 )
            {
                keyVal_ = Collections
                    .unmodifiableList( keyVal_ );
            }
            if ( ( mutable_bitField0_ & 0x00000040 ) == 0x00000040 )
            {
                components_ = Collections
                    .unmodifiableList( components_ );
            }
            // The local builder shadows the field, so "this." is needed to assign the final field.
            this.unknownFields = unknownFields.build( );
            makeExtensionsImmutable( );
        }
    }
    public static final Descriptors.Descriptor getDescriptor( )
    {
        return Upgrade.nestedDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable( )
    {
        // Binds the reflection table to this class and its builder class on first use.
        return Upgrade.nestedAccessorTable.ensureFieldAccessorsInitialized(
            Upgrade$UpgParam.class,
            UpgParamBuilder.class );
    }

    /**
     * Shared parser that every static parseFrom and parseDelimitedFrom method delegates to.
     */
    public static final Parser<Upgrade$UpgParam> PARSER = new UpgParamParser( );

    @Override
    public Parser<Upgrade$UpgParam> getParserForType( )
    {
        return PARSER;
    }

    /**
     * Presence bits: 1 packInfo, 2 mobileInfo, 4 udpType, 8 targetProd, 16 targetProduct; the
     * repeated fields have no bit and count as present when non-empty.
     */
    int bitField0_;
    public static final int PACK_INFO_FIELD_NUMBER = 1;
    Upgrade$PackInfo packInfo_;

    public boolean hasPackInfo( )
    {
        return ( ( bitField0_ & 1 ) == 1 );
    }

    public Upgrade$PackInfo getPackInfo( )
    {
        // When the field is absent this returns the default instance set by initFields, never
        // null; use hasPackInfo to tell the cases apart.
        return packInfo_;
    }

    public PackInfoOrBuilder getPackInfoOrBuilder( )
    {
        // Returns the same object as getPackInfo, viewed through its read-only interface.
        return packInfo_;
    }

    public static final int MOBILE_INFO_FIELD_NUMBER = 2;
    MobileInfo mobileInfo_;

    public boolean hasMobileInfo( )
    {
        return ( ( bitField0_ & 2 ) == 2 );
    }

    public MobileInfo getMobileInfo( )
    {
        return mobileInfo_;
    }

    public MobileInfoOrBuilder getMobileInfoOrBuilder( )
    {
        return mobileInfo_;
    }

    public static final int UDP_TYPE_FIELD_NUMBER = 3;
    int udpType_;

    public boolean hasUdpType( )
    {
        return ( ( bitField0_ & 4 ) == 4 );
    }

    public int getUdpType( )
    {
        return udpType_;
    }

    public static final int TARGET_PROD_FIELD_NUMBER = 4;
    int targetProd_;

    public boolean hasTargetProd( )
    {
        return ( ( bitField0_ & 8 ) == 8 );
    }

    public int getTargetProd( )
    {
        return targetProd_;
    }

    public static final int KEY_VAL_FIELD_NUMBER = 5;
    List<KeyValue> keyVal_;

    public List<KeyValue> getKeyValList( )
    {
        // The list is unmodifiable after parsing or is the emptyList, so callers must copy it
        // through a builder to change it.
        return keyVal_;
    }

    public List<? extends KeyValOrBuilder> getKeyValOrBuilderList( )
    {
        return keyVal_;
    }

    public int getKeyValCount( )
    {
        return keyVal_.size( );
    }

    public KeyValue getKeyVal( int index )
    {
        // Throws IndexOutOfBoundsException for index < 0 or index >= getKeyValCount().
        return keyVal_.get( index );
    }

    public KeyValOrBuilder getKeyValOrBuilder(
        int index )
    {
        return keyVal_.get( index );
    }

    public static final int TARGET_PRODUCT_FIELD_NUMBER = 6;
    Object targetProduct_;

    public boolean hasTargetProduct( )
    {
        return ( ( bitField0_ & 16 ) == 16 );
    }

    /**
     * targetProduct_ holds either a String or bytes. The decoded string replaces the bytes only
     * when bs.isValidUtf8() is true. Otherwise the bytes stay and are decoded again on every call.
     */
    public String getTargetProduct( )
    {
        Object ref = targetProduct_;
        if ( ref instanceof String )
        {
            return (String) ref;
        }
        else
        {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8( );
            if ( bs.isValidUtf8( ) )
            {
                targetProduct_ = s;
            }
            return s;
        }
    }

    /**
     * Encodes a String value once and caches the bytes in its place, so the field switches between
     * the two forms. For example, the default "" becomes an empty ByteString on the first call.
     */
    public com.google.protobuf.ByteString getTargetProductBytes( )
    {
        Object ref = targetProduct_;
        if ( ref instanceof String )
        {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                .copyFromUtf8( (String) ref );
            targetProduct_ = b;
            return b;
        }
        else
        {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int COMPONENTS_FIELD_NUMBER = 7;
    List<Upgrade$Component> components_;

    public List<Upgrade$Component> getComponentsList( )
    {
        return components_;
    }

    public List<? extends ComponentOrBuilder> getComponentsOrBuilderList( )
    {
        return components_;
    }

    public int getComponentsCount( )
    {
        return components_.size( );
    }

    public Upgrade$Component getComponents( int index )
    {
        // Index must be in 0..getComponentsCount()-1, otherwise the list throws.
        return components_.get( index );
    }

    public ComponentOrBuilder getComponentsOrBuilder(
        int index )
    {
        return components_.get( index );
    }

    /**
     * Sets the defaults used both by the default instance and as the starting state of the parsing
     * constructor: default sub-messages, zeros, an empty string and immutable empty lists.
     */
    private void initFields( )
    {
        packInfo_ = Upgrade$PackInfo.getDefaultInstance( );
        mobileInfo_ = MobileInfo.getDefaultInstance( );
        udpType_ = 0;
        targetProd_ = 0;
        keyVal_ = Collections.emptyList( );
        targetProduct_ = "";
        components_ = Collections.emptyList( );
    }

    /**
     * Cache for isInitialized: -1 not yet checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;

    @Override
    public final boolean isInitialized( )
    {
        byte isInitialized = memoizedIsInitialized;
        if ( isInitialized != -1 )
        {
            return isInitialized == 1;
        }

        // Fields 1 and 2 must both be present, and the nested check is run for packInfo only; the
        // first failure is cached as 0.
        if ( !hasPackInfo( ) )
        {
            memoizedIsInitialized = 0;
            return false;
        }
        if ( !hasMobileInfo( ) )
        {
            memoizedIsInitialized = 0;
            return false;
        }
        if ( !getPackInfo( ).isInitialized( ) )
        {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo( CodedOutputStream output )
        throws IOException
    {
        // Computes and memoises the size before any output is written, so the size is ready when
        // length prefixes are needed.
        getSerializedSize( );
        // Fields are written in number order 1 to 7, then the unknown fields. This order is also
        // the order used by getSerializedSize.
        if ( ( ( bitField0_ & 1 ) == 1 ) )
        {
            output.writeMessage( 1, packInfo_ );
        }
        if ( ( ( bitField0_ & 2 ) == 2 ) )
        {
            output.writeMessage( 2, mobileInfo_ );
        }
        if ( ( ( bitField0_ & 4 ) == 4 ) )
        {
            output.writeInt32( 3, udpType_ );
        }
        if ( ( ( bitField0_ & 8 ) == 8 ) )
        {
            output.writeInt32( 4, targetProd_ );
        }
        for ( int i = 0; i < keyVal_.size( ); i++ )
        {
            output.writeMessage( 5, keyVal_.get( i ) );
        }
        if ( ( ( bitField0_ & 16 ) == 16 ) )
        {
            output.writeBytes( 6, getTargetProductBytes( ) );
        }
        for ( int i = 0; i < components_.size( ); i++ )
        {
            output.writeMessage( 7, components_.get( i ) );
        }
        getUnknownFields( ).writeTo( output );
    }

    private int memoizedSerializedSize;

    @Override
    public int getSerializedSize( )
    {
        // The cached size remains correct because field values do not change after construction;
        // targetProduct_ only changes form, not value.
        int size = memoizedSerializedSize;
        if ( size != -1 )
        {
            return size;
        }

        size = 0;
        if ( ( ( bitField0_ & 1 ) == 1 ) )
        {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            size += CodedOutputStream.computeMessageSize(
                1,
                packInfo_ );
        }
        if ( ( ( bitField0_ & 2 ) == 2 ) )
        {
            size += CodedOutputStream.computeMessageSize(
                2,
                mobileInfo_ );
        }
        if ( ( ( bitField0_ & 4 ) == 4 ) )
        {
            // For example, udpType 5 takes 2 bytes (tag 24 is 1 byte, value 1 byte), while a
            // negative int32 is sign-extended to a 10-byte varint.
            size += CodedOutputStream.computeInt32Size( 3,
                udpType_ );
        }
        if ( ( ( bitField0_ & 8 ) == 8 ) )
        {
            size += CodedOutputStream.computeInt32Size( 4,
                targetProd_ );
        }
        for ( int i = 0; i < keyVal_.size( ); i++ )
        {
            size += CodedOutputStream.computeMessageSize( 5,
                keyVal_.get( i ) );
        }
        if ( ( ( bitField0_ & 16 ) == 16 ) )
        {
            // Calling getTargetProductBytes here caches the encoded bytes, so writeTo reuses them
            // instead of encoding again.
            size += CodedOutputStream.computeBytesSize( 6,
                getTargetProductBytes( ) );
        }
        for ( int i = 0; i < components_.size( ); i++ )
        {
            size += CodedOutputStream.computeMessageSize( 7,
                components_.get( i ) );
        }
        size += getUnknownFields( ).getSerializedSize( );
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace( ) throws java.io.ObjectStreamException
    {
        // Java serialization is delegated to GeneratedMessage.
        return super.writeReplace( );
    }

    public static Upgrade$UpgParam parseFrom(
        com.google.protobuf.ByteString data )
        throws InvalidProtocolBufferException
    {
        // Convenience entry points; each passes its input and optional extension registry straight
        // to PARSER.
        return PARSER.parseFrom( data );
    }

    public static Upgrade$UpgParam parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry )
        throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom( data, extensionRegistry );
    }

    public static Upgrade$UpgParam parseFrom(
        byte[] data ) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom( data );
    }

    public static Upgrade$UpgParam parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry )
        throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom( data, extensionRegistry );
    }

    public static Upgrade$UpgParam parseFrom(
        InputStream input )
        throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom( input );
    }

    public static Upgrade$UpgParam parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry )
        throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom( input, extensionRegistry );
    }

    public static Upgrade$UpgParam parseDelimitedFrom(
        InputStream input )
        throws InvalidProtocolBufferException
    {
        // Reads a varint length prefix before the message, so several messages can share one
        // stream.
        return PARSER.parseDelimitedFrom( input );
    }

    public static Upgrade$UpgParam parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry )
        throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom( input, extensionRegistry );
    }

    public static Upgrade$UpgParam parseFrom(
        com.google.protobuf.CodedInputStream input )
        throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom( input );
    }

    public static Upgrade$UpgParam parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry )
        throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom( input, extensionRegistry );
    }

    public static UpgParamBuilder newBuilder( )
    {
        return UpgParamBuilder.create( );
    }

    @Override
    public UpgParamBuilder newBuilderForType( )
    {
        return newBuilder( );
    }

    public static UpgParamBuilder newBuilder(
        Upgrade$UpgParam prototype )
    {
        // Copies the prototype's fields into a fresh builder through mergeFrom; toBuilder relies
        // on this.
        return newBuilder( ).mergeFrom( prototype );
    }

    @Override
    public UpgParamBuilder toBuilder( )
    {
        return newBuilder( this );
    }

    @Override
    protected UpgParamBuilder newBuilderForType(
        GeneratedMessage.BuilderParent parent )
    {
        // Creates a builder tied to a parent builder, used when this message is edited as a nested
        // field.
        UpgParamBuilder builder = new UpgParamBuilder( parent );
        return builder;
    }

    /**
     * Runs at class load, so getDefaultInstance never returns null; initFields must follow the
     * constructor, because that constructor sets no field values.
     */
    static
    {
        defaultInstance = new Upgrade$UpgParam( true );
        defaultInstance.initFields( );
    }
}
