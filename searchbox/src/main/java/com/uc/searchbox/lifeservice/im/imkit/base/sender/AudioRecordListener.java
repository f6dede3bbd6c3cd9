/*
 * Drives one voice message per recording: when the recorder starts, a streaming audio message is
 * built and sent at once, and its stream controller is kept so that a completion can finish it or
 * a failure can cancel it. setConversation must be called before recording starts, because
 * onRecordStart sends to mConversation. Send results go to AudioSendCallback, which then handles
 * the local recording file.
 */
package com.uc.searchbox.lifeservice.im.imkit.base.sender;

import android.content.Context;

import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.wukong.im.AudioStreamController;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.util.FileUtils;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

import java.util.List;

/**
 * <p>录音监听器：录音开始时创建并发送语音消息，录音完成后结束音频流。</p>
 * <p>录制前需要设置会话{@link com.alibaba.wukong.im.Conversation}。</p>
 *
 */
public class AudioRecordListener implements OnRecordListener {

    private Context mContext;

    /**
     * Time in milliseconds of the last accepted completion; it starts at 0, so the first
     * completion that passes the checks always clears the 1000 ms gap.
     */
    private long lastSendTime;  // 避免重复回调，加一个时间差
    Conversation mConversation;
    AudioStreamController streamController;

    public AudioRecordListener(Context context) {
        lastSendTime = 0;
        mContext = context;
    }

    public void setConversation(Conversation conversation) {
        this.mConversation = conversation;
    }

    // 取消并释放音频流
    final void cancelStream() {
        // Nulling the controller stops a later finish or cancel from acting on a stream that has
        // already ended.
        if (streamController != null) {
            streamController.cancel();
            streamController = null;
        }
    }

    @Override
    public void notifySampleResult(long duration, List<Integer> pcmData) {
        // 不需要处理
    }

    // 录音开始时创建并发送语音消息，录音完成后通过流控制器结束传输
    @Override
    public void onRecordStart(String audioPath) {
        Message message = ImServices.getMessageBuilder().buildAudioMessage(audioPath, true);
        // The controller is kept before sending, so onRecordCompleted, cancelStream or an error
        // can close the stream while sendTo is still working.
        streamController = message.getAudioStreamController();
        message.sendTo(mConversation, new AudioSendCallback(this, audioPath, message));
    }

    @Override
    public void onRecordCompleted(String audioPath, List<Integer> virtualdb, long duration) {
        // The checks run in order: too short, then SD card, then missing data. The first failure
        // cancels the stream and shows a toast, and only the last two also delete the file; none
        // of these paths update lastSendTime.
        if (duration < 1000) {
            cancelStream();
            UiUtils.showToast(mContext, "录音太短");
            return;
        }

        if (!FileUtils.isCanUseSDCard()) {
            FileUtils.deleteFile(audioPath);
            cancelStream();
            UiUtils.showToast(mContext, "SD卡不可用");
            return;
        }

        if (!FileUtils.hasCachedData(audioPath)) {
            FileUtils.deleteFile(audioPath);
            cancelStream();
            UiUtils.showToast(mContext, "录音失败");
            return;
        }

        // 避免重复回调，连续两次时间差大于1s才算有效
        long time = System.currentTimeMillis();
        if ((time - lastSendTime) > 1000) {
            if (streamController != null) {
                streamController.finish(duration, virtualdb);
                streamController = null;
            }

            lastSendTime = time;
        }
    }

    @Override
    public void onRecordErrorListener(int errCode, String errMsg) {
        cancelStream();
        UiUtils.showToast(mContext, "录音失败");

    }

}
