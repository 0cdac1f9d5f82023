package com.lorranix.ngtv.ui.homemenu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The area beside the home menu's item list that holds the open item's page.
 */
class MenuContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr)
