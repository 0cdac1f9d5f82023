/*
 * Converts a dimension resource into whole pixels using the view's resources.
 */
package com.lorranix.util

import android.view.View
import androidx.annotation.DimenRes

fun <T : View> T.dimenPx(@DimenRes id: Int): Int {
    return context.resources.getDimensionPixelSize(id)
}
