/*
 * Checked exception that carries a numeric error code and an error text as public fields.
 */
package com.selvivex.ktv.taskqueue;

public class TaskError extends Exception {

  public int errorCode;
  public String error;

  public TaskError(int errorCode, String error) {
    this.errorCode = errorCode;
    this.error = error;
  }
}
