/*
 * Runs as the protobuf callback that receives the built root file descriptor, then publishes it
 * and its eight message types into Upgrade's static fields. Each message type is fetched by
 * position and paired with a FieldAccessorTable that lists its field names, so the descriptor at
 * index N always goes with the table built right after it. Upgrade$UpgParam reads nestedDescriptor
 * and nestedAccessorTable in getDescriptor and internalGetFieldAccessorTable, so this assignment
 * has to finish before reflective access to that message.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Descriptors;

/**
 * Fills Upgrade's static descriptors and accessor tables once the file descriptor is built.
 */
final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner
{

    /**
     * All eight lookups go through the stored root, so the method reads no other input.
     */
    @Override
    public ExtensionRegistry assignDescriptors(
        Descriptors.FileDescriptor root )
    {
        // Must be assigned first, because every lookup below reads messages back through
        // getFileDescriptor().
        Upgrade.fileDescriptor = root;
        // Indices follow the order of messages in the file. Reordering messages there means
        // updating every index here.
        Upgrade.upgradeDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 0 );
        // Names are camel-case field names in declaration order. They must match the message at
        // the same index, or accessors bind to the wrong fields.
        Upgrade.upgradeAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.upgradeDescriptor,
            new String[] {
                "Key",
                "Value"
            } );
        // Index 1 is paired with three names, so the message at that position must declare exactly
        // three fields, in this order.
        Upgrade.componentDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 1 );
        // Reflection joins each name to accessor stems on the message class, so "VerCode" is
        // expected as getVerCode and hasVerCode.
        Upgrade.componentAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.componentDescriptor,
            new String[] {
                "Name",
                "VerCode",
                "VerName"
            } );
        Upgrade.fieldDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 2 );
        // Five names for index 2; adding a field there means appending its camel-case name at the
        // matching position.
        Upgrade.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.fieldDescriptor, new String[] {
                "Header",
                "Image",
                "Body",
                "Footer",
                "Bgcolor"
            } );
        // Index 3 takes the fourth message type in the file.
        Upgrade.verCodeDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 3 );
        Upgrade.verCodeAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.verCodeDescriptor,
            new String[] {
                "Title",
                "Msg",
                "Iconl",
                "Iconr"
            } );
        Upgrade.verNameDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 4 );
        // Seventeen names for index 4. A count that differs from the message's field count pairs
        // the later fields with the wrong names.
        Upgrade.verNameAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.verNameDescriptor,
            new String[] {
                "Sn",
                "Fr",
                "Ver",
                "Bid",
                "Pfid",
                "Bseq",
                "Ch",
                "Prd",
                "Lang",
                "Btype",
                "Bmode",
                "Pver",
                "Sver",
                "Utdid",
                "Aid",
                "Bids",
                "Bidf"
            } );
        // Index 5 takes the sixth message type in the file.
        Upgrade.extraDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 5 );
        // Eight names for index 5, with "SmsNo" and "RmsSize" as the camel-case forms of
        // multi-word fields.
        Upgrade.extraAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.extraDescriptor,
            new String[] {
                "Imei",
                "Ua",
                "Width",
                "Height",
                "Imsi",
                "SmsNo",
                "RmsSize",
                "Mac"
            } );
        // UpgParam uses these same two statics, so changing this index moves its reflection to
        // another message.
        Upgrade.nestedDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 6 );
        // Index 6 is the message read by Upgrade$UpgParam. These seven names follow its fields 1
        // to 7.
        Upgrade.nestedAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.nestedDescriptor,
            new String[] {
                "PackInfo",
                "MobileInfo",
                "UdpType",
                "TargetProd",
                "KeyVal",
                "TargetProduct",
                "Components"
            } );
        // Index 7 is the last lookup. A file with fewer than eight message types makes List.get
        // throw IndexOutOfBoundsException here.
        Upgrade.itemDescriptor = Upgrade
            .getFileDescriptor( )
            .getMessageTypes( ).get( 7 );
        // Twenty-six names. UpdRst, Version, Url1, Url4 and FullApkSize, the getters declared in
        // UpgradeResultOrBuilder, all appear in this list.
        Upgrade.itemAccessorTable = new GeneratedMessage.FieldAccessorTable(
            Upgrade.itemDescriptor,
            new String[] {
                "UpdRst",
                "UpdMsg",
                "UrlType",
                "Url1",
                "Url2",
                "PlusInfo",
                "Content",
                "Version",
                "Description",
                "Url3",
                "FullApkSize",
                "AddSize",
                "RejectLog",
                "AcceptLog",
                "ConfirmBtn",
                "CancelBtn",
                "MatchPkname",
                "SilentInstall",
                "MatchType",
                "DisplayType",
                "Url4",
                "PublishType",
                "Md5",
                "KeyVal",
                "Popup",
                "Notice"
            } );
        // Nothing further is produced after the assignments.
        return null;
    }
    
}
