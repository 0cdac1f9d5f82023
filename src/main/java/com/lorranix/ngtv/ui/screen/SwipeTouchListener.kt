/*
 * Turns raw touch events into four swipe callbacks. onTouch feeds every event to a gesture
 * detector, and its fling handler picks the dominant axis, checks distance and speed, then calls
 * one open hook. Subclasses override only the directions they need.
 */
package com.lorranix.ngtv.ui.screen

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import kotlin.math.abs

open class SwipeTouchListener(context: Context) : View.OnTouchListener {
    private val gestureDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            // Distance is compared in pixels, and fling velocity in pixels per second.
            private val SWIPE_MIN_DISTANCE: Int = 100
            private val SWIPE_THRESHOLD_VELOCITY: Int = 100
            override fun onFling(
                e1: MotionEvent?, e2: MotionEvent,
                velocityX: Float, velocityY: Float
            ): Boolean {
                try {
                    // A null start event makes !! throw, and the catch below turns that into a
                    // false return.
                    val diffY: Float = e2.y - e1!!.y
                    val diffX: Float = e2.x - e1.x
                    // The larger axis wins: diffX 150 and diffY -40 is horizontal, and with
                    // velocityX 800 it calls onSwipeRight. A tie goes to the vertical branch.
                    if (abs(diffX) > abs(diffY)) {
                        if (abs(diffX) > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            if (diffX > 0) {
                                onSwipeRight()
                                return true
                            }
                            onSwipeLeft()
                            return true
                        }
                    } else if (abs(diffY) > SWIPE_MIN_DISTANCE && abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        if (diffY > 0) {
                            onSwipeDown()
                            return true
                        }
                        onSwipeUp()
                        return true
                    }
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                }
                // Returned when no swipe qualifies, so the fling is left unconsumed.
                return false
            }
        })

    /**
     * The listener consumes the event only when the detector reports it handled.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * The default hooks do nothing, so a swipe in an unoverridden direction still returns true
     * from onFling.
     */
    open fun onSwipeRight() {}
    open fun onSwipeLeft() {}
    open fun onSwipeUp() {}
    open fun onSwipeDown() {}
}
