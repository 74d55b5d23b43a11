/*
 * Runs a Runnable on the main thread after a delay; disposing the returned Disposable first
 * cancels it.
 */
package com.selvivex.ktv.ext.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

fun Runnable.runDelayed(millSec: Long): Disposable {
    // The error callback also calls run(), so a timer error still runs the task.
    return Observable.timer(millSec, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ run() }, { run() })
}
