/*
 * Unchecked exception whose only state is the message passed to its single constructor.
 */
package com.selvivex.ktv.upload.error;

public class QiniuUploadError extends RuntimeException {
    public QiniuUploadError(String message) {
        super(message);
    }
}
