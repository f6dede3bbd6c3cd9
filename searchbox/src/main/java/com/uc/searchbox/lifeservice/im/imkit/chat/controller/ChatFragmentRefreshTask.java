/*
 * Runnable that, when run, tells the given fragment's message adapter to redraw its rows from the
 * current list.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

class ChatFragmentRefreshTask implements Runnable {
    final ChatFragment chatFragment;

    ChatFragmentRefreshTask(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        chatFragment.messageAdapter.notifyDataSetChanged();
    }
}
