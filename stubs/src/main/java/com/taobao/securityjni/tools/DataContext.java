/*
 * Stand-in for the security SDK's data context (com.taobao.securityjni), a native library that no
 * registry serves: extData is mixed into the key of UtilWX.
 */
package com.taobao.securityjni.tools;

public class DataContext {
    public byte[] extData;
}
