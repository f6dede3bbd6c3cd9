/*
 * Confirm callback that resends the system message held by its owning click listener, reading the
 * message through the owner at confirm time.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import com.uc.searchbox.lifeservice.im.util.ConfirmCallback;

class SystemResendCallback implements ConfirmCallback {
    final SendSystemClickListener owner;

    SystemResendCallback(SendSystemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.message.resendMessage();
    }
}
