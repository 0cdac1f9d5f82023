/*
 * Inflates view_continue_watching and, on each show call, writes the channel name, the programme
 * title and a progress bar scaled in milliseconds.
 */
package com.lorranix.ngtv.ui.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program
import tv.hls.omegatv.boy.R

/**
 * The body of the continue-watching dialog: the channel, the programme and how far into it the
 * user got.
 */
class ContinueWatchingView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.view_continue_watching, this)
    }

    /**
     * position is the offset into the programme in milliseconds.
     */
    fun show(channel: Channel, program: Program, position: Long) {
        findViewById<TextView>(R.id.continue_watching_channel).text = channel.name
        findViewById<TextView>(R.id.continue_watching_program).text = program.title
        // Both bounds are milliseconds narrowed to Int, so a 3,600,000 ms programme watched to
        // 900,000 ms fills a quarter of the bar.
        findViewById<ProgressBar>(R.id.continue_watching_position).apply {
            max = program.durationMillis.toInt()
            progress = position.toInt()
        }
    }
}
