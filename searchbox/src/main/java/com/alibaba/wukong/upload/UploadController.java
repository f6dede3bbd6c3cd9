/*
 * Lets a caller finish a streaming upload later: commit() passes 30000L and the stored listener to
 * the uploader's commitStreaming, and skips a null uploader.
 */
package com.alibaba.wukong.upload;

import com.selrovel.protocol.upload.Uploader;

public class UploadController {

	private Uploader mUploader = null;
	
	private Uploader.OnFileUploadListener mListener = null;
	
	public UploadController(Uploader uploader, Uploader.OnFileUploadListener listener) {
		this.mUploader = uploader;
		this.mListener = listener;
	}
	
	public void commit() {
		if (this.mUploader!=null) {
			mUploader.commitStreaming(30000L, mListener);
		}
	}
}
