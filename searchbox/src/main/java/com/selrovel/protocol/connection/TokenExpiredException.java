/*
 * Fixed-message IOException, shared by BaseConnection as TOKEN_EXPIRED_ERROR.
 */
package com.selrovel.protocol.connection;

import java.io.IOException;

public class TokenExpiredException extends IOException {
  public TokenExpiredException() {
    super("TokenExpiredException");
  }
}
