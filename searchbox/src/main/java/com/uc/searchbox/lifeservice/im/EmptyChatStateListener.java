package com.uc.searchbox.lifeservice.im;

/**
 * Told when an IM relogin starts and when it has finished; both do nothing unless overridden.
 */
public class EmptyChatStateListener {

    public void onStart() {
    }

    public void onFinish() {
    }
}
