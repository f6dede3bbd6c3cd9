/*
 * Gives the protobuf runtime an AbstractParser for Upgrade$PackInfo: parsePartialFrom passes the
 * stream and extension registry straight to the message's stream-reading constructor, which does
 * all the decoding.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads Upgrade$PackInfo from the wire.
 */
final class PackInfoParser extends AbstractParser<Upgrade$PackInfo> {

    @Override
    public Upgrade$PackInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new Upgrade$PackInfo(input, extensionRegistry);
    }
}
