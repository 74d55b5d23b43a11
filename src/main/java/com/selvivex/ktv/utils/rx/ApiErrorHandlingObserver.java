/*
 * Does for a Single what ApiCompletableObserver does for a Completable: onError is final, skips
 * CancellationException, and turns every other error into an ApiCommonError.
 */
package com.selvivex.ktv.utils.rx;

import com.android.volley.error.VolleyError;
import com.selvivex.ktv.models.ApiCommonError;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.concurrent.CancellationException;

public abstract class ApiErrorHandlingObserver<T> extends DisposableSingleObserver<T> {
  @Override
  public final void onError(Throwable e) {
    if (e instanceof  CancellationException) {
      // ignore
    } else if (e instanceof ApiCommonError) {
      onApiError((ApiCommonError) e);
    } else if (e instanceof VolleyError) {
      onApiError(new ApiCommonError((VolleyError) e));
    } else {
      onApiError(new ApiCommonError(new VolleyError(e.getMessage())));
    }
  }

  /**
   * The default hands the error to defaultTreatError; override this to handle it yourself.
   */
  public void onApiError(ApiCommonError error) {
    error.defaultTreatError();
  }
}
