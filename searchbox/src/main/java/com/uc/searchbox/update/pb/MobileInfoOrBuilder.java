/*
 * Empty extension of MessageOrBuilder; its only use is as a type for read-only views.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.MessageOrBuilder;

public  interface MobileInfoOrBuilder
    extends
    MessageOrBuilder
{
}
