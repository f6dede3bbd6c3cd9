package com.uc.searchbox.update.pb;

import com.google.protobuf.ex;

/**
 * Adds no members beyond ex, so it exposes no typed accessors.
 */
public  interface SelectorOrBuilder
    extends
    ex
{
}
