/*
 * Holds a user question that Realm stores. equals and hashCode use only the id, so two copies with
 * different body or status count as equal in sets and maps. Questions sort newest-updated first.
 * Realm ignores questionState and updateType, and Firestore excludes them.
 */
package com.zalviren.carbon.model.entity

import com.google.firebase.firestore.Exclude
import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Question : RealmModel, Comparable<Question> {

    @PrimaryKey
    var id: Long = 0

    @SerializedName("attendee_id")
    var attendeeId: Long? = null

    @SerializedName("updated_at")
    var updatedAt: Long = 0

    var body: String? = null

    var status: String? = null

    @Ignore
    @Exclude
    var questionState = 0

    @Exclude
    @Ignore
    var updateType: String? = null

    constructor() {
        id = -1
    }

    constructor(id: Long) : this() {
        this.id = id
    }

    override fun equals(other: Any?): Boolean {
        return other is Question && this.id == other.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    /**
     * For example, a question with updatedAt 200 compared with one at 100 returns -1, so 200 sorts
     * first. Equal timestamps return 0.
     */
    override fun compareTo(other: Question) = when {
        //reversed order so the most recently updated come first
        other.updatedAt < this.updatedAt -> -1
        other.updatedAt == this.updatedAt -> 0
        else -> 1
    }
}
