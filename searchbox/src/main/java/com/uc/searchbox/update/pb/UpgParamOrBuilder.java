/*
 * Adds no typed getters; Upgrade$UpgParam implements it and declares its own accessors.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.MessageOrBuilder;

public  interface UpgParamOrBuilder
    extends
    MessageOrBuilder
{
}
