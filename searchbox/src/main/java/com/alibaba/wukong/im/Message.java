/*
 * Declares the message entity of the IM API: accessors for identity, conversation, sender, status
 * and content, plus read-receipt queries, extension updates, sending, recall and deletion. Methods
 * that take a Callback return void and hand their result to it, while plain accessors return
 * values directly. Each of the four nested enums maps a state to an integer code with typeValue
 * and back with fromValue, which returns UNKNOWN for any unmatched code. Messages are Serializable
 * and Comparable to each other.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 消息实体接口<br>
 *
 */
public interface Message extends Serializable, Comparable<Message> {

    /**
     * 返回消息ID<br>　
     * @return
     */
    long messageId();

    /**
     * 返回会话{@link com.alibaba.wukong.im.Conversation} <br>
     * @return
     */
    Conversation conversation();

    /**
     * 返回消息类型{@link com.alibaba.wukong.im.Message.MessageType}<br>　
     * @return
     */
    Message.MessageType messageType();

    /**
     * 返回消息状态{@link com.alibaba.wukong.im.Message.MessageStatus}<br>　
     * @return
     */
    Message.MessageStatus status();

    /**
     * 返回消息创建时间(unix, ms)<br>　
     * @return
     */
    long createdAt();

    /**
     * 返回发送方的uid<br>　
     * @return
     */
    long senderId();

    /**
     * 返回消息的creatorType类型<br>　
     * @return
     */
    Message.CreatorType creatorType();

    /**
     * 返回 是否是@自己的消息 <br>
     *
     * @return true 是 false 否
     */
    boolean isAt();

    /**
     * 返回消息中@的用户openId及对应名称<br>
     *
     * @return
     */
    Map<Long, String> atOpenIds();

    /**
     * 返回 {@link com.alibaba.wukong.im.MessageContent} <br>　
     * @return
     */
    MessageContent messageContent();

    /**
     * 返回消息接收者总数<br>
     *
     * @return
     */
    int receiverCount();

    /**
     * 返回 未读人数<br>
     *
     * @return 未读人数
     */
    int unReadCount();

    /**
     * 返回已读<br>
     *
     * @return
     */
    boolean iHaveRead();

    /**
     * 返回消息接收者全部已读<br>
     *
     * @return 消息接收者全部已读 true 未全部已读 false
     */
    boolean allReceiversRead();

    /**
     *  标记消息已读<br>
     */
    void read();


    /**
     * 获取消息回执<br>
     *
     * @param callback 回调 {@link com.alibaba.wukong.im.MessageReceiver} 列表
     */
    void messageReceivers(Callback<List<MessageReceiver>> callback);

    /**
     * 获取群成员未读列表<br>
     *
     * @param callback 回调 {@link com.alibaba.wukong.im.MessageReceiver} 列表
     */
    void unreadMembers(Callback<List<MessageReceiver>> callback);

    /**
     * 更新全局extension<br>
     *
     * @param extension
     */
    void updateExtension(Map<String, String> extension);

    /**
     * 根据extKey和extValue，更新消息的私有extension<br>
     *
     * @param extKey
     * @param extValue
     */
    @Deprecated
    void updatePrivateExtension(String extKey, String extValue);

    /**
     * 返回该消息指定key的ext值<br>
     *
     * @param ext
     */
    String extension(String ext);

    /**
     * 返回该消息指定key的私有ext值<br>
     *
     * @param ext
     */
    String privateExtension(String ext);

    /**
     * 更新本端扩展字段<br>
     *
     * @param extension
     */
    void updateLocalExtras(Map<String, String> extension);

    /**
     * 返回本地扩展列表<br>
     *
     * @return
     */
    Map<String, String> localExtras();


    /**
     * Both offset methods take a CreatorType. compareOffset yields an Integer through its
     * callback, and getOffsetMessage yields a Message.
     */
    void compareOffset(Message fromMessage, Message.CreatorType creatorType, Callback<Integer> callback);

    void getOffsetMessage(int offset, Message.CreatorType creatorType, boolean desc, Callback<Message> callback);

    /**
     * 获取消息音频流控制器<br>
     *
     * @return
     */
    AudioStreamController getAudioStreamController();

    /**
     * 发送消息<br>
     */
    void sendTo(Conversation sendToConversation, Callback<Message> callback);

    void recallMessage(Callback<Void> callback);

    /**
     * canRecall answers synchronously, while recallMessage reports through a Callback<Void>, so a
     * successful recall carries no value.
     */
    boolean canRecall();

    /**
     * Takes the recall status as a raw int; no enum in this interface maps its values.
     */
    void updateLocalRecallStatus(int localRecallStatus);

    String localId();

    void updatePrivateTag(long tag);

    int sendProgress();

    public long tag();

    public long privateTag();

    /**
     * Deletion also reports through a Callback<Void>; there is no synchronous delete.
     */
    public void delete(Callback<Void> callback);

    /**
     * Returns a plain int, unlike status(), which returns a MessageStatus.
     */
    int recallStatus();

    /**
     * Uses code 1 for SELF, 2 for SYSTEM and -1 for UNKNOWN. compareOffset and getOffsetMessage
     * also take this type.
     */
    public enum CreatorType {
        /**
         * 1 用户
         */
        SELF(1),
        /**
         * 2 系统
         */
        SYSTEM(2),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        CreatorType(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * Uses the same linear lookup as the other enums here: fromValue(2) gives SYSTEM and
         * fromValue(0) gives UNKNOWN, never null.
         */
        public static CreatorType fromValue(int typeValue) {

            for (CreatorType type : CreatorType.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Codes run from 1 to 4, so OFFLINE through DELETED stay distinct from UNKNOWN at -1.
     */
    public enum MessageStatus {
        /**
         * 1 离线
         */
        OFFLINE(1),
        /**
         * 2 发送中
         */
        SENDING(2),
        /**
         * 3 已发送
         */
        SENT(3),
        /**
         * 4 已删除
         */
        DELETED(4),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        MessageStatus(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * fromValue(3) gives SENT; fromValue(5) finds no match and gives UNKNOWN.
         */
        public static MessageStatus fromValue(int typeValue) {

            for (MessageStatus type : MessageStatus.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * The codes are 1 and 3 with nothing at 2, so fromValue(2) returns UNKNOWN.
     */
    public enum MessageType {
        /**
         * 1 普通消息
         */
        COMMON(1),
        /**
         * 3 静默消息
         */
        SILENT(3),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        MessageType(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        public static MessageType fromValue(int typeValue) {

            for (MessageType type : MessageType.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Unlike the other enums, 0 is a real code here, so fromValue(0) returns UNDELIVERED rather
     * than UNKNOWN. MessageReceiver.readStatus returns this type.
     */
    public enum ReadStatus {
        /**
         * 0 未送达
         */
        UNDELIVERED(0),
        /**
         * 1 未读
         */
        UNREAD(1),
        /**
         * 2 已读
         */
        READ(2),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        ReadStatus(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        public static ReadStatus fromValue(int typeValue) {

            for (ReadStatus type : ReadStatus.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
}
