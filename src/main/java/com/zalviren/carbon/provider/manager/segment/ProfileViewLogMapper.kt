/*
 * Second step of the profile-view chain: returns the shared manager's logAsync Completable for the
 * built event.
 */
package com.zalviren.carbon.provider.manager.segment

import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class ProfileViewLogMapper(private val parent: ProfileViewMapper) : Function<SegmentEvent, CompletableSource> {

  @Throws(Exception::class)
  override fun apply(segmentEvent: SegmentEvent): CompletableSource {
    return parent.manager.logAsync(segmentEvent)
  }

}
