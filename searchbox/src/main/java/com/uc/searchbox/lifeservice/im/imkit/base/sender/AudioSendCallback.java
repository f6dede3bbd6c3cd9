/*
 * Handles the send result of one voice message: on success the local recording is deleted, and on
 * failure it is either deleted or kept with its path saved under the message's local id.
 */
package com.uc.searchbox.lifeservice.im.imkit.base.sender;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.im.util.FileUtils;
import com.uc.searchbox.lifeservice.im.util.ImPreferences;

/**
 * 发送语音消息回调
 *
 */
class AudioSendCallback implements Callback {

    final AudioRecordListener recorder;
    final String audioPath;
    final Message message;

    AudioSendCallback(AudioRecordListener recorder, String audioPath, Message message) {
        this.recorder = recorder;
        this.audioPath = audioPath;
        this.message = message;
    }

    @Override
    public void onProgress(Object data, int progress) {
        onAudioProgress((Message) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        onAudioSent((Message) data);
    }

    @Override
    public void onException(String code, String reason) {
        String curl =  ((MessageContent.MediaContent) message.messageContent()).url();
        if (curl.startsWith("http://") || "101010".equals(code)) {
            FileUtils.deleteFile(audioPath);
        } else {
            // 存放到sp里
            ImPreferences.getInstance().putString(message.localId(), audioPath);
        }
    }

    public void onAudioProgress(Message message, int progress) {
    }

    // 发送成功后删除本地录音文件
    public void onAudioSent(Message message) {
        FileUtils.deleteFile(audioPath);
    }
}
