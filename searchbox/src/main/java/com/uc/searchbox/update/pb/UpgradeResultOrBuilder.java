/*
 * Read-only accessors for an upgrade result: getUpdRst, a version, two URL strings and the full
 * APK size as an int.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.MessageOrBuilder;

public  interface UpgradeResultOrBuilder
    extends
    MessageOrBuilder
{
    public abstract int getUpdRst( );

    public abstract String getVersion( );

    public abstract String getUrl1( );

    public abstract String getUrl4( );

    public abstract int getFullApkSize( );
}
