/*
 * Shows a programme's details beside the programme list. showProgram writes the time itself, then
 * asks the injected presenter to load. The presenter calls back with showLoading, showBasicInfo or
 * showInfo. The presenter is set through the app component during construction, attached when the
 * view is attached to the window and detached when it is detached. Keys are handled here: DPAD_UP
 * and DPAD_DOWN are swallowed so they go no further, and OK asks the presenter for catch-up.
 */
package com.lorranix.ngtv.ui.channelmenu.infotelecast

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.bind
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.widgets.gallery.GalleryView
import com.lorranix.ngtv.widgets.tagview.TagView
import com.lorranix.system.DateFormatter
import tv.hls.omegatv.boy.R

/**
 * A programme's details beside the programme list: title, time, description, posters and tags;
 * its title and time only when the details can't be had. OK asks to watch it from the archive,
 * DPAD_RIGHT and DPAD_LEFT step through the posters, and Back (or DPAD_LEFT on the first poster)
 * closes it.
 */
class ViewInfoTelecast(context: Context) : FrameLayout(context), InfoTelecastContract.View {

    interface TelecastListener {
        fun onClose()
    }

    lateinit var presenter: InfoTelecastContract.InfoTelecastPresenter

    /**
     * Null until setTelecastListener is called; the close keys do nothing until then.
     */
    private var telecastListener: TelecastListener? = null
    private val title by bind<TextView>(R.id.info_telecast_title)
    private val time by bind<TextView>(R.id.info_telecast_time)
    private val description by bind<TextView>(R.id.info_telecast_description)
    private val gallery by bind<GalleryView>(R.id.info_telecast_gallery)
    private val tags by bind<TagView>(R.id.info_telecast_tags)
    private val progress by bind<ProgressBar>(R.id.info_telecast_progress)

    init {
        // Inflates the layout into this view so the bound child views exist before they are read.
        inflate(context, R.layout.view_info_telecast, this)
        // Focusable so the view can take focus from the list and receive the keys.
        isFocusable = true
        // Sets presenter during construction, before any showProgram or window attach can use it.
        NGTVApplication.getInstance().appComponent.injectViewInfoTelecast(this)
    }

    fun setTelecastListener(listener: TelecastListener) {
        telecastListener = listener
    }

    fun showProgram(program: Program) {
        // The time is set at once, before the presenter's callbacks, and showLoading leaves it in
        // place.
        time.text = "${DateFormatter.formatTimeHourMinute(program.startMillis, context)} - " +
                DateFormatter.formatTimeHourMinute(program.stopMillis, context)
        presenter.loadProgramDetail(program)
    }

    override fun showLoading() {
        progress.visibility = View.VISIBLE
        // Clears the title and hides the rest, so the last programme's details are not seen while
        // loading.
        title.text = null
        description.visibility = View.GONE
        gallery.visibility = View.GONE
        tags.visibility = View.GONE
    }

    override fun showBasicInfo(program: Program) {
        progress.visibility = View.GONE
        // Description, gallery and tags stay hidden from showLoading, so only the title and time
        // show.
        title.text = program.displayTitle
    }

    override fun showInfo(infoTelecast: InfoTelecastModel) {
        progress.visibility = View.GONE
        title.text = infoTelecast.title
        description.text = infoTelecast.description
        description.visibility = if (infoTelecast.hasDescription) View.VISIBLE else View.GONE
        gallery.visibility = if (infoTelecast.hasPosters) View.VISIBLE else View.GONE
        // Posters are set even when the gallery is hidden. The gallery goes back to the first
        // poster, so DPAD_LEFT closes the view from there.
        gallery.setData(infoTelecast.posters)
        gallery.scrollToFirstItem()
        tags.setItems(infoTelecast.tags)
        tags.visibility = if (infoTelecast.hasTags) View.VISIBLE else View.GONE
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down acts, but a handled key's key-up is also consumed, so it does not reach
        // the views behind.
        val down = event.action == KeyEvent.ACTION_DOWN
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> if (down) telecastListener?.onClose()
            KeyEvent.KEYCODE_DPAD_LEFT -> if (down) {
                // At poster 2, DPAD_LEFT scrolls to 1; at 0 it closes the view.
                if (gallery.adapter.selectedPosition > 0) gallery.scrollLeft() else telecastListener?.onClose()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (down) gallery.scrollRight()
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (down) presenter.observeCatchUp()
            // Consumed so the up and down keys go no further than this view.
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> Unit
            else -> return super.dispatchKeyEvent(event)
        }
        // Every listed key returns true; any other key goes to FrameLayout.
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // Detaches before the super call, in the reverse order of attach.
        presenter.detachView()
        super.onDetachedFromWindow()
    }
}
