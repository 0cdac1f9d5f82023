/*
 * Replaces whatever the custom frame holds with one view, and records the unwrapped view for
 * getCustomView.
 */
package com.lorranix.ngdialogs.customview

import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.annotation.LayoutRes
import com.lorranix.ngdialogs.DialogBuilder

/**
 * Puts the view, or the layout inflated from res, between the message and the buttons; a
 * scrollable one goes inside a ScrollView.
 */
fun DialogBuilder.setCustomView(@LayoutRes res: Int? = null, view: View? = null, scrollable: Boolean = false): DialogBuilder = apply {
    // view takes precedence over res. With view null, res must be set or the !! throws. Passing
    // the frame as parent without attaching applies the layout's params for that frame.
    val content = view ?: LayoutInflater.from(context).inflate(res!!, customViewFrame, false)
    customViewFrame.removeAllViews()
    customViewFrame.addView(if (scrollable) ScrollView(context).apply { addView(content) } else content)
    customContent = content
}

/**
 * Passes no scrollable flag, so the view is never wrapped.
 */
fun DialogBuilder.customView(@LayoutRes res: Int?, view: View?) = setCustomView(res, view)

fun DialogBuilder.getCustomView(): View? = customContent
