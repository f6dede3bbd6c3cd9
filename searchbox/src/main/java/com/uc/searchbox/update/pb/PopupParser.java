package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads Upgrade$Popup from the wire.
 */
final class PopupParser extends AbstractParser<Upgrade$Popup> {

    @Override
    public Upgrade$Popup parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new Upgrade$Popup(input, extensionRegistry);
    }
}
