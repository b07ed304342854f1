/*
 * Turns an attendee list into a Completable that logs a QR share for the first entry, via
 * QrShareEventSubscriber then QrShareLogMapper. An empty list or a null first entry gives
 * Completable.complete(). componentId is held here for the subscriber to read.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Attendee

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Function

internal class QrShareMapper(val manager: SegmentManager,
                             val componentId: Long?) : Function<List<Attendee?>, CompletableSource> {

  @Throws(Exception::class)
  override fun apply(attendees: List<Attendee?>): CompletableSource {
    return attendees.firstOrNull()?.let { attendee ->
      Single.create(QrShareEventSubscriber(this, attendee))
          .flatMapCompletable(QrShareLogMapper(this))
    } ?: Completable.complete()
  }

}
