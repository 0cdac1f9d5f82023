/*
 * Small view helpers that the dialog layouts use for spacing, direction and alignment, plus public
 * extensions that style a DialogBuilder's root, title and message. scaled truncates toward zero:
 * 16 pixels at font scale 1.3 gives 20.
 */
package com.lorranix.ngdialogs.utils

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.lorranix.ngdialogs.DialogBuilder
import com.lorranix.util.isVisible

/**
 * Grows with the user's font scale, so spacing keeps pace with larger text.
 */
internal fun View.scaled(pixels: Int) = (pixels * resources.configuration.fontScale).toInt()

internal val View.isRtl get() = layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * Visible and with something to show: text for a TextView, a drawable for an ImageView.
 */
internal val View.isVisibleForLayout
    get() = isVisible && when (this) {
        is TextView -> !text.isNullOrEmpty()
        is ImageView -> drawable != null
        else -> true
    }

/**
 * Gravity.CENTER centres on both axes; applyRtl replaces this gravity if called after it.
 */
internal fun TextView.applyCentering() {
    gravity = Gravity.CENTER
}

/**
 * Follows the locale's text direction and puts text at the start edge, which is the right edge in
 * right-to-left text, centred vertically.
 */
internal fun TextView.applyRtl() {
    textDirection = View.TEXT_DIRECTION_LOCALE
    gravity = Gravity.START or Gravity.CENTER_VERTICAL
}

/**
 * The colour is resolved through the dialog's context, so the dialog's theme applies to it.
 */
fun DialogBuilder.backgroundColor(@ColorRes res: Int): DialogBuilder = apply {
    rootView.setBackgroundColor(ContextCompat.getColor(context, res))
}

/**
 * A title of the caller's own text is set in plain type, the dialog's own titles in bold.
 */
fun DialogBuilder.applyCustomTitleStyle() {
    titleLayout.titleView.setTypeface(null, Typeface.NORMAL)
}

fun DialogBuilder.applyDefaultTitleStyle() {
    titleLayout.titleView.setTypeface(null, Typeface.BOLD)
}

/**
 * Sets the size of the dialog's headline text: its title and its message.
 */
fun DialogBuilder.setHeaderTextSize(@DimenRes res: Int) {
    // getDimension already returns density-scaled pixels, so the size is set in PX to avoid
    // scaling twice. For example, 20sp at density 2 and font scale 1 gives 40px.
    val size = context.resources.getDimension(res)
    titleLayout.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
}
