/*
 * Declares the contract for the player screen's presenter: it binds to an AmazonPlayerActivityView
 * with a CompositeDisposable, unbinds with a finish flag, and starts stream, badge, listener and
 * page work keyed by an observe-type string.
 */
package com.zalviren.carbon.view.amazon

import com.drarerex.frame.view.activity.BaseActivityPresenter

import io.reactivex.disposables.CompositeDisposable

interface AmazonPlayerActivityPresenter : BaseActivityPresenter<AmazonPlayerActivityView> {

    override fun attachView(view: AmazonPlayerActivityView, disposables: CompositeDisposable)

    override fun detachView(isFinish: Boolean)

    fun initFlow(streamCaller: Int?, streamId: Long?, isRecording: Boolean?)

    fun startBadgeUpdateObservation(playerObserveType: String)

    fun removeSelfDelayed()

    fun removeListenerRegistration(playerObserveType: String)

    fun sendStreamWatcher()

    fun executeInternalPageOpening(playerObserveType: String)
}
