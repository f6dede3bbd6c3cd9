/*
 * Checked exception for media id encoding and decoding failures, built from a message or from a
 * cause.
 */
package com.selrovel.protocol.media;

public class MediaIdEncodingException extends Exception {

    public MediaIdEncodingException(String message) {
        super(message);
    }

    public MediaIdEncodingException(Throwable cause) {
        super(cause);
    }
}
