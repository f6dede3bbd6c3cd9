/*
 * Upload callback for chat images. On success, an ImageSendMessage has its upload progress hidden
 * and any other ChatMessage is left alone; progress updates and exceptions are ignored. The stored
 * activity is not read here.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.alibaba.wukong.Callback;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ImageSendMessage;

class UploadCallback implements Callback {

    final ChatImActivity activity;

    UploadCallback(ChatImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Object data, int progress) {
        updateUploadProgress((ChatMessage) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        hideUploadProgress((ChatMessage) data);
    }

    @Override
    public void onException(String code, String reason) {
        //do nothing
    }

    public void updateUploadProgress(ChatMessage msg, int progress) {
    }

    public void hideUploadProgress(ChatMessage msg) {
        if (msg instanceof ImageSendMessage) {
            ((ImageSendMessage) msg).hideUploadProgresss();
        }
    }

}
