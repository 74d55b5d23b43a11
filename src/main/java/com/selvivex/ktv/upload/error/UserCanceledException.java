/*
 * Unchecked exception with no message or fields; callers can tell it apart only by its type.
 */
package com.selvivex.ktv.upload.error;

public class UserCanceledException extends RuntimeException {
}
