/*
 * Stand-in for the security SDK's data context (com.taobao.securityjni), a native library that no
 * registry serves: index picks an entry of the security store (such as the environment of an app
 * key), and extData is mixed into the key of UtilWX.
 */
package com.taobao.securityjni.tools;

public class DataContext {
    public int index;
    public byte[] extData;

    public DataContext() {
    }

    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }
}
