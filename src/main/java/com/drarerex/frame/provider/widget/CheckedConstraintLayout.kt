/*
 * A ConstraintLayout that acts as a checkable container. Its checked state comes from the checked
 * XML attribute and is pushed down to each direct Checkable child. The state is also reported to
 * registered listeners and exposed as state_checked for drawable selectors. The state changes only
 * in setChecked; toggle, performClick and the init block all go through it. A click only ever
 * checks the layout and never unchecks it, so it behaves like a radio item; only code can clear
 * it.
 */
package com.drarerex.frame.provider.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.drarerex.frame.R

abstract class CheckedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    companion object {

        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    /**
     * Listeners are called in the order they were added. A listener added twice is called twice,
     * and each remove drops only one copy.
     */
    private val listeners = mutableListOf<OnCheckedChangeListener>()

    private var checked = false

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CheckedConstraintLayout, 0, 0)
        // Children are not inflated yet at this point, so only the flag and the drawable state
        // change here. The default is the current value, false.
        isChecked = a.getBoolean(R.styleable.CheckedConstraintLayout_checked, isChecked)
        a.recycle()
        isClickable = true
        isFocusable = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children inflated after init pick up the checked state here.
        if (checked) {
            children.filter { it is Checkable }.forEach { (it as Checkable).isChecked = true }
        }
    }

    fun addOnCheckChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        listeners.add(onCheckedChangeListener)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that state_checked can be merged without overflowing the
        // array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun performClick(): Boolean {
        // When the layout is already checked, the click is delivered without unchecking it.
        // Otherwise toggle runs first, so listeners see the new state before any click listener
        // runs.
        return if (isChecked) {
            super.performClick()
        } else {
            toggle()
            super.performClick()
        }
    }

    fun removeOnCheckChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        listeners.remove(onCheckedChangeListener)
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same value again returns early, so listeners and children are not touched.
        if (this.checked != checked) {
            this.checked = checked
            // Only direct children are updated; Checkables nested deeper in the tree keep their
            // own state.
            children.filter { it is Checkable }.forEach { (it as Checkable).isChecked = checked }
            listeners.forEach { it.onCheckedChanged(this, checked) }
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: View, checked: Boolean)
    }
}
