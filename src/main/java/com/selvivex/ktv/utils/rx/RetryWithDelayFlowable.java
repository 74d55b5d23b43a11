/*
 * Builds the Flowable.retryWhen handler that resubscribes a failed source after a fixed delay, up
 * to a set count. Each error becomes either one delayed item, which triggers a resubscribe, or the
 * error itself, which terminates the stream.
 */
package com.selvivex.ktv.utils.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

public class RetryWithDelayFlowable implements Function<Flowable<Throwable>, Publisher<?>> {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * Kept per instance and never reset, so every error this instance sees, from any subscription,
     * draws on the same budget.
     */
    private int retryCount;

    public RetryWithDelayFlowable(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public Publisher<?> apply(final Flowable<Throwable> errors) throws Exception {
        return errors
                .flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(final Throwable error) throws Exception {
                        // Re-emit after the delay until the retry limit is reached.
                        if (retryCount++ < maxRetries) {
                            // The post-increment compares the old count: with maxRetries 2, errors
                            // at count 0 and 1 retry, and the third error passes through.
                            return Flowable.just(1)
                                    .delay(delayMillis, TimeUnit.MILLISECONDS);
                        } else {
                            // Max retries hit. Just pass the error along.
                            return Flowable.error(error);
                        }
                    }
                });
    }
}
