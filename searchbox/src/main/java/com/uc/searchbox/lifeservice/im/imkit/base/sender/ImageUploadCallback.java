/*
 * Receives upload events for one image message and forwards each to the caller's callback held by
 * ImageSendTask. For local images it also looks after the compressed file: on success it hands the
 * remote url and the file bytes to the sender's urlCache and deletes the file, and on failure it
 * either deletes the file or records its path under the message's local id.
 */
package com.uc.searchbox.lifeservice.im.imkit.base.sender;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.im.util.ImPreferences;
import com.uc.searchbox.lifeservice.im.util.ImageFileHelper;

import java.io.File;

class ImageUploadCallback implements Callback {

    final ImageSendTask task;
    final File file;
    final Message message;

    ImageUploadCallback(ImageSendTask task, File file, Message message) {
        this.task = task;
        this.file = file;
        this.message = message;
    }

    @Override
    public void onProgress(Object data, int progress) {
        onUploadProgress((Message) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        onUploadSuccess((Message) data);
    }

    @Override
    public void onException(String code, String reason) {
        task.callback.onException(code, reason);
        boolean isLocal = task.isLocal;
        if (isLocal) {
            String imagePath = file.getAbsolutePath();
            String curl = ((MessageContent.MediaContent) message.messageContent()).url();
            if (curl.startsWith("http://") && file.exists()) {
                if (!file.delete()) {
                    Log.d("MessageSender", "delete file failed!");
                }
            } else {
                // 存放到sp里
                ImPreferences.getInstance().putString(message.localId(), imagePath);
            }
        }
    }

    public void onUploadProgress(Message message, int progress) {
        task.callback.onProgress(message, progress);
        Log.d("upload picture", "upload picture = " + progress);
    }


    public void onUploadSuccess(Message message) {
        boolean isLocal = task.isLocal;
        if (isLocal) {
            // 把url和图片数据交给缓存
            if (task.sender.urlCache != null) {
                // The bytes are read here, before the delete below, so these two steps must keep
                // this order.
                String curl = ((MessageContent.MediaContent) message.messageContent()).url();
                task.sender.urlCache.onData(curl, ImageFileHelper.readBytes(file));
            }

            // 删除本地文件
            if (file.exists()) {
                if (!file.delete()) {
                    Log.d("MessageSender", "delete file failed!");
                }
            }
        }

        // The caller is told of success only after caching and deletion have finished.
        task.callback.onSuccess(message);
    }

}
