/*
 * Posted with a delay when the nickname dialog opens; it places the cursor at the end of the
 * nickname text and does nothing when the text is null.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

class SelectAllRunnable implements Runnable {

    final ChatImManagerFragment fragment;

    SelectAllRunnable(ChatImManagerFragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void run() {
        if (fragment.nicknameEdit.getText() != null) {
            fragment.nicknameEdit.setSelection(fragment.nicknameEdit.getText().length());
        }
    }
}
