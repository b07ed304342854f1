/*
 * A WebView that passes its scroll callbacks and a rough swipe classification to one optional
 * OnScrollChangedCallback. Scroll, over-scroll and nested-scroll events are forwarded after the
 * WebView has handled them. onTouchEvent records where the finger went down. On each move and on
 * release it compares the current point with that origin and reports LEFT, RIGHT, TOP or BOTTOM
 * once a distance exceeds one pixel. DOWN, UP and CANCEL instead mark touch phases, so phase
 * signals and directions arrive through the same onSwipe method.
 */
package com.drarerex.frame.provider.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.drarerex.frame.provider.helper.Logger
import kotlin.math.abs

class FrameWebView(context: Context, attributeSet: AttributeSet?, defStyle: Int) :
    WebView(context, attributeSet, defStyle) {

    companion object {}

    /**
     * TOP means the finger moved up the screen and BOTTOM means it moved down; LEFT and RIGHT
     * follow the finger the same way.
     */
    enum class Direction {
        UP,
        DOWN,
        CANCEL,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    /**
     * These are touch coordinates in view pixels. The down values stay set until the next
     * ACTION_DOWN and are the origin for both the move and the release deltas.
     */
    private var downY: Float = 0f
    private var upY: Float = 0f
    private var moveY: Float = 0f

    private var downX: Float = 0f
    private var upX: Float = 0f
    private var moveX: Float = 0f

    /**
     * This is the only receiver; every forward is skipped while it is null.
     */
    var onScrollChangedCallback: OnScrollChangedCallback? = null

    override fun computeVerticalScrollExtent(): Int {
        return super.computeVerticalScrollExtent();
    }

    override fun computeScroll() {
        super.computeScroll()
    }

    override fun computeVerticalScrollOffset(): Int {
        return super.computeVerticalScrollOffset()
    }

    override fun computeVerticalScrollRange(): Int {
        return super.computeVerticalScrollRange()
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        // This is called after super, so the callback sees the scroll position the WebView has
        // already applied.
        onScrollChangedCallback?.onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed
        )
    }

    override fun onOverScrolled(
        scrollX: Int,
        scrollY: Int,
        clampedX: Boolean,
        clampedY: Boolean
    ) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        onScrollChangedCallback?.onOverScrolled2(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedCallback?.onScrollChanged2(l, t, oldl, oldt)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The WebView handles the touch first, and its result is what this method returns, so
        // swipe reporting never consumes or blocks touches.
        val handled = super.onTouchEvent(event)
        // event.action is compared without masking, so the down and up events of extra fingers
        // match none of these branches.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // DOWN here means the finger touched the screen, not a downward swipe.
                onScrollChangedCallback?.onSwipe(FrameWebView.Direction.DOWN)
            }

            MotionEvent.ACTION_MOVE -> {
                moveX = event.x
                moveY = event.y
                // For example, down at y=500 and a move to y=300 gives deltaMoveY=200, which is
                // positive, so TOP is reported. A move to y=700 gives -200, so BOTTOM is reported.
                val deltaMoveY = downY - moveY
                val deltaMoveX = downX - moveX
                // Every move past the threshold reports again, so a drag produces a stream of
                // repeated directions. A single move can report both a horizontal and a vertical
                // direction.
                if (abs(deltaMoveX) > 1.0f) {
                    if (deltaMoveX < 0.0f) {
                        // Left to Right swipe action
                        onScrollChangedCallback?.onSwipe(Direction.RIGHT)

                    }
                    if (deltaMoveX > 0.0f) {
                        // Right to Left swipe action
                        onScrollChangedCallback?.onSwipe(Direction.LEFT)
                    }
                } else {
                    Logger.verbose(
                        "FrameWebView",
                        "Swipe was only " + abs(deltaMoveX) + " long, need at least 1"
                    )
                }
                if (abs(deltaMoveY) > 1.0f) {
                    if (deltaMoveY < 0.0f) {
                        // Top to Bottom swipe action
                        onScrollChangedCallback?.onSwipe(Direction.BOTTOM)

                    }
                    if (deltaMoveY > 0.0f) {
                        // Bottom to Top swipe action
                        onScrollChangedCallback?.onSwipe(Direction.TOP)
                    }
                } else {
                    Logger.verbose(
                        "FrameWebView",
                        "Swipe was only " + abs(deltaMoveY) + " long, need at least 1"
                    )
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                onScrollChangedCallback?.onSwipe(Direction.CANCEL)
            }

            MotionEvent.ACTION_UP -> {
                upX = event.x
                upY = event.y
                val deltaY = downY - upY
                val deltaX = downX - upX
                // On release the horizontal direction wins: the first matching direction is
                // reported and the method returns, so UP is never sent after a swipe.
                if (abs(deltaX) > 1.0f) {
                    if (deltaX < 0.0f) {
                        // Left to Right swipe action
                        onScrollChangedCallback?.onSwipe(Direction.RIGHT)
                        return handled
                    }
                    if (deltaX > 0.0f) {
                        // Right to Left swipe action
                        onScrollChangedCallback?.onSwipe(Direction.LEFT)
                        return handled
                    }
                } else {
                    Logger.verbose(
                        "FrameWebView",
                        "Swipe was only " + abs(deltaX) + " long, need at least 1"
                    )
                }
                if (abs(deltaY) > 1.0f) {
                    if (deltaY < 0.0f) {
                        // Top to Bottom swipe
                        onScrollChangedCallback?.onSwipe(Direction.BOTTOM)
                        return handled
                    }
                    if (deltaY > 0.0f) {
                        // Bottom to Top swipe
                        onScrollChangedCallback?.onSwipe(Direction.TOP)
                        return handled
                    }
                } else {
                    Logger.verbose(
                        "FrameWebView",
                        "Swipe was only " + abs(deltaY) + " long, need at least 1"
                    )
                    // This is reached only when both deltas are at most one pixel, because every
                    // swipe branch above returns. For example, down at (100,100) and up at
                    // (100.5,101) counts as a tap: performClick runs and then UP is reported.
                    performClick()
                }
                onScrollChangedCallback?.onSwipe(Direction.UP)
            }

        }
        return handled
    }

    /**
     * Receives every forwarded event. The methods ending in 2 take the same arguments as the View
     * methods they mirror.
     */
    interface OnScrollChangedCallback {

        fun onOverScrolled2(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)

        fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int)

        fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int
        )

        fun onSwipe(direction: Direction)
    }

}
