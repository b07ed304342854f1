/*
 * When subscribed, builds the "Attendee Clicked" event for one attendee and emits it as the
 * Single's only value.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Attendee

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class AttendeeClickEventSubscriber(private val parent: AttendeeClickMapper,
                                            private val attendee: Attendee) : SingleOnSubscribe<SegmentEvent> {

  @Throws(Exception::class)
  override fun subscribe(emitter: SingleEmitter<SegmentEvent>) {
    SegmentEvent(parent.manager.getEventClickKey("attendee"), "Attendee Clicked")
        .apply {
          // Starts from the manager's component-child click properties for this attendee and
          // component, then adds the type and the user's full name to that map.
          properties = parent.manager.getComponentChildClickProperties(attendee.id, attendee.componentId).apply {
            put("type", "Attendee")
            put("name", attendee.user.fullName)
          }
        }.also {
          emitter.onSuccess(it)
        }
  }

}
