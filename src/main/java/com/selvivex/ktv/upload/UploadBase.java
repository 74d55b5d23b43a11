/*
 * Abstract generic base for uploads that adds no members to the listener type it extends.
 */
package com.selvivex.ktv.upload;

import com.selvivex.ktv.api.request.ActivityResponseListener;

public abstract class UploadBase<T> extends ActivityResponseListener<T> {
}
