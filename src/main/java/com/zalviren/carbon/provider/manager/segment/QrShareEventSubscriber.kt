/*
 * When subscribed, builds the "QR Shared" event for one attendee from the properties of the
 * attendee's event. It adds attendee id, type, name and the mapper's component id and name, then
 * emits it once.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.provider.helper.ComponentHelper

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class QrShareEventSubscriber(private val parent: QrShareMapper,
                                      private val attendee: Attendee) : SingleOnSubscribe<SegmentEvent> {

  @Throws(Exception::class)
  override fun subscribe(emitter: SingleEmitter<SegmentEvent>) {
    // A null componentId skips the lookup, so component_id and component_name are both put as
    // null.
    val component = parent.componentId?.let { ComponentHelper.getComponent(it) }
    SegmentEvent(parent.manager.getQrActionKey("share"), "QR Shared")
        .apply {
          properties = parent.manager.getEventProperties(attendee.event).apply {
            put("id", attendee.id)
            put("type", "Attendee")
            put("name", attendee.user.fullName)
            put("component_id", parent.componentId)
            put("component_name", component?.name)
          }
        }.also {
          emitter.onSuccess(it)
        }
  }

}
