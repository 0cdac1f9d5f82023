/*
 * Inflates the panel's layout into itself, looks up every child once at construction and wires its
 * buttons and seek bar to three listener slots. The slots are channel actions, playback controls
 * and channel-key navigation, and each stays null until set, so earlier presses are ignored. The
 * presenter drives the panel through plain setters. refreshState, clearState and resetPlayback
 * group the setters for a new, a playing and an empty stream. Stage state is read from visibility
 * alone, and each change is reported to the single stage listener.
 */
package com.lorranix.ngtv.ui.screen.playback

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.ui.screen.ScreenContract
import tv.hls.omegatv.boy.R

/**
 * The playback panel: the programme's progress and times, the play/pause, seek and live
 * controls, the channel buttons and the channel's aspect-ratio, favourite and blocked marks. As a
 * stage, startStage shows it and stopStage hides it.
 */
class PlaybackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ScreenContract.PlaybackViewContract {

    private val progressGroup: View
    private val seekBar: SeekBar
    private val timeText: TextView
    private val durationText: TextView
    private val controlsGroup: View
    private val playPauseButton: Button
    private val seekBackwardButton: Button
    private val seekForwardButton: Button
    private val liveButton: Button
    private val liveIndicator: TextView
    private val navigationGroup: View
    private val actionsGroup: View
    private val favoriteMark: TextView
    private val blockedMark: TextView
    /**
     * Receives channel up, down and aspect-ratio presses; while it is null, those presses do
     * nothing.
     */
    private var actionListener: ScreenContract.PlaybackViewContract.PlaybackActionListener? = null
    /**
     * Only the channel keys in onKeyDown reach this listener; the on-screen channel buttons go to
     * actionListener.
     */
    private var navigationListener: ScreenContract.PlaybackViewContract.ChannelNavigationListener? = null
    /**
     * Receives play/pause, seek, live and user seek-bar moves.
     */
    private var controlListener: ScreenContract.PlaybackViewContract.PlaybackControlListener? = null
    private var stageListener: StageView.OnStageChangedListener? = null
    /**
     * Remembers the last setFavorite value, so showFavorite can restore the mark after
     * hideFavorite.
     */
    private var favorite = false

    init {
        View.inflate(context, R.layout.view_playback, this)
        // The !! makes a layout without this id fail at construction rather than on first use.
        progressGroup = findViewById<View>(R.id.playback_progress_group)!!
        seekBar = findViewById<SeekBar>(R.id.playback_seek_bar)!!
        timeText = findViewById<TextView>(R.id.playback_time)!!
        durationText = findViewById<TextView>(R.id.playback_duration)!!
        controlsGroup = findViewById<View>(R.id.playback_controls_group)!!
        playPauseButton = findViewById<Button>(R.id.playback_btn_play_pause)!!
        seekBackwardButton = findViewById<Button>(R.id.playback_btn_seek_backward)!!
        seekForwardButton = findViewById<Button>(R.id.playback_btn_seek_forward)!!
        liveButton = findViewById<Button>(R.id.playback_btn_live)!!
        liveIndicator = findViewById<TextView>(R.id.playback_live_indicator)!!
        navigationGroup = findViewById<View>(R.id.playback_channel_navigation)!!
        actionsGroup = findViewById<View>(R.id.playback_channel_actions)!!
        favoriteMark = findViewById<TextView>(R.id.playback_favorite)!!
        blockedMark = findViewById<TextView>(R.id.playback_blocked)!!

        // The listeners are read at click time, so listeners set after construction still receive
        // presses.
        findViewById<View>(R.id.playback_btn_channel_up)!!.setOnClickListener { actionListener?.onChannelUp() }
        findViewById<View>(R.id.playback_btn_channel_down)!!.setOnClickListener { actionListener?.onChannelDown() }
        findViewById<View>(R.id.playback_btn_aspect_ratio)!!.setOnClickListener { actionListener?.cycleAspectRatio() }
        playPauseButton.setOnClickListener { controlListener?.togglePlayPause() }
        // Each press seeks by SEEK_STEP_SECONDS, 10 seconds in either direction.
        seekBackwardButton.setOnClickListener { controlListener?.onSeekBackward(SEEK_STEP_SECONDS) }
        seekForwardButton.setOnClickListener { controlListener?.onSeekForward(SEEK_STEP_SECONDS) }
        liveButton.setOnClickListener { controlListener?.returnToLive() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user moves are forwarded; setProgress from code also fires this callback,
                // and forwarding that would send the presenter's own value back to it.
                if (fromUser) controlListener?.onProgressChanged(progress, true)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    fun setChannelActionListener(listener: ScreenContract.PlaybackViewContract.PlaybackActionListener) {
        actionListener = listener
    }

    fun setChannelNavigationListener(listener: ScreenContract.PlaybackViewContract.ChannelNavigationListener) {
        navigationListener = listener
    }

    fun setPlaybackControlListener(listener: ScreenContract.PlaybackViewContract.PlaybackControlListener) {
        controlListener = listener
    }

    /**
     * The channel keys switch channels while the panel has the focus.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // The key is consumed even when no navigation listener is set, so it never falls
            // through to the parent.
            KeyEvent.KEYCODE_CHANNEL_UP -> navigationListener?.onChannelUpKey()
            KeyEvent.KEYCODE_CHANNEL_DOWN -> navigationListener?.onChannelDownKey()
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /**
     * A new or failed stream: nothing plays and the progress starts again.
     */
    fun refreshState() {
        // The button shows play and the bar restarts at 0; the live mark is left as it was.
        setCurrentlyPlaying(false)
        setProgress(0)
    }

    /**
     * The stream plays.
     */
    fun clearState() {
        setCurrentlyPlaying(true)
    }

    /**
     * No channel: every mark, time and progress is cleared.
     */
    fun resetPlayback() {
        // Goes further than refreshState: the live mark, both time texts and both marks are
        // cleared too.
        refreshState()
        setLiveProgress(0)
        setTimeString("")
        setDurationString("")
        setFavorite(false)
        setBlocked(false)
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other three visibility setters.
     */
    fun setPlaybackControlsVisibility(visibility: Int) {
        controlsGroup.visibility = visibility
    }

    fun setChannelNavigationVisibility(visibility: Int) {
        navigationGroup.visibility = visibility
    }

    fun setChannelActionsVisibility(visibility: Int) {
        actionsGroup.visibility = visibility
    }

    fun setPlaybackProgressVisibility(visibility: Int) {
        progressGroup.visibility = visibility
    }

    /**
     * In thousandths of the programme.
     */
    fun setProgress(progress: Int) {
        seekBar.progress = progress
    }

    fun setLiveProgress(progress: Int) {
        // Uses the same scale as setProgress, so the live mark and the played position can be
        // compared on the bar.
        seekBar.secondaryProgress = progress
    }

    fun setTimeString(time: String) {
        timeText.text = time
    }

    fun setDurationString(duration: String) {
        durationText.text = duration
    }

    fun setBlocked(blocked: Boolean) {
        blockedMark.visibility = if (blocked) View.VISIBLE else View.GONE
    }

    fun setFavorite(favorite: Boolean) {
        this.favorite = favorite
        // GONE, so a hidden mark takes up no space.
        favoriteMark.visibility = if (favorite) View.VISIBLE else View.GONE
    }

    /**
     * Restores the mark from the remembered flag after hideFavorite, without changing the flag.
     */
    fun showFavorite() = setFavorite(favorite)

    fun hideFavorite() {
        // Hides the mark only; the flag is kept for showFavorite.
        favoriteMark.visibility = View.GONE
    }

    fun setCurrentlyPlaying(playing: Boolean) {
        // The button's label shows the action a press would take: pause while playing, play while
        // stopped.
        playPauseButton.setText(if (playing) R.string.playback_pause else R.string.playback_play)
    }

    /**
     * The seek and live buttons. Off air only the live indicator hides: the buttons stay, as they
     * seek in the shifted stream and return to live.
     */
    fun showControls() {
        // Shows the seek and live buttons but leaves the live indicator alone; showLiveIndicator
        // shows it.
        seekBackwardButton.visibility = View.VISIBLE
        seekForwardButton.visibility = View.VISIBLE
        liveButton.visibility = View.VISIBLE
    }

    fun hideControls() {
        liveIndicator.visibility = View.GONE
    }

    fun showLiveIndicator() {
        liveIndicator.visibility = View.VISIBLE
    }

    fun showSeekBar() {
        seekBar.visibility = View.VISIBLE
    }

    /**
     * Off air the bar stays, as it shows the played programme's progress; only its live mark goes
     * (timeshift sets it again).
     */
    fun hideSeekBar() {
        // Setting 0 removes the live mark while the bar and its played progress stay visible.
        seekBar.secondaryProgress = 0
    }

    override fun stopStage() {
        // INVISIBLE rather than GONE, so the panel keeps its place in the layout while hidden.
        visibility = View.INVISIBLE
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

    companion object {
        /**
         * Seconds per seek press, passed unchanged to onSeekBackward and onSeekForward.
         */
        private const val SEEK_STEP_SECONDS = 10
    }
}
