/*
 * Collects RxJava helpers that run work on the io scheduler with results on the Android main
 * thread, delay a Single's subscription, run an action after a timer, and download a URL into a
 * file. The transformers are applied with compose. downloadFile streams the response body to disk,
 * emits the file once or an error, and deletes the partial file when the download fails or is
 * disposed.
 */
package com.selvivex.ktv.utils.rx;

import com.selvivex.ktv.utils.FileUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RxUtils {
  /**
   * Waits delay milliseconds, then runs action on the main thread; disposing the returned observer
   * before it fires cancels it. Timer errors and exceptions thrown by action are both swallowed.
   */
  public static DisposableObserver<Long> timerAndRun(long delay, Action action) {
    return Observable.timer(delay, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<Long>() {
          @Override
          public void onNext(Long tick) {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {
            try {
              action.run();
            } catch (Exception ignored) {
            }
          }
        });
  }

  /**
   * Upstream subscription work runs on io, and downstream callbacks arrive on the main thread.
   */
  public static <T> ObservableTransformer<T, T> schedulersTransformer() {
    return new ObservableTransformer<T, T>() {
      @Override public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  public static CompletableTransformer completableSchedulers() {
    return new CompletableTransformer() {
      @Override public CompletableSource apply(Completable upstream) {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  public static <T> SingleTransformer<T, T> singleSchedulers() {
    return new SingleTransformer<T, T>() {
      @Override
      public SingleSource<T> apply(Single<T> upstream) {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  /**
   * Delays the subscription to upstream rather than its result: a timer Single fires after delay
   * on scheduler, and only then is upstream subscribed. With a 500 ms delay, upstream work starts
   * about 500 ms later, and its value passes straight through.
   */
  public static <T> SingleTransformer<T, T> delaySingleOn(final long delay, final TimeUnit unit, final Scheduler scheduler) {
    return new SingleTransformer<T, T>() {
      @Override
      public SingleSource<T> apply(final Single<T> upstream) {
        return Single.just(1).delay(delay, unit, scheduler).flatMap(new Function<Integer, SingleSource<? extends T>>() {
          @Override
          public SingleSource<? extends T> apply(Integer integer) throws Exception {
            return upstream;
          }
        });
      }
    };
  }

  public static <T> SingleTransformer<T, T> delaySingle(long delay, TimeUnit unit) {
    return delaySingleOn(delay, unit, Schedulers.io());
  }

  public static Observable<File> downloadFile(final String url, final File file) {
    // Bad arguments fail the stream rather than throwing at the call site.
    if (url == null || file == null) return Observable.error(new IllegalArgumentException("url or file must not be null"));
    // An existing file is returned as is, with no download and no check of its contents.
    if (file.exists()) return Observable.just(file);
    // Nothing touches the network until subscription, and each subscription opens its own
    // connection.
    return Observable.defer(new Callable<ObservableSource<? extends File>>() {
      @Override
      public ObservableSource<? extends File> call() throws Exception {
        return Observable.create(new ObservableOnSubscribe<File>() {
          @Override
          public void subscribe(ObservableEmitter<File> emitter) {
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
              URL targetUrl = new URL(url);
              conn = (HttpURLConnection) targetUrl.openConnection();
              // Read and connect each time out after 10000 ms; a timeout lands in the catch block
              // and fails the stream.
              conn.setReadTimeout(10000);
              conn.setConnectTimeout(10000);
              in = conn.getInputStream();
              out = new FileOutputStream(file);
              byte[] buffer = new byte[1024 * 4];
              int n = 0;
              // Disposal is checked before every read, so cancelling stops the copy within one
              // 4096-byte chunk; read returns -1 at the end of the stream.
              while (!emitter.isDisposed() && -1 != (n = in.read(buffer))) {
                out.write(buffer, 0, n);
              }
              // Emits the file only if the subscriber is still there; a download cancelled
              // mid-loop is deleted without being reported.
              if (!emitter.isDisposed()) {
                emitter.onNext(file);
                emitter.onComplete();
              } else {
                FileUtils.closeQuietly(out);
                file.delete();
              }
            } catch (Exception e) {
              // A disposed subscriber gets no error, but the partial file is deleted either way.
              if (!emitter.isDisposed()) emitter.onError(e);
              try {
                file.delete();
              } catch (Exception ignored) {

              }
            } finally {
              // Releases the connection and both streams on every path: success, failure or
              // disposal.
              if (conn != null) conn.disconnect();
              FileUtils.closeQuietly(in);
              FileUtils.closeQuietly(out);
            }
          }
        });
      }
    });
  }
}
