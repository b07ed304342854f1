/*
 * Holds the Q&A settings that Realm stores for a target named by targetId and targetType. Every
 * flag defaults to false. The no-argument constructor sets id to -1, and the id constructor then
 * overwrites it.
 */
package com.zalviren.carbon.model.entity

import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class QuestionAndAnswer : RealmModel {

    @PrimaryKey
    var id: Long = 0

    @SerializedName("target_id")
    var targetId: Long? = null

    @SerializedName("target_type")
    var targetType: String? = null

    @SerializedName("is_anonymous_enabled")
    var isAnonymousEnabled: Boolean = false

    @SerializedName("is_enabled")
    var isEnabled: Boolean = false

    @SerializedName("is_moderation_enabled")
    var isModerationEnabled: Boolean = false

    constructor() {
        id = -1
    }

    constructor(id: Long) : this() {
        this.id = id
    }

}
