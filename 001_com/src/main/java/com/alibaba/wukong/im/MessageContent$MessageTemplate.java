package com.alibaba.wukong.im;

/**
 * Template id strings for conversation events, of the same kind as the templateId passed to
 * buildTextMessage.
 */
public class MessageContent$MessageTemplate {

        public static final String QUIT_CONVERSATION = "im_quit_group";

        public static final String CREATE_CONVERSATION = "im_start_chat";
        // 创建加密会话
        public static final String CREATE_SECURED_CONVERSATION = "im_start_secured_chat";

        public static final String ADD_MEMBER = "im_add_member";

        public static final String REMOVE_MEMBER = "im_rm_member";

        public static final String CHANGE_GROUP_OWNER = "im_group_owner_changed";

        public static final String UPDATE_CONVERSATION_TITLE = "im_update_group_title";

    }
