/*
 * Declares no accessors, so it offers only what MessageOrBuilder already provides.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.MessageOrBuilder;

public  interface PackInfoOrBuilder
    extends
    MessageOrBuilder
{
}
