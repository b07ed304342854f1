/*
 * Turns view clicks into a main-thread callback, keeping only the first click in each one-second
 * window.
 */
package com.torvotra.pingplacepicker.ui

import android.view.View

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

fun View.subscribeOnClick(callback: () -> Unit): Disposable {
    // Repeated taps within a second are dropped.
    return clicks()
        .throttleFirst(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { callback() }
}
