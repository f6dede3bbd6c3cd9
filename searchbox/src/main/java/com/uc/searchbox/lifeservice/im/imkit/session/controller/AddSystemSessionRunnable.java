/*
 * Runnable that adds one system session to the login fragment's list adapter;
 * LoginSystemChatCallback posts it to the fragment's layout view so the adapter change runs on the
 * UI thread.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;

class AddSystemSessionRunnable implements Runnable {

    public void run() {
        systemListener.fragment.adapter.addSession(systemSession);
    }

    final LoginSystemChatCallback systemListener;
    final SystemSession systemSession;

    AddSystemSessionRunnable(LoginSystemChatCallback systemChatCallback, SystemSession session) {
        systemListener = systemChatCallback;
        systemSession = session;
    }
}
