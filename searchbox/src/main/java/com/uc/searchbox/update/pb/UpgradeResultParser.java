/*
 * Turns upgrade-result bytes into a message: AbstractParser's parse methods call parsePartialFrom,
 * then check that the message is fully initialized.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads Upgrade$UpgRet from the wire.
 */
final class UpgradeResultParser extends AbstractParser<Upgrade$UpgRet> {

    @Override
    public Upgrade$UpgRet parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // All field reading happens inside the message's stream constructor.
        return new Upgrade$UpgRet(input, extensionRegistry);
    }
}
