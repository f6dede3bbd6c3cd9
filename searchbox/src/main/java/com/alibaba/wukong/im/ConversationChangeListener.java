package com.alibaba.wukong.im;

import java.util.List;

/**
 * Conversation Change Listener.
 * 
 */
public abstract class ConversationChangeListener {
    
    /**
     * Change title event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onTitleChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change icon event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onIconChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change status event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onStatusChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change the latest message event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onLatestMessageChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change unread count event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onUnreadCountChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change draft event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onDraftChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change tag event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onTagChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change extension event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onExtensionChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change at-me status event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onAtMeStatusChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change local extras event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onLocalExtrasChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change notification event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onNotificationChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change top event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onTopChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change member count event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onMemberCountChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change notification sound event for conversations.
     * 
     * @param conversations Conversation list.
     */
    public void onNotificationSoundChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change user's authority in this group conversation.
     * 
     * @param conversations Conversation list.
     */
    public void onAuthorityChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change user's typing status in this conversation.
     * 
     * @param conversation This conversation.
     * @param command Typing command
     * @param type Typing type
     */
    public void onTypingEvent(Conversation conversation, Conversation.TypingCommand command,
            Conversation.TypingType type) {
    }
    
    /**
     * Change group's member limit.
     * 
     * @param conversations Conversation list.
     */
    public void onMemberLimitChanged(List<Conversation> conversations) {
    }
    
    /**
     * Change group's level.
     * 
     * @param conversations Conversation list.
     */
    public void onGroupLevelChanged(List<Conversation> conversations) {
    }
    
    /**
     * Clear message of this conversation.
     * 
     * @param conversations Conversation list.
     */
    public void onClearMessage(List<Conversation> conversations) {
    }
    
    /**
     * Change user's extension of a group conversation.
     * 
     * @param conversations Conversation list.
     */
    public void onPrivateExtensionChanged(List<Conversation> conversations) {
    }
    
}
