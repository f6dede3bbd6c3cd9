/*
 * Parses a KeyValue by handing the stream and registry to KeyValue's stream constructor;
 * AbstractParser's other parse methods build on this one.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads KeyValue from the wire.
 */
final class KeyValueParser extends AbstractParser<KeyValue> {

    @Override
    public KeyValue parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new KeyValue(input, extensionRegistry);
    }
}
