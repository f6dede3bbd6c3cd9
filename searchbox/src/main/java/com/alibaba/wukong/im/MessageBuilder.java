package com.alibaba.wukong.im;

import java.util.List;
import java.util.Map;

/**
 * 消息建造接口<br>
 *
 */
public interface MessageBuilder {

    /**
     * 构造文本消息<br>
     *
     * @param text
     * @return
     */
    Message buildTextMessage(String text);

    /**
     * 构造指定@用户的文本消息<br>
     *
     * <pre>
     * 消息内容中包含@用户占位符，参数members里包含占位符对应的用户openId和用户名等信息.
     * </pre>
     *
     * @param text
     * @param members
     * @return
     */
    Message buildTextMessage(String text, Map<Long, String> members);

    /**
     * 构造模板消息<br>
     *
     * @param text
     * @param templateId
     *            模板Id
     * @param templateData
     *            模板数据
     * @return
     */
    Message buildTextMessage(String text, String templateId, List<String> templateData);

    /**
     * 构造图片消息<br>
     *
     * @param url
     *            图片url
     * @return
     */
    Message buildImageMessage(String url);

    /**
     * 构造图片消息<br>
     *
     * @param url
     *            图片url
     * @param size
     *            图片大小
     * @param fileType
     *            {@link com.alibaba.wukong.im.MessageContent.FileType}<br>
     * @return
     */
    Message buildImageMessage(String url, long size, int fileType);

    /**
     * 构造图片消息<br>
     *
     * @param url
     *            图片url
     * @param size
     *            图片大小
     * @param fileType
     *            {@link com.alibaba.wukong.im.MessageContent.FileType}<br>
     * @param picType
     *            图片类型
     * @return
     */
    Message buildImageMessage(String url, long size, int fileType, int picType);

    /**
     * 构造文件消息<br>
     *
     * @param url
     *            文件的url
     * @param size
     *            文件大小
     * @param fileName
     *            文件名
     * @param fileType
     *            用户可以自定
     * @return
     */
    Message buildFileMessage(String url, long size, String fileName, String fileType);

    /**
     * 构造语音消息<br>
     *
     * @param filePath
     *            语音文件的本地路径
     * @return
     */
    Message buildAudioMessage(String filePath);

    /**
     * 构造语音消息<br>
     *
     * @param filePath
     *            语音文件的本地路径
     * @param silent
     *            是否静默发送
     * @return
     */
    Message buildAudioMessage(String filePath, boolean silent);

    /**
     * 构造语音消息<br>
     *
     * @param  filePath
     *            语音文件的本地路径
     * @param duration
     *            语音时长, 单位ms
     * @param volumes
     *            音量包络
     * @return
     */
    Message buildAudioMessage(String filePath, long duration, List<Integer> volumes);

    /**
     * 添加消息属性<br>
     *
     * @param msg
     * @param attribute
     * @return
     */
    Message appendAttributes(Message msg, int attribute);

    /**
     * 添加消息属性<br>
     *
     * @param msg
     * @param attribute
     * @param attributes
     * @return
     */
    Message appendAttributes(Message msg, long attribute, Map<String, String> attributes);

    /**
     * 添加消息的创建者类型<br>
     *
     * @param msg
     * @param creatorType
     * @return
     */
    Message appendAttributes(Message msg, Message.CreatorType creatorType);

    /**
     * 添加消息的xpn信息<br>
     *
     * @param msg
     * @param xpnInfo
     * @return
     */
    Message appendAttributes(Message msg, XPNInfo xpnInfo);

    /**
     * 创建自定义消息 <br>
     *
     * @param customType   自定义消息的子类型
     * @param contentList 消息体列表
     * @return
     */
    Message buildCustomMessage(int customType, List<MessageContent.CustomMessageContent> contentList);

    /**
     * 创建自定义媒体消息的一段内容{@link com.alibaba.wukong.im.MessageContent.CustomMessageContent}<br>
     *
     * @param customType     自定义消息本身的子类型
     * @param mediaType      自定义消息里媒体消息的类型
     * @param url            媒体资源的url
     * @param size           媒体文件大小
     * @param customContents 媒体文件键值对，如图片的width/height，语音的duration,volumes等
     * @return
     */
    MessageContent.CustomMessageContent buildCustomMessageContent(int customType, int mediaType, String url, long size, Map<String, String> customContents);

    /**
     * 创建链接消息<br>
     *
     * @param title
     *            标题
     * @param text
     *            描述
     * @param picUrl
     *            封面地址
     * @param url
     *            链接地址
     */
    Message buildLinkedMessage(String title, String text, String picUrl, String url);

    /**
     * 创建链接消息(应用消息)<br>
     *
     * @param title
     *            标题
     * @param text
     *            描述
     * @param picUrl
     *            封面地址
     * @param url
     *            链接地址
     * @param extension
     *            额外的字段， 如布局等
     */
    Message buildLinkedMessage(String title, String text, String picUrl, String url, Map<String, String> extension);

    /**
     * 构建多媒体消息<br>
     *
     * @param content
     *            子类型参考 {@link MessageContent#type()}
     * @return
     */
    Message buildMessage(MessageContent content);

}
