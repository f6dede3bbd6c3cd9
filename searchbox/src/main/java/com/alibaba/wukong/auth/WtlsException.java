/*
 * An IOException subtype that carries only a message.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;

public class WtlsException extends IOException {
    public WtlsException(String message) {
        super(message);
    }
}
