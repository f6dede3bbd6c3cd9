/*
 * Gives protobuf a parsing entry point for MobileInfo: each parsePartialFrom call builds a new
 * MobileInfo straight from the coded stream, and any InvalidProtocolBufferException thrown while
 * reading reaches the caller.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads MobileInfo from the wire.
 */
final class MobileInfoParser extends AbstractParser<MobileInfo> {

    @Override
    public MobileInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new MobileInfo(input, extensionRegistry);
    }
}
