package com.garvitor.ibody.common;

/**
 * A failure that carries an error code: the server's envelope code, or the app's own ("1" storage,
 * "4" bad input, "2000xx" Bluetooth, "3000xx" USB).
 */
public class ExecWithErrorCode extends Exception {

  private final String errorCode;

  public ExecWithErrorCode(String errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public ExecWithErrorCode(String errorCode, String message, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  public String getErrorCode() {
    return errorCode;
  }
}
