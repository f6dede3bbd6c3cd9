/*
 * Thrown by setPending while the connection's connected flag is still false.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * 还未成功建立连接
 *
 */
public class NotYetConnectedException extends IOException {
  public NotYetConnectedException() {
    super("NotYetConnectedException");
  }
}
