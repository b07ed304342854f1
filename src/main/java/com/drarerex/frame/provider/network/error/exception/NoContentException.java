/*
 * Unchecked exception whose getMessage returns the message string passed to the constructor.
 */
package com.drarerex.frame.provider.network.error.exception;

public class NoContentException extends RuntimeException {

  private String message;

  public NoContentException(int code, String message) {
    this.message=message;
  }

  @Override public String getMessage() {
    return message;
  }
}
