/*
 * Marker interface: it extends MessageOrBuilder and declares no members of its own.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.MessageOrBuilder;

public  interface ComponentOrBuilder extends MessageOrBuilder
{
}
