package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Event

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Function

internal class EventLeaveMapper(val manager: SegmentManager) : Function<List<Event?>, CompletableSource> {

  @Throws(Exception::class)
  override fun apply(events: List<Event?>): CompletableSource {
    // Only the first event is logged. An empty list skips logging and returns Completable.complete().
    return events.firstOrNull()?.let {
      Single.create(EventLeaveEventSubscriber(this, it))
          .flatMapCompletable(EventLeaveLogMapper(this))
    } ?: Completable.complete()
  }

}
