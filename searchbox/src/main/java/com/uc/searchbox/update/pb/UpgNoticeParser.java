/*
 * Plugs Upgrade$UpgNotice into AbstractParser, so the inherited parse methods end in
 * parsePartialFrom, which leaves all decoding to the message constructor that takes a
 * CodedInputStream and a registry.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads Upgrade$UpgNotice from the wire.
 */
final class UpgNoticeParser extends AbstractParser<Upgrade$UpgNotice> {

    @Override
    public Upgrade$UpgNotice parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new Upgrade$UpgNotice(input, extensionRegistry);
    }
}
