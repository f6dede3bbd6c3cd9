/*
 * Marker interface that adds nothing to MessageOrBuilder, so callers get only generic protobuf
 * reflection.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.MessageOrBuilder;

public  interface KeyValOrBuilder
    extends
    MessageOrBuilder
{
}
