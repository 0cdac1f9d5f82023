/*
 * Measures and places the dialog's title row: an optional icon, the title text and a separator
 * under them. onFinishInflate binds the three child views and applies the themed text size, so
 * measuring and layout depend on inflation having finished. When neither icon nor title is visible
 * for layout, the row measures zero by zero and skips layout. Layout works from the bottom up: the
 * separator sits above its bottom margin, the title band sits above that, and the icon is centred
 * vertically on the band at the start edge.
 */
package com.lorranix.ngdialogs.internal.title

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.lorranix.ngdialogs.R
import com.lorranix.ngdialogs.utils.isRtl
import com.lorranix.ngdialogs.utils.isVisibleForLayout
import com.lorranix.ngdialogs.utils.scaled
import com.lorranix.ngdialogs.internal.main.BaseDialogLayout
import com.lorranix.ngdialogs.internal.main.DebugColors
import com.lorranix.util.dimenPx
import com.lorranix.util.isVisible
import kotlin.math.max

/**
 * A layout for the dialog title.
 */
internal class DialogTitleLayout(context: Context, attributeSet: AttributeSet? = null) : BaseDialogLayout(context, attributeSet) {

    /**
     * Bound in onFinishInflate. Reading any of these three views before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var iconView: ImageView

    internal lateinit var titleView: TextView

    internal lateinit var separatorView: View

    /**
     * Vertical and separator margins pass through scaled. The horizontal frame margin, separator
     * height and icon metrics are used as plain pixel dimensions.
     */
    private val frameMarginVertical = scaled(dimenPx(R.dimen.ngd_dialog_frame_margin_vertical))
    /**
     * Used only by the debug drawing in onDraw.
     */
    private val titleLayoutMarginBottom = scaled(dimenPx(R.dimen.ngd_dialog_title_layout_margin_bottom))
    private val frameMarginHorizontal = dimenPx(R.dimen.ngd_dialog_frame_margin_horizontal)
    private val separatorMarginHorizontal = scaled(dimenPx(R.dimen.ngd_separator_margin_horizontal))
    private val separatorMarginBottom = scaled(dimenPx(R.dimen.ngd_separator_margin_bottom))
    private val separatorHeight = dimenPx(R.dimen.ngd_separator_height)
    private val iconMargin = dimenPx(R.dimen.ngd_icon_margin)
    private val iconSize = dimenPx(R.dimen.ngd_icon_size)

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(R.id.ngd_icon_title)
        titleView = findViewById(R.id.ngd_text_title)
        separatorView = findViewById(R.id.ngd_separator_title)
        applyTitleTextSize(titleView, R.attr.ngd_textsize_title)
    }

    val isIconOrTitleVisible
        get() = iconView.isVisibleForLayout || titleView.isVisibleForLayout

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!isIconOrTitleVisible) {
            setMeasuredDimension(0, 0)
            return
        }

        // The size in the width spec is taken as the row width whatever its mode. For example,
        // 1000px less two 24px frame margins leaves 952px, and a 32px icon plus an 8px icon margin
        // then leaves the title 912px.
        val mWidth = MeasureSpec.getSize(widthMeasureSpec)
        val availableWidth = mWidth - frameMarginHorizontal * 2
        var titleWidth = availableWidth

        if (iconView.isVisible) {
            iconView.measure(
                MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY)
            )
            titleWidth -= iconView.measuredWidth + iconMargin
        }

        // The title can wrap to any height. Its width is capped rather than forced, so a short
        // title measures narrower and can be centred.
        titleView.measure(
            MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // The separator's height is capped at separatorHeight. onLayout ignores its measured width
        // and stretches it between the horizontal separator margins.
        separatorView.measure(
            MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(separatorHeight, MeasureSpec.AT_MOST)
        )

        val iconHeight = if (iconView.isVisible) iconView.measuredHeight else 0
        // For example, a 50px title, a 32px icon, a 20px frame margin, a 1px separator and an 8px
        // bottom margin give 50 + 40 + 1 + 8 = 99.
        val height = max(iconHeight, titleView.measuredHeight) + frameMarginVertical * 2 + separatorView.measuredHeight + separatorMarginBottom
        setMeasuredDimension(mWidth, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // This mirrors the zero size from onMeasure, so hidden children are never positioned.
        if (!isIconOrTitleVisible) return

        val separatorBottom = measuredHeight - separatorMarginBottom
        val separatorTop = separatorBottom - separatorView.measuredHeight
        separatorView.layout(separatorMarginHorizontal, separatorTop, measuredWidth - separatorMarginHorizontal, separatorBottom)

        // In the 99px example the separator spans 90 to 91, so the title band runs from 20 to 70.
        val layoutBottom = separatorTop - frameMarginVertical
        val layoutTop = layoutBottom - titleView.measuredHeight

        // These start-edge bounds only anchor the icon. The title itself is centred further down.
        val titleRight: Int
        val titleLeft: Int
        if (isRtl) {
            titleRight = measuredWidth - frameMarginHorizontal
            titleLeft = titleRight - titleView.measuredWidth
        } else {
            titleLeft = frameMarginHorizontal
            titleRight = titleLeft + titleView.measuredWidth
        }

        if (iconView.isVisible) {
            // Centres the icon on the title band. In the example this gives 70 - 50/2 - 32/2 = 29
            // for the top, with the bottom at 61.
            val iconTop = layoutBottom - (layoutBottom - layoutTop) / 2 - iconView.measuredHeight / 2
            val iconBottom = iconTop + iconView.measuredHeight
            val iconRight: Int
            val iconLeft: Int
            if (isRtl) {
                iconRight = titleRight
                iconLeft = iconRight - iconView.measuredWidth
            } else {
                iconLeft = titleLeft
                iconRight = iconLeft + iconView.measuredWidth
            }
            iconView.layout(iconLeft, iconTop, iconRight, iconBottom)
        }

        // The title is centred on the full row width, whatever the direction or the icon.
        val titleHorizontalCenter = measuredWidth / 2
        val titleLeftCentered = titleHorizontalCenter - titleView.measuredWidth / 2
        val titleRightCentered = titleLeftCentered + titleView.measuredWidth
        titleView.layout(titleLeftCentered, layoutTop, titleRightCentered, layoutBottom)
    }

    /**
     * Draw a divider ([onDraw]) if [drawDivider] set to true.
     * If [config] has [debugMode] equal to true, draw some debug shapes to show where all the margins located.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The debug strips mark the top frame margin, the titleLayoutMarginBottom area at the
        // bottom, and the left and right frame margins.
        if (config.debugMode) {
            canvas.drawRect(0f, 0f, measuredWidth.toFloat(), frameMarginVertical.toFloat(), debugPaint(DebugColors.primary))
            canvas.drawRect(
                0f, measuredHeight.toFloat() - titleLayoutMarginBottom, measuredWidth.toFloat(), measuredHeight.toFloat(),
                debugPaint(DebugColors.primary)
            )
            canvas.drawRect(0f, 0f, frameMarginHorizontal.toFloat(), measuredHeight.toFloat(), debugPaint(DebugColors.secondary))
            canvas.drawRect(
                measuredWidth.toFloat() - frameMarginHorizontal, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(),
                debugPaint(DebugColors.secondary)
            )
        }
        if (drawDivider) {
            canvas.drawLine(
                0f, measuredHeight.toFloat() - dividerHeight, measuredWidth.toFloat(), measuredHeight.toFloat(), dividerPaint
            )
        }
    }

    private fun applyTitleTextSize(view: TextView, @AttrRes attrTextSize: Int) {
        // If the theme does not define the attribute, getDimension falls back to the view's
        // current text size, which leaves the text unchanged.
        val textAppearanceAttrs = context.theme.obtainStyledAttributes(intArrayOf(attrTextSize))
        try {
            val defaultValue = view.textSize
            val size = textAppearanceAttrs.getDimension(0, defaultValue)
            // getDimension returns pixels, which is why the size is set in COMPLEX_UNIT_PX.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        } finally {
            // Recycled in finally, so this happens even when reading the attribute throws.
            textAppearanceAttrs.recycle()
        }
    }
}
