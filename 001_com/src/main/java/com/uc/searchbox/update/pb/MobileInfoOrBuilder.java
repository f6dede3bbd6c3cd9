package com.uc.searchbox.update.pb;

import com.google.protobuf.ex;

/**
 * Return type of getMobileInfoOrBuilder. It adds no members of its own.
 */
public  interface MobileInfoOrBuilder
    extends
    ex
{
}
