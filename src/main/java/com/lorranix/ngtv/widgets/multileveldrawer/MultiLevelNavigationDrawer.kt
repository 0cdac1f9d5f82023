/*
 * A vertical LinearLayout with a header TextView over a horizontal strip of levels, plus a global
 * focus listener that tells each DrawerLevel when focus moves into it, within it or out of it.
 * Callers add levels by index, mark one as the default and may hide later levels with
 * closeLevelsAfter. onMeasure lets the strip grow past the drawer's width and onLayout shifts it.
 * release hands each DrawerLevel its release call and empties the strip.
 */
package com.lorranix.ngtv.widgets.multileveldrawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.widgets.multileveldrawer.level.DrawerLevel
import tv.hls.omegatv.boy.R

/**
 * A header with a title above a row of levels (DrawerLevels and plain views), left to right in the
 * order of their indices. startStage() shows the drawer with only the default level open and
 * focused; stopStage() (or close()) hides it. The stage listener hears true and false.
 * When the open levels are wider than the drawer, the row slides left so that the last open level
 * is whole on screen.
 */
class MultiLevelNavigationDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), StageView {

    /**
     * Lets other code set the header's title and right margin without reaching the TextView.
     */
    interface HeaderInteractor {
        fun setTitle(title: String)
        fun setRightMargin(margin: Int)
    }

    private val header: TextView
    private val levels: LinearLayout
    private var defaultLevel: View? = null
    private var stageListener: StageView.OnStageChangedListener? = null
    /**
     * Kept in a field so that the instance removed on detach is the same one that was added on
     * attach.
     */
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus -> moveFocus(oldFocus, newFocus) }

    val headerInteractor: HeaderInteractor = object : HeaderInteractor {
        override fun setTitle(title: String) {
            header.text = title
        }

        override fun setRightMargin(margin: Int) {
            (header.layoutParams as MarginLayoutParams).rightMargin = margin
            // Changing the margin field alone does not lay the header out again; requestLayout
            // applies it.
            header.requestLayout()
        }
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.mld_drawer, this)
        header = findViewById<TextView>(R.id.mld_header)!!
        levels = findViewById<LinearLayout>(R.id.mld_levels)!!
    }

    /**
     * The index goes to LinearLayout.addView: -1 appends, and an index above childCount throws.
     */
    fun addLevel(level: View, index: Int) {
        levels.addView(level, index)
    }

    fun setDefaultLevel(level: View) {
        defaultLevel = level
    }

    /**
     * Left margin of the level at the index.
     */
    fun setLevelMargin(index: Int, margin: Int) {
        (levels.getChildAt(index).layoutParams as MarginLayoutParams).leftMargin = margin
        levels.requestLayout()
    }

    override fun startStage() {
        visibility = View.VISIBLE
        for (i in 0 until levels.childCount) {
            val level = levels.getChildAt(i)
            // Every level except the default is hidden, so a reopened drawer forgets which deeper
            // levels were open.
            level.visibility = if (level === defaultLevel) View.VISIBLE else View.GONE
            (level as? DrawerLevel<*>)?.clearFocusMarks()
        }
        defaultLevel?.requestFocus()
        stageListener?.onStageChanged(true)
    }

    override fun stopStage() {
        visibility = View.GONE
        stageListener?.onStageChanged(false)
    }

    override fun isStageActive(): Boolean = visibility == View.VISIBLE

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
    }

    fun close() = stopStage()

    /**
     * The level presenters hear onRelease and onDetach, and the levels are removed.
     */
    fun release() {
        for (i in 0 until levels.childCount) {
            (levels.getChildAt(i) as? DrawerLevel<*>)?.release()
        }
        levels.removeAllViews()
        defaultLevel = null
    }

    internal fun closeLevelsAfter(level: View) {
        // indexOfChild gives -1 for a view that is not in the strip, and then every level is
        // hidden. With levels A, B, C, D and B passed, C and D are hidden.
        for (i in levels.indexOfChild(level) + 1 until levels.childCount) {
            levels.getChildAt(i).visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on attach and removed on detach, so a detached drawer hears no focus changes.
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The levels keep their own widths, even when together they are wider than the drawer.
        levels.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(levels.measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // A drawer 1000 wide with a strip 1300 wide gives translationX -300, so the strip's right
        // edge meets the drawer's; a strip 800 wide stays at 0.
        levels.translationX = minOf(0, width - levels.measuredWidth).toFloat()
    }

    private fun moveFocus(oldFocus: View?, newFocus: View?) {
        val from = levelOf(oldFocus)
        val to = levelOf(newFocus)
        // A move within one level gives that level one call with both views; a view outside every
        // level gives null, and its side is skipped.
        if (from === to) {
            from?.onRowFocus(oldFocus, newFocus)
            return
        }
        from?.onRowFocus(oldFocus, null)
        // After the old level hears (old, null), the new level hears (null, new) and then
        // onFocusEntered.
        to?.onRowFocus(null, newFocus)
        to?.onFocusEntered()
    }

    private fun levelOf(view: View?): DrawerLevel<*>? {
        var current: View? = view
        // Stops at this drawer, so only levels inside it are found.
        while (current != null && current !== this) {
            if (current is DrawerLevel<*>) return current
            current = current.parent as? View
        }
        return null
    }
}
