/*
 * Inflates header_view into itself, keeps the title and wires both clicks to whatever listener is
 * set when the click happens, so the listener may be set, replaced or cleared later.
 * onMenuContentShown and onMenuContentHidden only toggle the title's selected state.
 */
package com.lorranix.ngtv.widgets.header

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import tv.hls.omegatv.boy.R

/**
 * A menu's header: a back button and a title. Clicks on either go to the listener; the title is
 * shown selected while the menu's content is open.
 */
class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: HeaderEventsContract.HeaderClickListener? = null
    private val title: TextView

    init {
        inflate(context, R.layout.header_view, this)
        title = findViewById(R.id.header_view_tv_title)
        title.setOnClickListener { listener?.onTitleClick() }
        // The back button is not kept in a field; after init, only its click listener refers to
        // it.
        findViewById<TextView>(R.id.header_view_btn_back).setOnClickListener { listener?.onBackClick() }
    }

    fun setOnHeaderViewClickListener(listener: HeaderEventsContract.HeaderClickListener?) {
        this.listener = listener
    }

    fun onMenuContentShown() {
        title.isSelected = true
    }

    fun onMenuContentHidden() {
        title.isSelected = false
    }
}
