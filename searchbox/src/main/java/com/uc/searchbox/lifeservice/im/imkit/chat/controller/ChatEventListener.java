package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

/**
 * 聊天Event
 *
 */
public interface ChatEventListener {
}
