/*
 * Adapts the protobuf parser contract to Upgrade$UpgParam by passing the coded input stream and
 * extension registry straight to that message's parsing constructor, which reads the fields and
 * returns the message.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads Upgrade$UpgParam from the wire.
 */
final class UpgParamParser extends AbstractParser<Upgrade$UpgParam> {

    @Override
    public Upgrade$UpgParam parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new Upgrade$UpgParam(input, extensionRegistry);
    }
}
