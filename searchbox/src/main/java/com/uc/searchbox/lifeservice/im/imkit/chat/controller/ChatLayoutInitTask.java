/*
 * Computes the title margin and lays out the header views. It then gives halfListTop and
 * fullListTop, each truncated to int, to the animated layout as its open and close heights.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

class ChatLayoutInitTask implements Runnable {
    final ChatFragment chatFragment;

    ChatLayoutInitTask(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void run() {
        chatFragment.computeTitleMargin();
        chatFragment.layoutHeaderViews();
        chatFragment.animLayout.setOpenHeight((int) chatFragment.halfListTop);
        chatFragment.animLayout.setCloseHeight((int) chatFragment.fullListTop);
    }
}
