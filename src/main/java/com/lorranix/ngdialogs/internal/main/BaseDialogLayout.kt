/*
 * Gives the dialog's layouts shared drawing state. This is a config whose debugMode flag
 * subclasses can read, a divider switch, and a gray paint whose stroke width equals the divider
 * height from resources.
 */
package com.lorranix.ngdialogs.internal.main

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.lorranix.ngdialogs.R

/**
 * Base of the dialog's layouts: it draws (willNotDraw is off), with an optional divider along its
 * bottom and, in debug mode, coloured bands over its margins.
 */
internal abstract class BaseDialogLayout(context: Context, attributeSet: AttributeSet?) : ViewGroup(context, attributeSet) {

    class Config(var debugMode: Boolean = false)

    val config = Config()

    var drawDivider = false

    val dividerHeight = resources.getDimensionPixelSize(R.dimen.ngd_divider_height)

    val dividerPaint = Paint().apply {
        color = Color.GRAY
        strokeWidth = dividerHeight.toFloat()
    }

    init {
        // A ViewGroup skips onDraw by default; clearing this flag lets subclasses draw the divider
        // and debug bands.
        setWillNotDraw(false)
    }

    /**
     * Builds a new fill paint on every call rather than reusing one.
     */
    fun debugPaint(@ColorInt color: Int) = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }
}

internal object DebugColors {
    @ColorInt val primary = 0x55FF0000
    @ColorInt val secondary = 0x550000FF
}
