/*
 * Sorts RxJava Completable errors into one ApiCommonError callback. Cancellations are dropped, an
 * ApiCommonError passes through as is, and a VolleyError is wrapped. Any other throwable is
 * wrapped through a VolleyError built from its message.
 */
package com.selvivex.ktv.utils.rx;

import com.android.volley.error.VolleyError;
import com.selvivex.ktv.models.ApiCommonError;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.concurrent.CancellationException;

public abstract class ApiCompletableObserver extends DisposableCompletableObserver {
  /**
   * Returns an observer whose completion and API-error callbacks both do nothing, for callers that
   * ignore the outcome.
   */
  public static ApiCompletableObserver create() {
    return new ApiCompletableObserver() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onApiError(ApiCommonError error) {

      }
    };
  }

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

  public void onApiError(ApiCommonError error) {
    error.defaultTreatError();
  }
}
