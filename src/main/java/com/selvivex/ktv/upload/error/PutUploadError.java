/*
 * Unchecked exception whose only state is the message passed to its single constructor.
 */
package com.selvivex.ktv.upload.error;

public class PutUploadError extends RuntimeException {
    public PutUploadError(String message) {
        super(message);
    }
}
