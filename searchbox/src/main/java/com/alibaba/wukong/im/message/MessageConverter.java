/*
 * Converts messages between the local MessageImpl form and the wire models. buildMessageModel and
 * buildForwardModel produce outgoing SendMessageModel and ForwardMessageModel objects, and
 * getMessageFromModel turns an incoming MessageModel back into a MessageImpl. Content goes through
 * a matching pair of helpers: buildContentModel on the way out and getContentFromModel on the way
 * in. Both switch on the same content type codes (1 text, 2 image, 3 audio, 4 file, 102 link,
 * others as attachment lists) and swap media URLs and media ids through MediaIdManager. The
 * @-mention map is keyed by Long on the message and by String on the wire. copyMessage,
 * setConversation and forkChildMsg clone a message into another conversation.
 */
package com.alibaba.wukong.im.message;

import android.text.TextUtils;

import com.alibaba.wukong.idl.im.models.AttachmentModel;
import com.alibaba.wukong.idl.im.models.AudioContentModel;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.FileContentModel;
import com.alibaba.wukong.idl.im.models.ForwardMessageModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.PhotoContentModel;
import com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SenderMessageStatusModel;
import com.alibaba.wukong.idl.im.models.TextContentModel;
import com.alibaba.wukong.idl.im.models.XpnPushModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageContent.AudioContent;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.FileContent;
import com.alibaba.wukong.im.MessageContent.ImageContent;
import com.alibaba.wukong.im.MessageContent.LinkedContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.alibaba.wukong.im.MessageContent.TextContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no state of its own, so every method can be called from any thread
 * without setup.
 */
public class MessageConverter {
    /**
     * Keys under which a link's title, text and picture URL travel inside an attachment's
     * extension map. getContentFromModel removes these same keys again, so changing one spelling
     * on only one side breaks the round trip.
     */
    private static final String LINK_TITLE = "title";
    private static final String LINK_TEXT = "text";
    private static final String LINK_PICURL = "picUrl";

    /**
     * Returns null when message is null. The push model follows one rule: a positive mTemplateId
     * wins and builds a fresh XpnPushModel carrying only that template id, so an mXPNPushModel set
     * on the same message is not sent. For example, template id 3 plus a push model sends only
     * templateId 3. A zero or negative id falls back to mXPNPushModel, and when that is also null,
     * xpnModel stays unset.
     */
    public static SendMessageModel buildMessageModel(MessageImpl message, String nickName) {
        SendMessageModel messageModel = null;

        if (message != null) {
            ConversationImpl conv = message.mConversation;
            
            messageModel = new SendMessageModel();
            messageModel.uuid = message.mLocalId;
            // A message may have no conversation yet, so conversationId becomes null instead of
            // throwing.
            messageModel.conversationId = conv != null ? conv.conversationId() : null;
            messageModel.type = message.mMessageType.typeValue();
            messageModel.creatorType = message.mCreatorType.typeValue();
            messageModel.tag = message.mTag;
            messageModel.extension = message.mExtension;
            // Mentions are re-keyed from Long to String first; a null mention map stays null in
            // the content model.
            messageModel.content = buildContentModel(message.mMessageContent,
                    longKeyToString(message.mAtOpenIds));

            messageModel.nickName = nickName;
            if(message.mTemplateId > 0) {
                XpnPushModel xpnModel = new XpnPushModel();
                xpnModel.templateId = message.mTemplateId;
                messageModel.xpnModel = xpnModel;
            } else if (message.mXPNPushModel != null){
                messageModel.xpnModel = message.mXPNPushModel;
            }
        }
        
        return messageModel;
    }

    /**
     * Builds a new HashMap in which each Long key becomes its decimal string and values are kept
     * unchanged. For example, {12345L -> "a"} becomes {"12345" -> "a"}. A null map gives null, an
     * empty map gives an empty map, and an entry with a null key is dropped.
     */
    private static Map<String, String> longKeyToString(Map<Long, String> longMap) {
        if (longMap == null) {
            return null;
        } else {
            Map<String, String> stringMap = new HashMap<String, String>();
            Set<Entry<Long, String>> sets = longMap.entrySet();
            Iterator<Entry<Long, String>> iter = sets.iterator();

            while (iter.hasNext()) {
                Entry<Long, String> next = iter.next();
                Long key = next.getKey();

                if (key != null) {
                    stringMap.put(key.toString(), next.getValue());
                }
            }

            return stringMap;
        }
    }

    /**
     * Returns null for null content. Otherwise it records content.type() and the mention map, then
     * fills the one sub-model that the type code selects. Each cast assumes type() matches the
     * subclass; a mismatch throws ClassCastException. An unknown code that is not a
     * MultiMessageContent yields a model carrying only the type and mentions.
     */
    private static ContentModel buildContentModel(MessageContent content,
            Map<String, String> atOpenIds) {
        if (content == null) {
            return null;
        }
        
        ContentModel contentModel = null;
        String mediaId = null;

        contentModel = new ContentModel();
        contentModel.contentType = content.type();
        contentModel.atOpenIds = atOpenIds;

        switch (content.type()) {

            case 1:
                TextContent tc = (TextContent) content;
                TextContentModel tcm = new TextContentModel();
                tcm.text = tc.text();
                tcm.templateId = tc.templateId();
                tcm.templateData = tc.templateData();
                contentModel.textContent = tcm;
                
                break;
            case 2:
                ImageContent ic = (ImageContent) content;
                PhotoContentModel pcm = new PhotoContentModel();
                // The media URL is sent as a media id via toMediaId; a null URL stays null. The
                // same holds for audio and file below.
                mediaId = toMediaId(ic.url());
                pcm.mediaId = mediaId;
                pcm.picSize = ic.size();
                pcm.type = ic.picType();
                pcm.orientation = ic.getOrientation();

                contentModel.photoContent = pcm;

                break;
            case 3:
                AudioContent ac = (AudioContent) content;
                AudioContentModel acm = new AudioContentModel();
                mediaId = toMediaId(ac.url());
                acm.mediaId = mediaId;
                acm.duration = ac.duration();
                acm.audioVolumns = ac.volumns();

                contentModel.audioContent = acm;

                break;
            case 4:
                FileContent fc = (FileContent) content;
                FileContentModel fcm = new FileContentModel();
                mediaId = toMediaId(fc.url());
                fcm.mediaId = mediaId;
                fcm.fileSize = fc.size();
                fcm.fileName = fc.fileName();
                fcm.fileType = fc.fileType();

                contentModel.fileContent = fcm;

                break;
            case 102:
                LinkedContent lc = (LinkedContent) content;
                List<AttachmentModel> attachments = new ArrayList<AttachmentModel>();
                // The extension is copied into a fresh map so the three link keys can be added
                // without touching lc.extension(). The link keys are put after putAll, so they
                // overwrite any entries of the same name from the extension.
                HashMap<String, String> extensionMap = new HashMap<String, String>();
                if(lc.extension() != null){
                    extensionMap.putAll(lc.extension());
                }
                extensionMap.put(LINK_TITLE, lc.title());
                extensionMap.put(LINK_TEXT, lc.text());
                // The picture URL is stored as a media id too; getContentFromModel turns it back
                // with transferToHttpUrl.
                extensionMap.put(LINK_PICURL, toMediaId(lc.picUrl()));
                
                // a link is sent as a single attachment of type 16
                AttachmentModel linkAm = buildAttachment(16,
                        toMediaId(lc.url()),
                        lc.size(), false,
                        extensionMap);

                // The list holds exactly one attachment; the decoding side reads only index 0 for
                // type 102.
                attachments.add(linkAm);
                contentModel.attachments = attachments;

                break;
            default:
                // Only a MultiMessageContent is encoded here. Each CustomMessageContent part
                // becomes one attachment whose type is its customType, and parts of any other kind
                // are skipped without notice. A null or empty part list leaves attachments unset.
                if (content instanceof MultiMessageContent) {
                    MultiMessageContent amc = (MultiMessageContent) content;
                    List<MessageContent> amcContents = amc.contents();

                    if (amcContents != null && !amcContents.isEmpty()) {
                        List<AttachmentModel> anonymousMultiAttachments = new ArrayList<AttachmentModel>();

                        for (MessageContent subContent : amcContents) {
                            if (subContent instanceof CustomMessageContent) {
                                CustomMessageContent cmc = (CustomMessageContent) subContent;
                                // Every attachment built in this class passes false for preload.
                                AttachmentModel multiAm = buildAttachment(cmc.customType(),
                                                toMediaId(cmc.url()),
                                                cmc.size(), false,
                                                cmc.extension());

                                anonymousMultiAttachments.add(multiAm);
                            }
                        }

                        contentModel.attachments = anonymousMultiAttachments;
                    }
                }
                break;
        }

        return contentModel;
    }
    
    /**
     * A null URL passes through as null; any other value goes to
     * MediaIdManager.transferToMediaIdFromUrl. All outgoing image, audio, file, link and custom
     * URLs in this class go through here.
     */
    public static String toMediaId(String url) {
        if(url == null){
            return null;
        }else{
            return MediaIdManager.transferToMediaIdFromUrl(url);
        }
    }

    /**
     * Plain field copy. The extension map is stored by reference, so later changes to the caller's
     * map show up in the attachment.
     */
    private static AttachmentModel buildAttachment(int type, String url, long size,
            boolean preLoad,
            Map<String, String> extension) {
        AttachmentModel am = new AttachmentModel();
        am.type = type;
        am.url = url;
        am.size = size;
        am.isPreload = preLoad;
        am.extension = extension;

        return am;
    }

    /**
     * Delegates with no push model, so only a positive templateId can attach push data.
     */
    public static ForwardMessageModel buildForwardModel(String localId, long mid,
            String cid, String nickName, int templateId) {
        return buildForwardModel(localId, mid, cid, nickName, templateId, null);
    }

    /**
     * The forwarded message is named only by its server id mid plus the target conversation; no
     * content is carried. Push data follows the same rule as buildMessageModel: a positive
     * templateId builds a new XpnPushModel and takes precedence, otherwise the given xpnModel is
     * used if non-null.
     */
    public static ForwardMessageModel buildForwardModel(String localId, long mid,
            String cid, String nickName, int templateId,  XpnPushModel xpnModel) {
        ForwardMessageModel fmm = new ForwardMessageModel();
        fmm.uuid = localId;
        fmm.messageId = mid;
        fmm.toConversationId = cid;
        fmm.nickName = nickName;

        if(templateId > 0) {
            XpnPushModel model = new XpnPushModel();
            model.templateId = templateId;
            fmm.xpnModel = model;
        } else if (xpnModel != null){
            fmm.xpnModel = xpnModel;
        }

        return fmm;
    }

    /**
     * Returns null when model or its baseMessage is null. A message built here is always marked
     * SENT, and its content is decoded by getContentFromModel. The read flag is set only when a
     * receiver status is present. Sender-side counts are copied only for the current user's own
     * messages. doAfter runs last, once every field has been assigned.
     */
    public static MessageImpl getMessageFromModel(MessageModel model, long currentUserId,
            ConversationImpl conversation) {
        MessageImpl msg = null;

        if (model != null && model.baseMessage != null) {
            BaseMessageModel base = model.baseMessage;
            msg = MessageImpl.newInstance();
            msg.mConversation = conversation;
            msg.mMid = Utils.longValue(base.messageId);
            msg.mMessageType = Message.MessageType.fromValue(Utils.intValue(base.type));
            msg.mCreatorType = Message.CreatorType.fromValue(Utils.intValue(base.creatorType));
            msg.mMessageStatus = Message.MessageStatus.SENT;
            msg.mRecallStatus = Utils.intValue(base.recallStatus);
            // Without a server creation time, both timestamps take the current clock. In either
            // branch mLastModify starts equal to mCreatedAt.
            if(base.createdAt != null){
                msg.mCreatedAt = base.createdAt;
                msg.mLastModify = base.createdAt;
            }else{
                msg.mLastModify = System.currentTimeMillis();
                msg.mCreatedAt = msg.mLastModify;
            }    
            // The sender id is assigned only when openIdEx is present; otherwise this method
            // leaves mSenderId as newInstance gave it.
            if(base.openIdEx != null){
                msg.mSenderId = Utils.longValue(base.openIdEx.openId);
            }
            msg.mMessageContent = getContentFromModel(base.content);
            ReceiverMessageStatusModel receiverStatus = model.receiverMessageStatus;
            
            if (receiverStatus != null) {
                int readStatus = Utils.intValue(receiverStatus.readStatus);

                // This relies on mSenderId being set above. For example, with currentUserId 7 and
                // sender 7, mIsRead is true whatever readStatus says. For sender 8, it is true
                // only when readStatus equals READ's type value.
                if (currentUserId != msg.mSenderId) {
                    msg.mIsRead = readStatus == Message.ReadStatus.READ.typeValue() ? true
                            : false;
                } else {
                    msg.mIsRead = true;
                }
            }
            
            SenderMessageStatusModel senderStatus = model.senderMessageStatus;
            
            // Unread and total counts apply only to messages the current user sent; mSentLocalTime
            // then takes the creation time.
            if (senderStatus != null && currentUserId == msg.mSenderId) {
                msg.mUnreadCount = Utils.intValue(senderStatus.unReadCount);
                msg.mTotalCount = Utils.intValue(senderStatus.totalCount);
                msg.mSentLocalTime = msg.mCreatedAt;
            }            
            msg.mTag = Utils.longValue(base.tag);
            msg.mExtension = base.extension;
            msg.mPrivateTag = Utils.longValue(base.memberTag);
            msg.mPrivateExtension = base.memberExtension;
            // Mentions are re-keyed from String back to Long; with no content model, the mention
            // map is null.
            msg.mAtOpenIds = base.content != null ? stringKeyToLong(base.content.atOpenIds) : null;
            msg.doAfter();
        }

        return msg;
    }

    /**
     * Inverse of longKeyToString: each non-null key goes through Utils.toLong, and values are
     * kept. A null map gives null, and entries with a null key are dropped.
     */
    private static Map<Long, String> stringKeyToLong(Map<String, String> stringMap) {
        if (stringMap == null) {
            return null;
        } else {
            Map<Long, String> longMap = new HashMap<Long, String>();
            Set<Entry<String, String>> sets = stringMap.entrySet();
            Iterator<Entry<String, String>> iter = sets.iterator();

            while (iter.hasNext()) {
                Entry<String, String> next = iter.next();
                String key = next.getKey();

                if (key != null) {
                    longMap.put(Utils.toLong(key), next.getValue());
                }
            }

            return longMap;
        }
    }

    /**
     * A null or empty string gives null. Otherwise the JSON object's keys are parsed as longs, and
     * a key that fails to parse is printed and skipped. For example, {"12":"a","x":"b"} yields {12
     * -> "a"}. On a JSONException, the trace is printed and the entries gathered so far are
     * returned, possibly an empty map.
     */
    static Map<Long, String> stringToLongKeyMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        } else {
            Map<Long, String> longMap = new HashMap<Long, String>();

            try {
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> iter = json.keys();

                while (iter.hasNext()) {
                    String keyStr = iter.next();
                    Long key = null;

                    try {
                        key = Long.parseLong(keyStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (key != null) {
                        longMap.put(key, json.getString(keyStr));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return longMap;
        }
    }

    /**
     * A null model yields a placeholder MessageContentImpl with type -1. For types 1, 2, 3, 4 and
     * 102, a missing sub-model or attachment leaves the result null. Media ids are turned back
     * into URLs with MediaIdManager.transferToHttpUrl. When that throws MediaIdEncodingException,
     * the trace is printed and the raw media id is kept as the URL.
     */
    private static MessageContent getContentFromModel(ContentModel contentModel) {
        MessageContentImpl messageContent = null;

        if (contentModel == null) {
            messageContent = new MessageContentImpl(-1);
        } else {
            int type = Utils.intValue(contentModel.contentType);

            switch (type) {
                case 1:
                    TextContentModel textContent = contentModel.textContent;

                    if (textContent != null) {
                        messageContent = new MessageContentImpl.TextContentImpl(
                                textContent.text, textContent.templateId, textContent.templateData);
                    }

                    break;
                case 2:
                    PhotoContentModel photoContent = contentModel.photoContent;

                    if (photoContent != null) {
                        String url = photoContent.mediaId;
                        try {
                            // If conversion fails, url still holds the media id, so the image is
                            // built with that value.
                            url = MediaIdManager.transferToHttpUrl(url);
                        } catch (MediaIdEncodingException e) {
                            e.printStackTrace();
                        }
                        messageContent = new MessageContentImpl.ImageContentImpl(url, 
                                Utils.longValue(photoContent.picSize),
                                Utils.intValue(photoContent.type),
                                Utils.intValue(photoContent.fileType),
                                photoContent.picBytes,
                                    Utils.intValue(photoContent.orientation));
                    }

                    break;
                case 3:
                    AudioContentModel audioContent = contentModel.audioContent;

                    if (audioContent != null) {
                        String audiourl = audioContent.mediaId;
                        try {
                            audiourl = MediaIdManager.transferToHttpUrl(audiourl);
                        } catch (MediaIdEncodingException e) {
                            e.printStackTrace();
                        }
                        // Type 3 passes the audio bytes, unlike the audio part built under type 5.
                        messageContent = new MessageContentImpl.AudioContentImpl(audiourl, Utils.longValue(
                                audioContent.duration), audioContent.audioVolumns,
                                audioContent.audioBytes);
                    }

                    break;
                case 4:
                    FileContentModel fileContent = contentModel.fileContent;

                    if (fileContent != null) {
                        String fileurl = fileContent.mediaId;
                        try {
                            fileurl = MediaIdManager.transferToHttpUrl(fileurl);
                        } catch (MediaIdEncodingException e) {
                            e.printStackTrace();
                        }
                        messageContent = new MessageContentImpl.FileContentImpl(
                                fileurl, Utils.longValue(fileContent.fileSize), fileContent.fileName,
                                    fileContent.fileType);
                    }

                    break;
                case 102:
                    List<AttachmentModel> attachments = contentModel.attachments;

                    if (attachments != null && !attachments.isEmpty()) {
                        // Only the first attachment is decoded; any further attachments are
                        // ignored.
                        AttachmentModel am = attachments.get(0);

                        if (am != null) {
                            String linkUrl = am.url;
                            try {
                                linkUrl = MediaIdManager.transferToHttpUrl(linkUrl);
                            } catch (MediaIdEncodingException e) {
                                e.printStackTrace();
                            }
                            Map<String, String> extension = am.extension;
                            // remove() strips the three link keys from the model's own extension
                            // map, so what remains is passed on as the link's extra data. Decoding
                            // the same model a second time would find these keys gone.
                            String title = extension == null ? null : extension.remove(LINK_TITLE);
                            String desc = extension == null ? null : extension.remove(LINK_TEXT);
                            String picUrl = extension == null ? null : extension.remove(LINK_PICURL);
                            try {
                                picUrl = MediaIdManager.transferToHttpUrl(picUrl);
                            } catch (MediaIdEncodingException e) {
                                e.printStackTrace();
                            }
                            messageContent = new MessageContentImpl.LinkedContentImpl(linkUrl, title,
                                    desc, picUrl, extension);
                        }
                    }

                    break;
                case 5:
                    // Type 5 yields a multi content with up to two parts, image then audio, taken
                    // from photoContent and audioContent. With neither present, the multi content
                    // is empty rather than null.
                    messageContent = new MessageContentImpl.MultiMessageContentImpl(5);

                    MessageContentImpl.MultiMessageContentImpl multi = (MessageContentImpl.MultiMessageContentImpl) messageContent;
                    photoContent = contentModel.photoContent;

                    if (photoContent != null) {
                        String photoUrl = photoContent.mediaId;
                        try {
                            photoUrl = MediaIdManager.transferToHttpUrl(photoUrl);
                        } catch (MediaIdEncodingException e) {
                            e.printStackTrace();
                        }
                        MessageContentImpl.ImageContentImpl single = new MessageContentImpl.ImageContentImpl(
                                photoUrl, Utils.longValue(photoContent.picSize), Utils.intValue(photoContent.type),
                                    Utils.intValue(photoContent.fileType), photoContent.picBytes,
                                    Utils.intValue(photoContent.orientation));

                        multi.add(single);
                    }

                    audioContent = contentModel.audioContent;

                    if (audioContent != null) {
                        String audioUrl = audioContent.mediaId;
                        try {
                            audioUrl = MediaIdManager.transferToHttpUrl(audioUrl);
                        } catch (MediaIdEncodingException e) {
                            e.printStackTrace();
                        }
                        // This audio part is built without audio bytes.
                        MessageContentImpl.AudioContentImpl single = new MessageContentImpl.AudioContentImpl(
                                audioUrl, Utils.longValue(audioContent.duration),
                                audioContent.audioVolumns);

                        multi.add(single);
                    }

                    break;
                default:
                    // No attachment list yields the type -1 placeholder. Otherwise the result is a
                    // multi content that keeps the outer type code and gets one part per non-null
                    // attachment, in list order.
                    attachments = contentModel.attachments;

                    if (attachments == null) {
                        messageContent = new MessageContentImpl(-1);
                    } else {
                        messageContent = new MessageContentImpl.MultiMessageContentImpl(type);
                        MessageContentImpl.MultiMessageContentImpl muti = (MessageContentImpl.MultiMessageContentImpl) messageContent;

                        for (AttachmentModel am : attachments) {
                            if (am == null) {
                                continue;
                            }

                            MessageContentImpl.MediaContentImpl anonymousSingle = null;
                            int amType = Utils.intValue(am.type);

                            // attachment types 102 and 16 carry link content, others are custom
                            if (amType == 102
                                    || amType == 16) {
                                String linkUrl = am.url;
                                try {
                                    linkUrl = MediaIdManager.transferToHttpUrl(linkUrl);
                                } catch (MediaIdEncodingException e) {
                                    e.printStackTrace();
                                }
                                Map<String, String> extension = am.extension;
                                String title = extension == null ? null : extension.remove(LINK_TITLE);
                                String desc = extension == null ? null : extension.remove(LINK_TEXT);
                                String picUrl = extension == null ? null : extension.remove(LINK_PICURL);
                                
                                try {
                                    picUrl = MediaIdManager.transferToHttpUrl(picUrl);
                                } catch (MediaIdEncodingException e) {
                                    e.printStackTrace();
                                }
                                
                                anonymousSingle = new MessageContentImpl.LinkedContentImpl(
                                        linkUrl, title, desc, picUrl, extension);
                            } else {
                                // Other attachment types become custom parts carrying both the
                                // outer type and the attachment type; the URL is passed as
                                // received, without transferToHttpUrl.
                                anonymousSingle = new MessageContentImpl.CustomMessageContentImpl(
                                        type, amType, am.url, Utils.longValue(am.size), am.extension);
                            }

                            muti.add(anonymousSingle);
                        }
                    }

                    break;
            }
        }

        return messageContent;
    }
    
    /**
     * Does nothing when either argument is null. The copy is shallow: content, mention map, local
     * extras and conversation are shared, not cloned. Private tag and extension are copied only
     * when copyPrivate is true. doAfter is not called here; forkChildMsg calls it after copying.
     */
    public static void copyMessage(MessageImpl src, MessageImpl target, boolean copyPrivate) {
        if (src != null && target != null) {
            target.mConversation = src.mConversation;
            target.mLocalId = src.mLocalId;
            target.mMid = src.mMid;
            target.mSenderId = src.mSenderId;
            target.mMessageType = src.mMessageType;
            target.mCreatorType = src.mCreatorType;
            target.mCreatedAt = src.mCreatedAt;
            target.mLastModify = src.mLastModify;
            target.mMessageStatus = src.mMessageStatus;
            target.mUnreadCount = src.mUnreadCount;
            target.mTotalCount = src.mTotalCount;
            target.mMessageContent = src.mMessageContent;
            
            if(copyPrivate) {
                target.mPrivateTag = src.mPrivateTag;
                target.mPrivateExtension = src.mPrivateExtension;
            }
            
            target.mTag = src.mTag;
            target.mExtension = src.mExtension;
            target.mIsRead = src.mIsRead;
            target.mAtOpenIds = src.mAtOpenIds;
            target.mLocalExtras = src.mLocalExtras;
            target.mTemplateId = src.mTemplateId;
            target.mFlag= src.mFlag;
            target.mRecallStatus = src.mRecallStatus;
            target.mSentLocalTime = src.mSentLocalTime;
        }
    }

    /**
     * Null-safe setter; a null message is ignored.
     */
    public static void setConversation(final MessageImpl message, ConversationImpl conv) {
        if (message != null) {
            message.mConversation = conv;
        }
    }

    /**
     * Null-safe setter; a null message is ignored.
     */
    public static void setCreatorType(final MessageImpl message, Message.CreatorType creatorType) {
        if (message != null) {
            message.mCreatorType = creatorType;
        }
    }

    /**
     * Returns null for a null message. The copy includes private fields, and the conversation must
     * be set after copyMessage, because copyMessage overwrites mConversation with the source's.
     * doAfter then runs on the finished copy.
     */
    public static MessageImpl forkChildMsg(final MessageImpl message, ConversationImpl conv) {
        if (message == null) {
            return null;
        } else {
            MessageImpl msg = MessageImpl.newInstance();

            MessageConverter.copyMessage(message, msg, true);
            MessageConverter.setConversation(msg, conv);

            msg.doAfter();

            return msg;
        }
    }
}
