/*
 * Inflates its layout into itself and looks up every child once at construction, throwing
 * NullPointerException if the layout lacks one. The setters write straight into the child views,
 * and reset blanks all four fields, the logo through Picasso. Stage state is read from visibility
 * alone, and each start or stop is reported to the single listener, if one is set.
 */
package com.lorranix.ngtv.ui.screen.infoview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.ui.screen.ScreenContract
import com.squareup.picasso.Picasso
import tv.hls.omegatv.boy.R

/**
 * The info panel: the channel's logo, "number. name", category and current programme, with two
 * buttons (the channel menu and the home menu). As a stage, startStage shows it and stopStage
 * hides it.
 */
class InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ScreenContract.InfoContract {

    private val logo: ImageView
    private val channelName: TextView
    private val categoryName: TextView
    private val programName: TextView
    private val primaryButton: Button
    private val secondaryButton: Button
    /**
     * Only one listener is held; each set replaces the previous one, and null stops the
     * notifications.
     */
    private var stageListener: StageView.OnStageChangedListener? = null

    init {
        View.inflate(context, R.layout.view_info, this)
        // The !! makes a layout without this id fail here, at construction, rather than on first
        // use.
        logo = findViewById<ImageView>(R.id.info_channel_logo)!!
        channelName = findViewById<TextView>(R.id.info_channel_name)!!
        categoryName = findViewById<TextView>(R.id.info_category_name)!!
        programName = findViewById<TextView>(R.id.info_program_name)!!
        primaryButton = findViewById<Button>(R.id.info_btn_primary)!!
        secondaryButton = findViewById<Button>(R.id.info_btn_secondary)!!
    }

    fun setOnInteractionButtonClickListener(listener: ScreenContract.InfoContract.InteractionListener) {
        // Each call replaces both click listeners, so only the last listener receives presses.
        primaryButton.setOnClickListener { listener.onPrimaryAction() }
        secondaryButton.setOnClickListener { listener.onSecondaryAction() }
    }

    fun reset() {
        setChannelLogo(null)
        setChannelName(null)
        setCategoryName(null)
        setProgramName(null)
    }

    fun setChannelLogo(url: String?) {
        // Picasso loads asynchronously into the ImageView and cancels any earlier load aimed at
        // the same view, so the latest URL wins.
        Picasso.get().load(url).into(logo)
    }

    fun setChannelName(name: String?) {
        channelName.text = name
    }

    fun setCategoryName(name: String?) {
        categoryName.text = name
    }

    fun setProgramName(name: String?) {
        programName.text = name
    }

    /**
     * The buttons take key focus only while the playback panel is shown too.
     */
    fun setFocusableActionButton(focusable: Boolean) {
        primaryButton.isFocusable = focusable
        secondaryButton.isFocusable = focusable
    }

    override fun stopStage() {
        // INVISIBLE rather than GONE, so the panel keeps its place in the layout while hidden.
        visibility = View.INVISIBLE
        // The listener is told on every stop, even when the panel was already hidden.
        stageListener?.onStageChanged(false)
    }

    override fun startStage() {
        visibility = View.VISIBLE
        stageListener?.onStageChanged(true)
    }

    /**
     * Any visibility other than VISIBLE, including GONE set elsewhere, counts as stopped.
     */
    override fun isStageActive(): Boolean = visibility == View.VISIBLE

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
    }
}
