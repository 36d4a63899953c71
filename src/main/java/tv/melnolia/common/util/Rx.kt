/*
 * There is one extension per RxJava source type, each with the same chain: subscribeOn io,
 * observeOn main, then subscribe with the caller's handler and the shared Timber logger for
 * errors. The last, plain function takes its own error and completion handlers instead.
 */
package tv.melnolia.common.util

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/*
 * Subscriptions that do their work on the io scheduler, deliver on the main thread and log an
 * error instead of crashing with it.
 */

private val logError: (Throwable) -> Unit = { Timber.e(it) }

/**
 * Completion of the Observable calls nothing.
 */
fun <T : Any> Observable<T>.subscribeSafe(onNext: (T) -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, logError)

/**
 * Completion of the Flowable calls nothing.
 */
fun <T : Any> Flowable<T>.subscribeSafe(onNext: (T) -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, logError)

fun <T : Any> Single<T>.subscribeSafe(onSuccess: (T) -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, logError)

/**
 * A Maybe that completes empty calls neither handler.
 */
fun <T : Any> Maybe<T>.subscribeSafe(onSuccess: (T) -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, logError)

/**
 * The error goes to the log and onComplete is not called.
 */
fun Completable.subscribeSafe(onComplete: () -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onComplete, logError)

/**
 * Unlike the extensions, errors go to the caller's onError, not to the log.
 */
fun <T : Any> subscribeSafe(
    observable: Observable<T>,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit
): Disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    .subscribe(onNext, onError, onComplete)
