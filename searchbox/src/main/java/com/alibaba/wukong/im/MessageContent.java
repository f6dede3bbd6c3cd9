/*
 * Defines the content a message carries as a family of interfaces keyed by the int from type().
 * They cover text, media with a url and size, and the audio, image, file, linked and custom media
 * subtypes, plus a container for several contents. A reader matches type() against
 * MessageContentType before treating content as one subinterface. Type codes, file-type codes and
 * template names are plain static constants rather than enums, so no lookup maps an unlisted code
 * to UNKNOWN.
 */
package com.alibaba.wukong.im;

import java.util.Map;
import java.util.List;
import java.io.Serializable;

/**
 * 消息内容接口<br>
 *
 */
public interface MessageContent extends Serializable {

    /**
     * 多媒体消息类型<br>
     * 根据不同的value可以转换为不同的子类型实体接口进行处理<br>
     *
     * @return {@link com.alibaba.wukong.im.MessageContent.MessageContentType}<br>
     */
    int type();

    /**
     * Base for AudioContent, CustomMessageContent, FileContent, ImageContent and LinkedContent,
     * which all inherit url and size from it.
     */
    public interface MediaContent extends MessageContent {

        /**
         * 媒体资源的url<br>
         *
         * @return url
         */
        String url();

        /**
         * 媒体文件大小<br>
         *
         * @return 媒体文件大小
         */
        long size();

    }

    public interface AudioContent extends MessageContent.MediaContent {

        /**
         * 语音文件的二进制文件<br>
         *
         * @return 语音文件的二进制文件
         */
        public byte[] getData();

        /**
         * 语音时长(单位ms)<br>
         *
         * @return
         */
        public long duration();

        /**
         * 音量包络<br>
         * 音量包络是以一个音量值列表的方式承载声音的采样。<br>
         * 示例：[35, 87, 91, 99, 98, 88]
         *
         * @return 音量包络
         */
        public List<Integer> volumns();
    }

    /**
     * Its customType is separate from type(). buildCustomMessageContent in MessageBuilder takes
     * both a customType and a mediaType.
     */
    public interface CustomMessageContent extends MessageContent.MediaContent {

        /**
         * 自定义消息的子类型 <br>
         *
         * @return int <br>
         */
        int customType();

        /**
         * 自定义消息中的扩展信息<br>
         *
         * @return Map<String, String> <br>
         */
        Map<String, String> extension();
    }

    public interface FileContent extends MessageContent.MediaContent {

        /**
         * 文件名称<br>
         *
         * @return 文件名称
         */
        public String fileName();

        /**
         * 文件类型，用户可以自定<br>
         *
         * @return 文件类型，用户可以自定
         */
        public String fileType();

    }

    /**
     * Plain int constants, not an enum. ImageContent.fileType and buildImageMessage pass them as
     * bare ints, so any value outside -1 to 4 simply has no name here.
     */
    public class FileType {
            public static final int UNKNOWN = -1;

            public static final int WEBP = 1;

            public static final int PNG = 2;

            public static final int JPG = 3;

            public static final int GIF = 4;
        }

    /**
     * fileType() returns a MessageContent.FileType code.
     */
    public interface ImageContent extends MessageContent.MediaContent {

        /**
         * 获取图片类型<br>
         *
         * @return {@link com.alibaba.wukong.im.MessageContent.FileType} <br>
         */
        int fileType();

        /**
         * Unlike fileType, picType has no named constants here.
         */
        int picType();

        /**
         * 获取图片缓存 <br>
         *
         * @return byte[] <br>
         */
        byte[] getData();

        /**
         * 获取图片的旋转方向 <br>
         *
         * @return int <br>
         */
        int getOrientation();

        /**
         * 图片宽度<br>
         *
         * @return
         */
        int getWidth();

        /**
         * 图片高度<br>
         *
         * @return
         */
        int getHeight();
    }

    public interface LinkedContent extends MessageContent.MediaContent {

        /**
         * 超链接消息的标题<br>
         *
         * @return
         */
        String title();

        /**
         * 超链接消息的描述<br>
         *
         * @return
         */
        String text();

        /**
         * 超链接消息的封面url<br>
         *
         * @return
         */
        String picUrl();

        /**
         * 超链接消息的扩展字段<br>
         *
         * @return
         */
        Map<String, String> extension();

    }

    /**
     * Codes 1 to 4 cover text, image, audio and file, LINKED is 102 and UNKNOWN is -1. Because of
     * that gap, a range check such as type <= 4 would exclude linked content.
     */
    public class MessageContentType {
        public static final int UNKNOWN = -1;

        public static final int TEXT = 1;

        public static final int IMAGE = 2;

        public static final int AUDIO = 3;

        public static final int FILE = 4;

        public static final int LINKED = 102;

    }

    /**
     * Template names are Strings, so comparing them with a templateId needs equals rather than ==.
     */
    public class MessageTemplate {

        public static final String QUIT_CONVERSATION = "im_quit_group";

        public static final String CREATE_CONVERSATION = "im_start_chat";
        // 创建加密会话
        public static final String CREATE_SECURED_CONVERSATION = "im_start_secured_chat";

        public static final String ADD_MEMBER = "im_add_member";

        public static final String REMOVE_MEMBER = "im_rm_member";

        public static final String CHANGE_GROUP_OWNER = "im_group_owner_changed";

        public static final String UPDATE_CONVERSATION_TITLE = "im_update_group_title";

    }

    /**
     * contents() accepts any MessageContent, including another MultiMessageContent, so code
     * walking it must allow for nesting.
     */
    public interface MultiMessageContent extends MessageContent {

        void add(MessageContent messageContent);

        void remove(MessageContent messageContent);

        List<MessageContent> contents();

        int size();

    }

    /**
     * Text content does not extend MediaContent, so it has no url or size.
     */
    public interface TextContent extends MessageContent {

        /**
         * 文本消息内容，直接展示即可<br>
         *
         * @return 文本消息内容
         */
        String text();

        /**
         * 消息模板id<br>
         *
         * @return
         */
        String templateId();

        /**
         * 自定义模板数据<br>
         *
         * @return
         */
        List<String> templateData();
    }
}
