/*
 * Extension shorthands that set a view's visibility to visible, invisible or gone.
 */
package com.drarerex.frame.extension

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
