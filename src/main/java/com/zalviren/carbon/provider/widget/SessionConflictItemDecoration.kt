/*
 * RecyclerView decoration that paints the drawable as a divider under each attached child,
 * spanning between the list's horizontal padding. It draws in onDrawOver, so the dividers sit
 * above the item content.
 */
package com.zalviren.carbon.provider.widget

import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

class SessionConflictItemDecoration(
        private val drawable: Drawable
) : RecyclerView.ItemDecoration() {


    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // Compared with each child's adapter position so the final item gets no divider. With 5
        // items, the child at position 4 is skipped.
        val lastPosition = parent.adapter!!.itemCount - 1

        // Draws the divider below every item except the last one
        var index = 0
        while (index < childCount) {
            val child = parent.getChildAt(index)
            if (child != null && parent.getChildAdapterPosition(child) != lastPosition) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts below the bottom margin and is the drawable's intrinsic
                // height tall.
                val top = child.bottom + params.bottomMargin
                val bottom = top + drawable.intrinsicHeight
                drawable.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            }
            index++
        }
    }
}
