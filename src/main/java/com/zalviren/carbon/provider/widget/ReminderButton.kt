/*
 * Checkable layout that inflates its own icon and label and configures them from the
 * ReminderButton styleable attributes. The icon is shown only when an icon attribute is given, and
 * that choice also picks the label size: small with an icon, regular without. The background and
 * one color state list are applied last, to the icon tint and the label color, so the checked
 * state drives both.
 */
package com.zalviren.carbon.provider.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.CheckedTextView

import androidx.core.content.ContextCompat

import com.zalviren.carbon.R
import com.drarerex.frame.extension.visible
import com.drarerex.frame.provider.widget.CheckedConstraintLayout
import com.drarerex.frame.provider.widget.CheckedImageView

class ReminderButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckedConstraintLayout(context, attrs, defStyleAttr) {
    init {

        // The children are attached to this view, so the findViewById calls below resolve the icon
        // and label inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_reminder_button, this, true)

        context.theme.obtainStyledAttributes(attrs, R.styleable.ReminderButton, 0, 0).apply {
            val icon = getDrawable(R.styleable.ReminderButton_icon)
            if (icon != null) {
                findViewById<CheckedImageView>(R.id.icon).apply {
                    setImageDrawable(icon)
                    visible()
                }
                findViewById<CheckedTextView>(R.id.label).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_small))
                }
            } else {
                findViewById<CheckedTextView>(R.id.label).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_regular))
                }
            }
            // The label text is set in both branches, whether or not an icon was supplied.
            val text = getText(R.styleable.ReminderButton_android_text)
            findViewById<CheckedTextView>(R.id.label).apply { setText(text) }
            // The TypedArray is recycled once all attributes are read and is not touched
            // afterwards.
            recycle()
        }

        background = context.getDrawable(R.drawable.bg_reminder_item)
        findViewById<CheckedImageView>(R.id.icon).apply {
            imageTintList = ContextCompat.getColorStateList(context, R.color.reminder_item_color)
        }
        findViewById<CheckedTextView>(R.id.label).apply {
            setTextColor(ContextCompat.getColorStateList(context, R.color.reminder_item_color))
        }
    }
}
