package com.alibaba.wukong.im;

import java.util.List;

/**
 * Extends MediaContent, so url() and size() apply as well. The duration is in milliseconds.
 */
public interface MessageContent$AudioContent extends MessageContent$MediaContent {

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
