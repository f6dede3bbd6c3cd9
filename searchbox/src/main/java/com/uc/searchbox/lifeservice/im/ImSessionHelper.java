package com.uc.searchbox.lifeservice.im;

/**
 * Keeps the IM engine of a page running.
 */
public class ImSessionHelper {

    public static void checkSession() {
        ImHelper.reinitImEngineIfNeeded();
    }
}
