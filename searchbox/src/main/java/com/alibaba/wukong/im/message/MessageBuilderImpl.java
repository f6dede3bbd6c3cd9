/*
 * Builds the messages this user sends. Each builder wraps its arguments in a content object from
 * MessageContentImpl and passes it to buildMessage, or straight to newMessage, which fills in the
 * fields every outgoing message shares. The appendAttributes overloads then set extra fields on a
 * message that is already built and return that same object, so the calls can be chained. All
 * builds draw their mid from one static counter.
 */
package com.alibaba.wukong.im.message;

import com.alibaba.wukong.idl.im.models.XpnPushModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.context.IMContext;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds the messages this user sends. A new message has a local id of 0 or below until the
 * server gives it one.
 */
public class MessageBuilderImpl implements MessageBuilder {
    private static final MessageBuilderImpl INSTANCE = new MessageBuilderImpl();
    /**
     * The counter starts at minus the current time times 1000 and only goes down, so every mid is
     * negative and no two builds in one process share one. For example, a start at 1,000 ms gives
     * -1,000,001 to the first message. A process started later begins 1000 lower per elapsed
     * millisecond.
     */
    private static final AtomicLong sLocalMid = new AtomicLong(-System.currentTimeMillis() * 1000);

    public static MessageBuilderImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public Message buildTextMessage(String text) {
        return buildMessage(new MessageContentImpl.TextContentImpl(text, null, null));
    }

    @Override
    public Message buildTextMessage(String text, Map<Long, String> members) {
        // This overload calls newMessage directly and stores the mentioned members in mAtOpenIds.
        // The map is assigned as given, so later changes to it show through.
        MessageImpl message = newMessage(new MessageContentImpl.TextContentImpl(text, null, null));
        message.mAtOpenIds = members;
        return message;
    }

    @Override
    public Message buildTextMessage(String text, String templateId, List<String> templateData) {
        return buildMessage(new MessageContentImpl.TextContentImpl(text, templateId, templateData));
    }

    @Override
    public Message buildImageMessage(String url) {
        // The size is read from the file at url, so url must be a local path here. File.length
        // returns 0 when no file exists there. The file type is left UNKNOWN.
        return buildImageMessage(url, new File(url).length(), MessageContent.FileType.UNKNOWN);
    }

    @Override
    public Message buildImageMessage(String url, long size, int fileType) {
        return buildImageMessage(url, size, fileType, 0);
    }

    @Override
    public Message buildImageMessage(String url, long size, int fileType, int picType) {
        // The image is built with no raw data and orientation 0. The constructor takes picType
        // before fileType, the reverse of this method's parameter order.
        return buildMessage(new MessageContentImpl.ImageContentImpl(url, size, picType, fileType, null, 0));
    }

    @Override
    public Message buildFileMessage(String url, long size, String fileName, String fileType) {
        return buildMessage(new MessageContentImpl.FileContentImpl(url, size, fileName, fileType));
    }

    @Override
    public Message buildAudioMessage(String filePath) {
        return buildAudioMessage(filePath, false);
    }

    /**
     * With stream, the audio is uploaded while it is recorded, and its controller ends it.
     */
    @Override
    public Message buildAudioMessage(String filePath, boolean stream) {
        // Duration 0 and null volumes are left as built unless a stream controller's finish sets
        // them later.
        MessageImpl message = newMessage(new MessageContentImpl.AudioContentImpl(filePath, 0, null));
        if (stream) {
            // The controller keeps a reference back to this message and starts in the RECORDING
            // state.
            message.mController = new AudioStreamControllerImpl(message);
        }
        return message;
    }

    @Override
    public Message buildAudioMessage(String filePath, long duration, List<Integer> volumes) {
        return buildMessage(new MessageContentImpl.AudioContentImpl(filePath, duration, volumes));
    }

    /**
     * The template of the message's offline notification.
     */
    @Override
    public Message appendAttributes(Message msg, int attribute) {
        ((MessageImpl) msg).mTemplateId = attribute;
        return msg;
    }

    @Override
    public Message appendAttributes(Message msg, long attribute, Map<String, String> attributes) {
        MessageImpl message = (MessageImpl) msg;
        // Both fields are overwritten even when the new values are 0 or null.
        message.mTag = attribute;
        message.mExtension = attributes;
        return msg;
    }

    @Override
    public Message appendAttributes(Message msg, Message.CreatorType creatorType) {
        ((MessageImpl) msg).mCreatorType = creatorType;
        return msg;
    }

    @Override
    public Message appendAttributes(Message msg, XPNInfo xpnInfo) {
        // A null xpnInfo leaves the message unchanged. Otherwise a fresh push model, with the
        // alert content and params, replaces any earlier one.
        if (xpnInfo != null) {
            XpnPushModel model = new XpnPushModel();
            model.alertContent = xpnInfo.alertContent;
            model.params = xpnInfo.params;
            ((MessageImpl) msg).mXPNPushModel = model;
        }
        return msg;
    }

    /**
     * The parts travel as attachments of one content of customType.
     */
    @Override
    public Message buildCustomMessage(int customType, List<MessageContent.CustomMessageContent> contentList) {
        // The multi content takes customType as its own type. A null list gives a message with no
        // parts, and add drops null parts.
        MessageContentImpl.MultiMessageContentImpl content = new MessageContentImpl.MultiMessageContentImpl(customType);
        if (contentList != null) {
            for (MessageContent.CustomMessageContent part : contentList) {
                content.add(part);
            }
        }
        // This calls newMessage, not buildMessage, so the multi content is not wrapped a second
        // time.
        return newMessage(content);
    }

    @Override
    public MessageContent.CustomMessageContent buildCustomMessageContent(int customType, int mediaType, String url,
                                                                        long size, Map<String, String> customContents) {
        return new MessageContentImpl.CustomMessageContentImpl(customType, mediaType, url, size, customContents);
    }

    @Override
    public Message buildLinkedMessage(String title, String text, String picUrl, String url) {
        return buildLinkedMessage(title, text, picUrl, url, null);
    }

    @Override
    public Message buildLinkedMessage(String title, String text, String picUrl, String url, Map<String, String> extension) {
        return buildMessage(new MessageContentImpl.LinkedContentImpl(url, title, text, picUrl, extension));
    }

    /**
     * A single custom part is sent as a custom message of its type.
     */
    @Override
    public Message buildMessage(MessageContent content) {
        // A custom part whose type() is 5 becomes a multi content of type 5 holding it as its only
        // part, and multi content passes through unchanged. The type used here is the part's type,
        // not its customType.
        if (content instanceof MessageContent.CustomMessageContent && !(content instanceof MessageContent.MultiMessageContent)) {
            MessageContentImpl.MultiMessageContentImpl multi = new MessageContentImpl.MultiMessageContentImpl(content.type());
            multi.add(content);
            return newMessage(multi);
        }
        return newMessage(content);
    }

    private MessageImpl newMessage(MessageContent content) {
        // Every built message gets a fresh negative mid and a separate uuid local id. It also gets
        // this user's uid as sender, the current time, the COMMON type and the SELF creator, and
        // it is marked read. appendAttributes can change the creator afterwards.
        MessageImpl message = MessageImpl.newInstance();
        message.mMid = sLocalMid.decrementAndGet();
        message.mLocalId = IMUtils.uuid();
        message.mSenderId = IMContext.getInstance().getUid();
        message.mCreatedAt = System.currentTimeMillis();
        message.mMessageType = Message.MessageType.COMMON;
        message.mCreatorType = Message.CreatorType.SELF;
        message.mIsRead = true;
        message.mMessageContent = content;
        return message;
    }
}
