/*
 * Extension that animates a ConstraintLayout guideline from its current percentage position to a
 * target percentage.
 */
package com.zalviren.carbon.extension

import android.animation.ValueAnimator
import android.view.animation.Interpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * Method used to animate guide line with new percentage
 */
fun Guideline.animatePercentage(target: Float, duration: Long, interpolator: Interpolator) {
  // If the guideline is not inside a ConstraintLayout, the cast yields null and the call does
  // nothing.
  val lp = layoutParams as? ConstraintLayout.LayoutParams

  lp?.let {
    val anim = ValueAnimator.ofFloat(lp.guidePercent, target)

    anim.duration = duration
    anim.interpolator = interpolator
    anim.addUpdateListener {
      lp.guidePercent = it.animatedValue as Float
      // Setting layoutParams again makes the view request a layout, so each frame's percent takes
      // effect.
      layoutParams = lp
    }
    anim.start()
  }
}
