/*
 * Runnable that puts the description editor's cursor at the end of the service content, capped at
 * 200: content of 250 characters places it at 200, and content of 50 places it at 50.
 */
package com.uc.searchbox.lifeservice.fragment;

class PostServiceSelectionRunnable implements Runnable {
    final PostServiceFragment postServiceFragment;

    PostServiceSelectionRunnable(PostServiceFragment postServiceFragment) {
        this.postServiceFragment = postServiceFragment;
    }

    @Override
    public void run() {
        int index = postServiceFragment.service.serviceContent.length();
        if(index > 200) {
            index = 200;
        }
        postServiceFragment.descEdit.setSelection(index);
    }
}
