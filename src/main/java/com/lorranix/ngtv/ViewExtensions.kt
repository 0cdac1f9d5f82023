/*
 * View helpers that toggle visibility and lazily find a child view, throwing if it is absent.
 */
package com.lorranix.ngtv

import android.view.View
import androidx.annotation.IdRes

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun <T : View> View.bind(@IdRes res: Int) = lazy { findViewById<T>(res)!! }
