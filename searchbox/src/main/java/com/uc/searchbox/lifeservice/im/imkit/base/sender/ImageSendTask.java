/*
 * Builds and sends one image message off the main thread. A local image is first compressed
 * through ImageFileHelper and sent as type 0 with the compressed file's size; any other path is
 * sent as type 1. Upload results go to ImageUploadCallback, which reports back to the caller's
 * callback.
 */
package com.uc.searchbox.lifeservice.im.imkit.base.sender;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.util.ImageFileHelper;

import java.io.File;

class ImageSendTask implements Runnable {

    final MediaMessageSender sender;
    final String url;
    final boolean isLocal;
    final Conversation conversation;
    final Callback callback;

    ImageSendTask(MediaMessageSender sender, String path, boolean isLocal, Conversation conversation, Callback callback) {
        this.sender = sender;
        this.url = path;
        this.isLocal = isLocal;
        this.conversation = conversation;
        this.callback = callback;
    }

    // 支持在线图片和本地路径
    @Override
    public void run() {
        String imageUrl = url;
        if (isLocal) {
            // From here on, imageUrl and file refer to the compressed copy, which
            // ImageUploadCallback later deletes or records.
            imageUrl = ImageFileHelper.compressImage(sender.mContext, url);
        }
        File file = new File(imageUrl);
        int type;
        if (isLocal) {
            type = 0;
        } else {
            type = 1;
        }
        // File.length returns 0 when the path names no file, so a remote url gives size 0; the int
        // cast cuts off sizes past Integer.MAX_VALUE.
        int size = (int) file.length();
        try {
            MessageBuilder messageBuilder = sender.messageBuilder;
            Message message = messageBuilder.buildImageMessage(imageUrl, size, type);
            message.sendTo(conversation, new ImageUploadCallback(this, file, message));
        } catch (RuntimeException ex) {
            // IM引擎未启动时重新初始化
            if ("please call IMEngine.launch method first".equals(ex.getMessage())) {
                // Only this exact message triggers a re-init. The image is not resent, and the
                // callback is told of this and any other RuntimeException below.
                LifeServiceApp.getInstance().initIm(AppState.getAppContext());
            }
            callback.onException(ex.getClass().getName(), ex.getMessage());
        }
    }

}
