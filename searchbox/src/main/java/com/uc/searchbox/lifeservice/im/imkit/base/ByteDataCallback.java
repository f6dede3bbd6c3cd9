/*
 * Callback that receives a file path together with a byte array of data.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

public interface ByteDataCallback {
    void onData(String filePath, byte[] data);
}
