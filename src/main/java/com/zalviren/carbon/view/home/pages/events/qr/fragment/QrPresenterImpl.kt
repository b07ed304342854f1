/*
 * Loads the QR drawable for one component off the main thread and hands it to the view. It reads
 * the first stored QrItem matching componentId from the default Realm and decodes its saved image
 * string if one exists. Otherwise it generates the image from the item's code and writes the
 * encoded image back, so later calls can decode it instead of generating it again. The result is
 * delivered on the main thread to an observer that either fills the view or shows a retry message
 * and leaves the screen.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.QrItem
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class QrPresenterImpl : BaseToolbarFragmentPresenterImpl<QrView>(), QrPresenter {

    /**
     * Only componentId is used to pick the record; eventId plays no part in the query.
     */
    override fun executeQr(eventId: Long, componentId: Long) {
        val single = Single.create<Drawable> { emitter ->
            Realm.getDefaultInstance().use { realm ->
                val where = realm.where(QrItem::class.java)
                // findFirst yields null when nothing matches, and the safe cast keeps that null,
                // so this case ends up in the onError call after the use block.
                val first = where.equalTo("componentId", componentId).findFirst()as? QrItem
                val qrItem = RealmInteractorImpl.copyObjectProperties(realm, first)
                if (qrItem != null) {

                    var bitmap: Bitmap

                    // check if qr generated before or not?
                    val qrImage = qrItem.qrImage
                    if (TextUtilsFrame.isNotEmpty(qrImage)) {
                        // if there is generated qr before, get that
                        bitmap = EventHelper.stringToBitmap(qrImage)
                    } else {
                        // if not generate & store
                        bitmap = EventHelper.generateQr(qrItem.code)
                        qrItem.qrImage = EventHelper.bitmapToString(bitmap)
                        // Persisting the encoded bitmap means the next call for the same
                        // componentId takes the decode branch instead of generating again.
                        RealmInteractorImpl.copyToRealmOrUpdateSync(qrItem)
                    }

                    val qrDrawable = EventHelper.bitmapToDrawable(bitmap)!!
                    emitter.onSuccess(qrDrawable)
                    // Leaving the lambda here keeps onError below from running after onSuccess,
                    // and `use` still closes the Realm on this exit.
                    return@create
                }
            }
            // the realm is closed before the error is reported
            emitter.onError(RuntimeException("Qr Data couldn't get created"))
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : WorkerDisposableSingleObserver<Drawable>(view, true) {

            override fun onSuccess(qrDrawable: Drawable) {
                super.onSuccess(qrDrawable)
                this@QrPresenterImpl.view.fillQr(qrDrawable)
            }

            override fun onError(e: Throwable) {
                // Calls onEnd() instead of super.onError, then shows a retry toast and backs out
                // through the view's navigation handler.
                onEnd()
                this@QrPresenterImpl.view.showToast(R.string.please_try_again)
                this@QrPresenterImpl.view.onNavigationClick()
            }
        }
        single.subscribe(observer)
        // Registers the observer with the base presenter's disposables.
        addDisposable(observer)
    }

}
