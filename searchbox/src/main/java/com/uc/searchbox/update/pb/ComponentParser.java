/*
 * Parses an Upgrade$Component by handing the stream and registry to that class's stream
 * constructor. AbstractParser builds its other parse methods on this one.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads Upgrade$Component from the wire.
 */
final class ComponentParser extends AbstractParser<Upgrade$Component> {

    @Override
    public Upgrade$Component parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new Upgrade$Component(input, extensionRegistry);
    }
}
