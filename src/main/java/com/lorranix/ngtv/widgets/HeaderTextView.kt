/*
 * Inflates a header layout into this LinearLayout and copies optional XML attributes (text, text
 * color, text size) onto its inner TextView. Every constructor funnels into initView, so inflation
 * always happens before the lazy TextView lookup is first used.
 */
package com.lorranix.ngtv.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import tv.hls.omegatv.boy.R

class HeaderTextView : LinearLayout {
    /**
     * Resolved on first access, which must come after the inflate in initView or no tv_header
     * child would exist yet.
     */
    private val tvHeader by lazy { findViewById<TextView>(R.id.tv_header) }

    /**
     * No AttributeSet is passed, so initView only inflates and the header keeps its layout
     * defaults.
     */
    constructor(ctx: Context) : super(ctx) {
        initView(ctx, null, 0)
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        initView(ctx, attrs, 0)
    }

    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(ctx, attrs, defStyleAttr) {
        initView(ctx, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        View.inflate(context, R.layout.header_text_view, this)
        if (attrs != null) {
            val typedArray = this.context.obtainStyledAttributes(
                attrs, R.styleable.HeaderTextView, defStyleAttr, 0)
            // Styleable indices: 0 text, 1 text color, 2 text size
            if (typedArray.hasValue(0)) {
                tvHeader.text =
                    typedArray.getText(0)
            }
            if (typedArray.hasValue(1)) {
                // The fallback is the TextView's current default color; it only matters if the
                // stored value cannot be read as a color.
                tvHeader.setTextColor(typedArray.getColor(
                    1,
                    tvHeader.textColors.defaultColor))
            }
            if (typedArray.hasValue(2)) {
                // getDimension already converts dp or sp to pixels, hence COMPLEX_UNIT_PX; 18f is
                // only the fallback.
                tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                    2, 18f))
            }
            // Returns the array to the shared pool; it must not be read after this.
            typedArray.recycle()
        }
    }
}
