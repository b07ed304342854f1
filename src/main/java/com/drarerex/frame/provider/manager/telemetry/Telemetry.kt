/*
 * Interface for telemetry backends. dispatchEvent routes by eventType: "screen" goes to
 * sendScreen, "event" goes to sendEvent, and anything else is ignored. executeTask subscribes a
 * Completable, such as one from logAsync, with a FrameCompletableObserver and returns that
 * observer as its Disposable.
 */
package com.drarerex.frame.provider.manager.telemetry

import com.drarerex.frame.provider.widget.FrameCompletableObserver
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

interface Telemetry<T : TelemetryEvent> {

    fun dispatchEvent(event: T) =
        when (event.eventType) {
            "screen" -> sendScreen(event)
            "event" -> sendEvent(event)
            else -> Unit
        }

    fun log(event: T)

    /**
     * Deferred: log runs only once the Completable is subscribed, for example through
     * executeTask.
     */
    fun logAsync(event: T) = Completable.fromCallable { this.log(event) }

    fun sendEvent(event: T)

    fun executeTask(completable: Completable): Disposable {
        val observer = FrameCompletableObserver()
        completable.subscribeWith(observer)
        return observer
    }

    fun sendScreen(event: T)
}
