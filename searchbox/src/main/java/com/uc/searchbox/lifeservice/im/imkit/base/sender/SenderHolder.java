package com.uc.searchbox.lifeservice.im.imkit.base.sender;

import com.uc.searchbox.lifeservice.im.imkit.base.ImSessionManager;

/**
 * <p>Easy to implements singleton pattern without lock.</p>
 *
 */
class SenderHolder {

    /**
     * The JVM initializes this class once, on first use, without any lock.
     */
    public static ImSessionManager instance = new MediaMessageSender();

}
