/*
 * When subscribed, builds the "Event Left" event for the event being left. Its properties are the
 * manager's event properties plus type "Event", and the event is emitted as the Single's only
 * value.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Event

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class EventLeaveEventSubscriber(private val parent: EventLeaveMapper,
                                         private val currentEvent: Event) : SingleOnSubscribe<SegmentEvent> {

  @Throws(Exception::class)
  override fun subscribe(emitter: SingleEmitter<SegmentEvent>) {
    SegmentEvent(parent.manager.getEventActionKey("leave"), "Event Left")
        .apply {
          properties = parent.manager.getEventProperties(currentEvent).apply {
            put("type", "Event")
          }
        }.also {
          emitter.onSuccess(it)
        }
  }

}
