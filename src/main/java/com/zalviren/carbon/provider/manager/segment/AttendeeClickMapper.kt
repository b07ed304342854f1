/*
 * Turns an attendee list into a Completable that logs one attendee click. It creates a Single from
 * AttendeeClickEventSubscriber and flat-maps it through AttendeeClickLogMapper; both reach the
 * shared manager through this mapper.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Attendee

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Function

internal class AttendeeClickMapper(val manager: SegmentManager) : Function<List<Attendee>, CompletableSource> {

  @Throws(Exception::class)
  override fun apply(attendees: List<Attendee>): CompletableSource {
    // Only the first attendee is used.
    return attendees.firstOrNull()?.let { attendee ->
      val user = attendee.user
      // Clicks on the current user's own attendee entry are not tracked
      if (user == null || user.id != manager.myself.id) {
        Single.create(AttendeeClickEventSubscriber(this, attendee))
            .flatMapCompletable(AttendeeClickLogMapper(this))
      } else {
        // Null falls through to the elvis, so a click on oneself and an empty list both give
        // Completable.complete().
        null
      }
    } ?: Completable.complete()
  }

}
