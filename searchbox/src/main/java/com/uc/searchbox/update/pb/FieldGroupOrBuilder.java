package com.uc.searchbox.update.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Adds no members beyond MessageOrBuilder, so it exposes no typed accessors.
 */
public  interface FieldGroupOrBuilder
    extends
    MessageOrBuilder
{
}
