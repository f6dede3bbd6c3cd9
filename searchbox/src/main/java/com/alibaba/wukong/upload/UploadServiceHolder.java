/*
 * Holds the single UploadService that getInstance() returns, created when this class loads.
 */
package com.alibaba.wukong.upload;

class UploadServiceHolder {
    public static UploadService sInstance = new UploadService();

    private UploadServiceHolder(){
    }
}
