package com.uc.searchbox.update.pb;

import com.google.protobuf.cl;
import com.google.protobuf.cm;
import com.google.protobuf.cu;
import com.google.protobuf.do_;

/**
 * Fills Upgrade's static descriptors and accessor tables once the file descriptor is built.
 */
final class DescriptorAssigner implements cm
{

    @Override
    public cu b(
        cl root )
    {
        // Must be assigned first, because every lookup below reads messages back through
        // getFileDescriptor().
        Upgrade.fileDescriptor = root;
        // Indices follow the order of messages in the file. Reordering messages there means
        // updating every index here.
        Upgrade.upgradeDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 0 );
        // Names are camel-case field names in declaration order. They must match the message at
        // the same index, or accessors bind to the wrong fields.
        Upgrade.upgradeAccessorTable = new do_(
            Upgrade.upgradeDescriptor,
            new String[] {
                "Key",
                "Value"
            } );
        Upgrade.componentDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 1 );
        Upgrade.componentAccessorTable = new do_(
            Upgrade.componentDescriptor,
            new String[] {
                "Name",
                "VerCode",
                "VerName"
            } );
        Upgrade.fieldDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 2 );
        Upgrade.fieldAccessorTable = new do_(
            Upgrade.fieldDescriptor, new String[] {
                "Header",
                "Image",
                "Body",
                "Footer",
                "Bgcolor"
            } );
        Upgrade.verCodeDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 3 );
        Upgrade.verCodeAccessorTable = new do_(
            Upgrade.verCodeDescriptor,
            new String[] {
                "Title",
                "Msg",
                "Iconl",
                "Iconr"
            } );
        Upgrade.verNameDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 4 );
        Upgrade.verNameAccessorTable = new do_(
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
        Upgrade.extraDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 5 );
        Upgrade.extraAccessorTable = new do_(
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
        Upgrade.nestedDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 6 );
        // Index 6 is the message read by Upgrade$UpgParam. These seven names follow its fields 1
        // to 7.
        Upgrade.nestedAccessorTable = new do_(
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
        Upgrade.itemDescriptor = Upgrade
            .getFileDescriptor( )
            .sw( ).get( 7 );
        Upgrade.itemAccessorTable = new do_(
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
