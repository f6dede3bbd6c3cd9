/*
 * Runnable wrapper that lets the system chat fragment's scrollToBottom be posted to a handler and
 * run later.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

class SystemChatUpdateTask implements Runnable {
    final SystemChatFragment systemChatFragment;

    SystemChatUpdateTask(SystemChatFragment fragment) {
        systemChatFragment = fragment;
    }

    @Override
    public void run() {
        systemChatFragment.scrollToBottom();
    }
}
