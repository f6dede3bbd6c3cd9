/*
 * Runnable wrapper that lets the chat fragment's scrollToBottom be posted and run later.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

class ChatUpdateTask implements Runnable {
    final ChatFragment chatFragment;

    ChatUpdateTask(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void run() {
        chatFragment.scrollToBottom();
    }
}
