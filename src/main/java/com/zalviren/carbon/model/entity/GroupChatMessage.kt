/*
 * Chat message mapped to Firestore documents and to Gson JSON under snake_case names, with id
 * filled from the Firestore document ID. The two local state fields are excluded from Firestore
 * and ignored by Realm. Equality and hashing use only id, while ordering uses createdAt, so
 * sorting and equality can disagree.
 */
package com.zalviren.carbon.model.entity

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName
import io.realm.annotations.Ignore

class GroupChatMessage(
    @DocumentId var id: String = "",
    var body: String = "",
    @get:PropertyName("attendee_id")
    @set:PropertyName("attendee_id")
    @SerializedName("attendee_id")
    var attendeeId: Long = 0,
    @get:PropertyName("chat_id")
    @set:PropertyName("chat_id")
    @SerializedName("chat_id")
    var chatId: String = "",
    @get:PropertyName("created_at")
    @set:PropertyName("created_at")
    @SerializedName("created_at")
    var createdAt: Long = 0,
    @get:PropertyName("deleted_at")
    @set:PropertyName("deleted_at")
    @SerializedName("deleted_at")
    var deletedAt: Long = 0,
    @get:PropertyName("updated_at")
    @set:PropertyName("updated_at")
    @SerializedName("updated_at")
    var updatedAt: Long = 0
) : Comparable<GroupChatMessage> {

    /**
     * Not read from or written to Firestore, so it holds client-side state only.
     */
    @get:Exclude
    @set:Exclude
    @Ignore
    var messageState: Int = 0

    @get:Exclude
    @set:Exclude
    @Ignore
    var updateType: String? = null

    /**
     * Two messages with the same id are equal even when their body or timestamps differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is GroupChatMessage && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Ascending by createdAt. For example, 100 against 200 gives -1. Equal timestamps give 0 even
     * when the ids differ.
     */
    override fun compareTo(other: GroupChatMessage): Int {
        val a = this.createdAt
        val b = other.createdAt
        return if (a < b) {
            -1
        } else if (a == b) {
            0
        } else {
            1
        }
    }
}
