/*
 * Second step of the event-leave chain: returns the shared manager's logAsync Completable for the
 * built event.
 */
package com.zalviren.carbon.provider.manager.segment

import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class EventLeaveLogMapper(private val parent: EventLeaveMapper) : Function<SegmentEvent, CompletableSource> {

  @Throws(Exception::class)
  override fun apply(segmentEvent: SegmentEvent): CompletableSource {
    return parent.manager.logAsync(segmentEvent)
  }

}
