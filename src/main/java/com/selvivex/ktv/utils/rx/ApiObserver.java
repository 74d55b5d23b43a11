/*
 * Routes every Observable error into onApiError as an ApiCommonError, wrapping a VolleyError or,
 * for other throwables, a VolleyError built from the message.
 */
package com.selvivex.ktv.utils.rx;

import com.android.volley.error.VolleyError;
import com.selvivex.ktv.models.ApiCommonError;

import io.reactivex.observers.DisposableObserver;

public abstract class ApiObserver<T> extends DisposableObserver<T> {
  @Override
  public void onError(Throwable e) {
    // Unlike the Single and Completable observers, this does not skip CancellationException, and
    // onError stays overridable.
    if (e instanceof ApiCommonError) {
      onApiError((ApiCommonError) e);
    } else if (e instanceof VolleyError){
      onApiError(new ApiCommonError((VolleyError) e));
    } else {
      onApiError(new ApiCommonError(new VolleyError(e.getMessage())));
    }
  }

  @Override
  public void onComplete() {

  }

  public void onApiError(ApiCommonError error) {
    error.defaultTreatError();
  }
}
