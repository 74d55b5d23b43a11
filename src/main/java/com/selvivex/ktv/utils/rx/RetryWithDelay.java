/*
 * Builds the handler for Observable.retryWhen that retries a failed source after a fixed delay, up
 * to a set count. Each upstream error maps either to one delayed item, which makes retryWhen
 * resubscribe, or to that same error, which ends the stream.
 */
package com.selvivex.ktv.utils.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counted per instance and never reset, so one instance spends a single budget across every
     * error it receives, including errors from separate subscriptions.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public ObservableSource<?> apply(final Observable<Throwable> errors) throws Exception {
        return errors
                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final Throwable error) throws Exception {
                        // Re-emit after the delay until the retry limit is reached.
                        if (retryCount++ < maxRetries) {
                            // With maxRetries 3, the first three errors (count 0, 1, 2) each wait
                            // delayMillis and then retry; the fourth error fails the stream.
                            return Observable.just(1)
                                    .delay(delayMillis, TimeUnit.MILLISECONDS);
                        } else {
                            // Max retries hit. Just pass the error along.
                            return Observable.error(error);
                        }
                    }
                });
    }
}
