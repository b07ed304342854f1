/*
 * Looks up one attendee by id through AttendeeHelper and wraps it in a one-element list. The
 * lookup runs on every call.
 */
package com.zalviren.carbon.provider.manager.segment

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.provider.helper.AttendeeHelper

import java.util.concurrent.Callable

import kotlin.collections.listOf

internal class AttendeeLoader(private val attendeeId: Long) : Callable<List<Attendee>> {

  @Throws(Exception::class)
  override fun call(): List<Attendee> {
    return listOf(AttendeeHelper.getAttendee(attendeeId))
  }

}
