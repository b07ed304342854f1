package com.zalviren.carbon.provider.helper

import com.google.firebase.database.DatabaseReference

/**
 * Realtime database paths of polls, under the event dependent reference: a session's or a live
 * stream's polls when one is given, else the component's.
 */
object PollingHelper {

    @JvmStatic
    fun getComponentPollingReference(eventDependentReference: DatabaseReference?, eventId: Long, componentId: Long,
                                     sessionId: Long?, liveStreamId: Long?): DatabaseReference? {
        return getOwnerReference(eventDependentReference, eventId, componentId, sessionId, liveStreamId)?.child("poll")
    }

    @JvmStatic
    fun getPollingResultsReference(eventDependentReference: DatabaseReference?, eventId: Long, componentId: Long,
                                   sessionId: Long?, liveStreamId: Long?): DatabaseReference? {
        return getOwnerReference(eventDependentReference, eventId, componentId, sessionId, liveStreamId)?.child("poll_result")
    }

    /**
     * The reference of what the polls or questions belong to: the session, else the live stream,
     * else the component.
     */
    @JvmStatic
    fun getOwnerReference(eventDependentReference: DatabaseReference?, eventId: Long, componentId: Long,
                          sessionId: Long?, liveStreamId: Long?): DatabaseReference? {
        val eventReference = eventDependentReference?.child(eventId.toString()) ?: return null
        return when {
            sessionId != null -> eventReference.child("session").child(sessionId.toString())
            liveStreamId != null -> eventReference.child("live_stream").child(liveStreamId.toString())
            else -> eventReference.child("component").child(componentId.toString())
        }
    }
}
