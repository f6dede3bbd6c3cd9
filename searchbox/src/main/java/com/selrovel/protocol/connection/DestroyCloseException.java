/*
 * IOException with the fixed message "DestroyCloseException", shared by BaseConnection as
 * DESTROY_ERROR.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 销毁连接异常
 *
 */
public class DestroyCloseException extends IOException {
    public DestroyCloseException() {
        super("DestroyCloseException");
    }
}
