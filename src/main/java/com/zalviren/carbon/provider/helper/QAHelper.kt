package com.zalviren.carbon.provider.helper

import com.google.firebase.database.DatabaseReference

/**
 * Realtime database paths of questions and answers, under the event dependent reference.
 */
object QAHelper {

    /**
     * The questions of a session, else of a live stream, else of the component.
     */
    @JvmStatic
    fun getQaListDatabaseReference(eventDependentReference: DatabaseReference?, eventId: Long, componentId: Long,
                                   sessionId: Long?, liveStreamId: Long?): DatabaseReference? {
        return PollingHelper.getOwnerReference(eventDependentReference, eventId, componentId, sessionId, liveStreamId)
                ?.child("question")
    }

    /**
     * The answers to one question.
     */
    @JvmStatic
    fun getQaItemDatabaseReference(eventDependentReference: DatabaseReference?, eventId: Long, qaId: Long): DatabaseReference? {
        return eventDependentReference?.child(eventId.toString())?.child("question_answer")?.child(qaId.toString())
    }
}
