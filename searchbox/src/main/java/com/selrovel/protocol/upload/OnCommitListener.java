/*
 * Declares no methods beyond UploaderV1.UploadListener, so it serves only as a distinct type.
 */
package com.selrovel.protocol.upload;

public interface OnCommitListener extends UploaderV1.UploadListener {
}
