/*
 * Holds one option of a poll that Realm stores. Its selection state sits in private fields that
 * the SelectionItemCallback getters and setters read and write. isSeen is not stored by Realm.
 */
package com.zalviren.carbon.model.entity

import com.drarerex.frame.model.SelectionItemCallback

import io.realm.RealmModel
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class PollOption : RealmModel, SelectionItemCallback {

    @PrimaryKey
    var id: Long = 0

    var value: String
        = ""

    /**
     * Poll.mergeOptionsAndResults sets this as a fraction between 0 and 1.
     */
    var percentage: Float = 0f

    var isAnswered: Boolean = false

    private var optionSelected: Boolean = false

    /**
     * Starts true, so options can be selected until Poll.setAnsweredOption turns this off for
     * polls that share results.
     */
    private var optionSelectionActive: Boolean = true

    @Ignore
    var isSeen: Boolean = false

    constructor() {
        id = -1
        value = ""
        optionSelectionActive = true
    }

    constructor(id: Long) : this() {
        this.id = id
    }

    override fun isSelected(): Boolean {
        return optionSelected
    }

    override fun setSelected(selected: Boolean) {
        optionSelected = selected
    }

    override fun isSelectionActive(): Boolean {
        return optionSelectionActive
    }

    open fun setSelectionActive(active: Boolean) {
        optionSelectionActive = active
    }

}
