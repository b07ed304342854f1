/*
 * Checked IOException that carries the given message as its detail message.
 */
package com.drarerex.frame.provider.network.error.exception;

import java.io.IOException;

public class ResponseException extends IOException {
  public ResponseException(int code, String message) {
    super(message);
  }
}
