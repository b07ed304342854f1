/*
 * Holds a poll that Realm stores, together with its options and its vote results.
 * mergeOptionsAndResults matches each result to an option by option id and copies the result's
 * percentage onto that option. setAnsweredOption marks the user's chosen option as selected and
 * answered. When results are shared, it also turns off selection on every option. Polls sort by
 * ascending orderValue. Realm ignores updateType and pollState, and Firestore excludes them.
 */
package com.zalviren.carbon.model.entity

import com.google.firebase.firestore.Exclude
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Poll : RealmModel, Comparable<Poll> {

    @PrimaryKey
    var id: Long = 0

    @SerializedName("order_value")
    var orderValue: Int = 0

    @SerializedName("choice_type")
    var choiceType: String

    var question: String

    @SerializedName("is_share_results")
    var isShareResults: Boolean = false

    var options: RealmList<PollOption>
    var results: RealmList<PollResult>

    @Exclude
    @Ignore
    var updateType: String? = null

    @Exclude
    @Ignore
    var pollState: String

    constructor() {
        id = -1
        question = ""
        choiceType = "single"
        options = RealmList()
        results = RealmList()
        pollState = "none"
    }

    constructor(id: Long) : this() {
        this.id = id
    }

    fun clearAnswer() {
        options.forEach { it.isAnswered = false }
    }

    /**
     * Adds up every result's count, so a poll with an empty results list reports 0 votes.
     */
    fun getTotalVotes(): Int {
        var count = 0
        results.forEach { count += it.count }
        return count
    }

    fun mergeOptionsAndResults() {
        // If two options share an id, associateBy keeps the last one. A result whose optionId
        // matches no option is skipped.
        val optionMap = options.associateBy { it.id }
        results.forEach {
            // results carry percentages as 0..100, options keep them as a fraction
            optionMap[it.optionId]?.let { option -> option.percentage = it.percentage / 100f }
            // Each result that matched an option also resets that option's isSeen to false. For
            // example, a result of 40 becomes a percentage of 0.4 with isSeen false.
            optionMap[it.optionId]?.isSeen = false
        }
    }


    /**
     * Returns the first option marked answered, or null if none is.
     */
    fun getAnsweredOption(): PollOption? {
        options.forEach {
            if (it.isAnswered)
                return it
        }
        return null
    }


    fun getSelectedOption(): PollOption? {
        options.forEach {
            if (it.isSelected)
                return it
        }
        return null
    }

    /**
     * The loop does not stop at the match, so with isShareResults every option loses selection.
     * Other options keep their isSelected value, and an unknown id changes no flags.
     */
    fun setAnsweredOption(optionId: Long?) {
        if (optionId == null) return
        options.forEach {
            if (isShareResults) {
                it.setSelectionActive(false)
            }
            if (it.id != optionId)
                return@forEach
            it.isSelected = true
            it.isAnswered = true
        }
    }

    /**
     * Sorts polls by ascending orderValue.
     */
    override fun compareTo(other: Poll)
            = orderValue.compareTo(other.orderValue)
}
