/*
 * Singleton that sends image messages and runs voice recording through the ImSessionManager
 * methods: loadMessages queues an ImageSendTask on a background pool, markRead starts recording
 * with a shared AudioRecordListener, connect stops recording, and disconnect cancels the current
 * audio stream and then stops recording. init must run first, because it sets the context, message
 * builder and audio engine that the other methods use.
 */
package com.uc.searchbox.lifeservice.im.imkit.base.sender;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.lifeservice.im.imkit.base.ByteDataCallback;
import com.uc.searchbox.lifeservice.im.imkit.base.ImSessionManager;
import com.uc.searchbox.lifeservice.im.util.FileUtils;
import com.uc.searchbox.lifeservice.im.util.ImPreferences;

/**
 * 封装发送消息功能，包括图片消息、语音消息等。
 *
 */
public class MediaMessageSender implements ImSessionManager {
    ByteDataCallback urlCache; // 图片发送成功后接收url和图片数据
    Context mContext;
    MessageBuilder messageBuilder;
    private MessageListener messageListener;

    // 语音录制相关
    private AudioMagician audioEngine;
    private boolean isInit;
    private AudioRecordListener recorder;

    /**
     * SenderHolder creates the instance in its static initialiser, which the JVM runs once, on
     * first use, under its class-initialisation lock.
     */
    public static ImSessionManager getInstance() {
        return SenderHolder.instance;
    }

    MediaMessageSender() {
        messageListener = new MediaMessageListener(this);
    }

    @Override
    public void init(Context context) {
        // Repeat calls do nothing, so the listener is registered and the preferences are
        // initialised only once.
        if (!isInit) {
            isInit = true;
            mContext = context.getApplicationContext();
            messageBuilder = IMEngine.getIMService(MessageBuilder.class);

            // 设置音频模块的基本参数
            audioEngine = (AudioMagician) Doraemon.getArtifact("AUDIO");
            int max = 8500;  // 声音大小的上限值
            int maxLevel = 3; // 最大声音区间
            audioEngine.setRecordParams(max, maxLevel);

            registerMessageListener();
            ImPreferences.getInstance().init(mContext);
        }
    }

    private void registerMessageListener() {
        // 添加消息监听器
        IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
    }


    @Override
    public void loadMessages(String path, Conversation conversation, boolean isLocal, Callback<Message> callback) {
        // A call with an empty path, a path that isLocalUrl rejects, or a null conversation is
        // dropped without calling the callback.
        if (!TextUtils.isEmpty(path) && FileUtils.isLocalUrl(path) && conversation != null) {
            // 在线程池里创建并发送图片消息
            ImageSendTask task = new ImageSendTask(this, path, isLocal, conversation, callback);
            ThreadPoolManager.getInstance().executeBkg(task);
        }
    }

    @Override
    public void markRead(Conversation conversation) {
        // 开始为该会话录制语音消息
        if (conversation != null) {
            // One listener is reused across conversations; setConversation points it at the
            // conversation being recorded.
            if (recorder == null) {
                recorder = new AudioRecordListener(mContext);
            }
            recorder.setConversation(conversation);
            audioEngine.record(recorder);
        }
    }

    @Override
    public void connect() {
        audioEngine.stopRecord();
    }

    @Override
    public void disconnect() {
        // The stream is cancelled before recording stops, and the controller is left null, so a
        // later completion cannot finish the partly sent voice message.
        if (recorder != null) {
            recorder.cancelStream();
        }
        audioEngine.stopRecord();
    }

}
