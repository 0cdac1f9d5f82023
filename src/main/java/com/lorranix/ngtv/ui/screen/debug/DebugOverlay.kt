/*
 * Shows a two-column panel of live playback statistics over the player and redraws it about once a
 * second while it is visible. Each refresh clears both columns and rebuilds every row. Format,
 * codec, bitrate and bandwidth values come from the PlaybackEventLogger, and mode, position and
 * EPG values come from the PlaybackPresenter. The timer is a Runnable posted back onto the debug
 * view group itself. start() begins the loop and stop() cancels the pending post.
 */
package com.lorranix.ngtv.ui.screen.debug

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.lorranix.ngtv.ui.screen.playback.PlaybackMode
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter
import java.text.SimpleDateFormat
import java.util.Locale
import tv.hls.omegatv.boy.R

/**
 * A class to display playback debug information on top of the player.
 */
class DebugOverlay constructor(
        private val mDebugViewGroup: ViewGroup,
        private val context: Context,
        private val playbackController: PlaybackPresenter,
        private val exoEventLogger: PlaybackEventLogger
) : Runnable {

    /**
     * Shared by every instance and never reassigned here. The 1000 ms interval gives one redraw
     * per second, and "none" fills any value that is unset.
     */
    companion object {
        private var refreshIntervalMs = 1000

        private var emptyValue = "none"
        private var textSizeSp = 12f
    }


    /**
     * Labels go into column1 and values into column2, one TextView per row in each. Rows line up
     * only because addRow always adds to both columns together.
     */
    private lateinit var column2: LinearLayout
    private lateinit var column1: LinearLayout
    /**
     * Guards start() and stop() so that repeated calls do not post a second refresh chain or
     * cancel one twice.
     */
    private var running = false

    init {
        // Inflating in the constructor assigns both lateinit columns before refresh() can run, so
        // the overlay must be built on the UI thread.
        initViews()
    }

    private fun initViews() {
        // Clears any earlier children so that inflating again does not stack a second copy of the
        // layout.
        mDebugViewGroup.removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.debug_view, mDebugViewGroup, true)

        column1 = mDebugViewGroup.findViewById<LinearLayout>(R.id.debug_view_column1)!!
        column2 = mDebugViewGroup.findViewById<LinearLayout>(R.id.debug_view_column2)!!
    }

    /**
     * Ties updates to visibility, so the loop runs only while the panel is shown.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            mDebugViewGroup.visibility = View.VISIBLE
            start()
        } else {
            mDebugViewGroup.visibility = View.GONE
            stop()
        }
    }


    /**
     * Starts periodic updates of the playback statistics display.
     */
    fun start() {
        if (running) {
            return
        }
        running = true
        // Draws the first frame at once. refresh() then schedules each later frame itself.
        refresh()
    }

    /**
     * Stops periodic updates of the playback statistics display.
     */
    fun stop() {
        if (!running) {
            return
        }
        running = false
        // Removing the pending post breaks the chain, because only refresh() schedules the next
        // run().
        mDebugViewGroup.removeCallbacks(this)
    }

    private fun refresh() {
        column1.removeAllViews()
        column2.removeAllViews()

        showFormats()
        showPlaybackMode()
        showBandwidth()
        showLiveWindow()
        showCurrentTime()
        showTimeshiftTime()
        showResponseTime()
        // Drops any post already queued before adding a new one, so at most one refresh is pending
        // at a time.
        mDebugViewGroup.removeCallbacks(this)
        mDebugViewGroup.postDelayed(this, refreshIntervalMs.toLong())
    }

    override fun run() {
        refresh()
    }

    private fun showPlaybackMode() {
        addRow("PlaybackMode", "[ ${playbackController.playbackMode} ]")
    }

    private fun showLiveWindow() {
        val duration = playbackController.duration
        val position = playbackController.currentPosition

        // Whole division by 1000 truncates. For example, a position of 65432 and a duration of
        // 120999 show as "[ 65 , 120 ]".
        addRow(
            "LiveWindow",
            "[  ${position / 1000} , ${duration / 1000} ] "
        )
    }

    private fun showBandwidth() {
        // The estimate is treated as bits per second, and dividing by 8192 gives KiB/s (8 bits
        // times 1024 bytes). For example, 8,192,000 shows as "8192000 / 8192 = 1000.00 KiB/s".
        val bytesPerSec = exoEventLogger.bandwidthEstimate.toFloat() / 8192

        val kbpsText = String.format("%.2f KiB/s", bytesPerSec)
        addRow("Bandwidth", "[  $kbpsText ]")
    }

    private fun showCurrentTime() {
        val current = System.currentTimeMillis()
        // SimpleDateFormat formats in the default locale and time zone, so the clock follows the
        // device setting.
        addRow("Current Time", "[  ${SimpleDateFormat("HH:mm:ss").format(current)} ]")
    }

    private fun showTimeshiftTime() {
        // The timeshift and response rows appear only outside PlaybackMode.ON_AIR.
        if (playbackController.playbackMode == PlaybackMode.ON_AIR) return
        val current = playbackController.stopWatchTime
        addRow("Timeshift Time", "[  ${SimpleDateFormat("HH:mm:ss").format(current)} ]")
    }

    private fun showResponseTime() {
        if (playbackController.playbackMode == PlaybackMode.ON_AIR) return
        // With no current EPG entry, both response rows are left out.
        val epg = playbackController.currentEpg ?: return


        epg.start?.let {
            // epg.start is scaled by 1000 because SimpleDateFormat.format takes a Number as
            // milliseconds since the epoch.
            addRow("Response Time", "[  ${SimpleDateFormat("HH:mm:ss").format(it.toLong() * 1000)} ]")
        }

        addRow(
            "Response Offset",
            "[  ${epg.offset} ]"
        )

    }

    private fun showFormats() {
        val video = exoEventLogger.videoFormat
        val audio = exoEventLogger.audioFormat

        // No format rows appear until both an audio format and a video format have been reported.
        if (video == null || audio == null) return

        addRow("Video Resolution", formatResolution(video))

        // Removing the MIME prefix shortens "video/avc" to "avc". With a numeric id "1", the row
        // becomes "avc(1)/<audio codec>".
        val videoCodec = video.sampleMimeType!!.replace("video/", "")
        val videoCodecId = formatCodecId(video)
        val audioCodec = audio.sampleMimeType!!.replace("audio/", "")
        val audioCodecId = formatCodecId(audio)
        addRow("Video/Audio Codecs", String.format("%s%s/%s%s", videoCodec, videoCodecId, audioCodec, audioCodecId))


        val videoBitrate = formatBitrate(video.bitrate)
        val audioBitrate = formatBitrate(audio.bitrate)
        addRow("Video/Audio Bitrate", String.format("%s/%s", videoBitrate, audioBitrate))

        // A ratio of 1 (square pixels) or Format.NO_VALUE shows as "none". Any other ratio shows
        // with two decimals, such as "1.33".
        val aspect = if (video!!.pixelWidthHeightRatio == Format.NO_VALUE.toFloat()
            || video!!.pixelWidthHeightRatio == 1f
        ) {
            emptyValue
        } else {
            String.format(
                Locale.US, "%.02f",
                video!!.pixelWidthHeightRatio
            )
        }

        addRow("Aspect Ratio", aspect)

        addRow("Hardware Accelerated", isHardwareAccelerated(video))
    }

    /**
     * Each row adds a label view to column1 and a value view to column2 at the same index.
     */
    private fun addRow(label: String, value: String) {
        addToColumn1(createLabel(label))
        addToColumn2(createLabel(value))
    }

    private fun addRow(label: String, value: Boolean) {
        addToColumn1(createLabel(label))
        addToColumn2(createValueView(value))
    }

    private fun addToColumn1(view: TextView) {
        // Labels are right-aligned so they sit against their values in the next column.
        view.gravity = Gravity.END
        column1.addView(view)
    }

    private fun addToColumn2(view: TextView) {
        column2.addView(view)
    }


    private fun createLabel(labelText: String): TextView {
        val label = TextView(context)
        label.text = labelText

        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        return label
    }

    private fun createValueView(value: Boolean): TextView {
        val view = TextView(context)
        view.text = value.toString()
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        return view
    }

    private fun formatBitrate(bitrate: Int): String {
        // A negative bitrate, as with Format.NO_VALUE (-1), shows as "none". Otherwise 2,500,000
        // shows as "2.50Mbit".
        return if (bitrate < 0)
            emptyValue
        else
            String.format(Locale.ENGLISH, "%.2fMbit", bitrate.toFloat() / 1000000)
    }

    private fun formatCodecId(format: Format): String {
        // The format id is appended in parentheses only when it is set and all digits; for
        // example, "1" gives "(1)".
        val digitsOnly = format.id?.let { TextUtils.isDigitsOnly(it) } == true
        return if (digitsOnly) String.format("(%s)", format.id) else ""
    }

    private fun formatResolution(format: Format): String {
        // For example, 1920x1080 at 25.0 fps shows as "1920x1080@25". The rate is left off when
        // frameRate is not positive.
        var resolution = "${format.width}x${format.height}"
        if (format.frameRate > 0) {
            resolution += "@" + format.frameRate.toInt()
        }

        return resolution
    }

    private fun isHardwareAccelerated(format: Format?): Boolean {
        if (format == null) {
            return false
        }
        try {
            // Looks up the decoder that would be chosen for this MIME type (non-secure) and treats
            // it as software if its lowercased name contains one of the prefixes below; no
            // decoder counts as no hardware.
            val info = MediaCodecUtil.getDecoderInfo(format.sampleMimeType!!, false, false) ?: return false
            // Decoder name prefixes of the platform's software codecs
            val softwareDecoders = arrayOf("omx.google.", "c2.android.")

            softwareDecoders.forEach {
                if (info.name.lowercase().contains(it)) {
                    return false
                }
            }

            return true
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            // A failed decoder query prints its stack trace and falls through to false.
            e.printStackTrace()
        }

        return false
    }

}
