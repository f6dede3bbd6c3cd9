/*
 * IOException with the fixed message "DieException", shared by BaseConnection as DIE_ERROR.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

public class DieException extends IOException {
    public DieException() {
        super("DieException");
    }
}
