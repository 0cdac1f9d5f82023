/*
 * Shows a typed channel number above a one-column channel list and passes key, touch, click and
 * selection events to the presenter. The presenter then drives the view back through
 * setKeyCodeText, showSearchResult and setSelectedItem. The presenter and parentalControlManager
 * are injected before the layout is bound, because the list adapter is built from
 * parentalControlManager. In edit mode, injection and adapter setup are skipped. show and hide
 * switch visibility and report the new state to an optional stage listener.
 */
package com.lorranix.ngtv.ui.selector

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import butterknife.BindView
import butterknife.ButterKnife

import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.mvp.toLifecycleOwner
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadAdapter
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadRecyclerView
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.LayoutConfig

import tv.hls.omegatv.boy.R

class SelectorOfChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr),
    SelectorOfChannelContract.ChannelSelectorView {

    override val viewContext: Context
        get() = context

    override val lifecycleOwner: LifecycleOwner
        get() = context.toLifecycleOwner()

    /**
     * Filled by the injection in initDependencies; it is never set in edit mode.
     */
    internal lateinit var presenter: SelectorOfChannelContract.Presenter
    internal lateinit var parentalControlManager: PlayerContract.PlayerView

    @BindView(R.id.rw_selector_channel)
    internal lateinit var recyclerView: DpadRecyclerView

    @BindView(R.id.tv_enter_keycode)
    internal lateinit var tvEnterKeyCode: TextView

    /**
     * Relays adapter clicks and selections, with the row position, to the presenter.
     */
    private val itemClickListener = object : DpadAdapter.ItemEventListener<Channel> {
        override fun onItemClick(item: Channel, position: Int) {
            presenter.onItemClick(item, position)
        }

        override fun onItemSelected(item: Channel, position: Int) {
            presenter.onItemSelected(item, position)
        }
    }

    internal lateinit var selectorAdapter: SelectorChannelAdapter

    /**
     * Told true when the selector is shown and false when it is hidden.
     */
    private var stageChangedListener: StageView.OnStageChangedListener? = null

    init {
        // Injection must come first, since the adapter below needs parentalControlManager.
        if (!isInEditMode)
            initDependencies()
        // Inflates the layout into this view, then binds recyclerView and tvEnterKeyCode so the
        // setup below can use them.
        ButterKnife.bind(this, View.inflate(context, R.layout.view_keycode_channel_selector, this))
        if (!isInEditMode) {
            selectorAdapter = SelectorChannelAdapter(parentalControlManager).apply {
                setListener(itemClickListener)
            }
            with(recyclerView) {
                // The list shows a single centered column.
                setLayoutConfig(
                    LayoutConfig()
                        .setCentered(true)
                        .setSpanCount(1)
                        .setThreshold(0.5f)
                )
                setAdapter(selectorAdapter)
                descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                setRememberLastFocus(false)
            }
        }
    }

    /**
     * Only VISIBLE counts as displayed; INVISIBLE and GONE both return false.
     */
    override fun isDisplayed(): Boolean = visibility == View.VISIBLE

    override fun show() {
        visibility = View.VISIBLE
        stageChangedListener?.onStageChanged(true)
    }

    override fun hide() {
        visibility = View.GONE
        stageChangedListener?.onStageChanged(false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The presenter sees every touch, but the intercept decision is left to LinearLayout, so
        // children still get their touches.
        presenter.handleTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    private fun initDependencies() {
        NGTVApplication.getInstance().getAppComponent().injectSelectorView(this)
    }

    override fun setKeyCodeText(number: Int) {
        tvEnterKeyCode.text = number.toString()
    }

    override fun setSelectedItem(selectedItem: Channel) {
        selectorAdapter.setSelectedItem(selectedItem)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The presenter sees each key first. When it returns true, normal dispatch and focus
        // movement are skipped.
        return presenter.handleKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun showSearchResult(result: ChannelSearchResult) {
        // Typing keeps the focus on the number, so that a row that the new list scrolls away does
        // not take it out of the selector; Down moves it into the list.
        tvEnterKeyCode.requestFocus()
        if (result.isFound) {
            with(recyclerView) {
                visibility = View.VISIBLE
                // The whole list is replaced, so the full data set is refreshed before selecting
                // the matched row.
                selectorAdapter.setItems(result.items)
                selectorAdapter.notifyDataSetChanged()
                setSelection(result.index)
            }
        } else {
            // INVISIBLE keeps the list's layout space. The adapter keeps its previous items.
            recyclerView.visibility = View.INVISIBLE
        }
    }

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageChangedListener = listener
    }
}
