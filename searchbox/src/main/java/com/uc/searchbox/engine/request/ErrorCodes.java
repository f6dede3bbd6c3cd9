package com.uc.searchbox.engine.request;

/**
 * Local texts for API error codes. The client keeps none, so each code keeps the server's message.
 */
public class ErrorCodes {

    public static String getMessage(int code) {
        return null;
    }
}
