/*
 * Shows one program's title and airing time in an inflated layout. The start is printed with day,
 * month, weekday and time, the stop with time only, and the separate date field is hidden.
 */
package com.lorranix.ngtv.ui.screen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorranix.ngtv.bind
import com.lorranix.ngtv.data.program.Program
import java.text.SimpleDateFormat
import tv.hls.omegatv.boy.R

class ProgramInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val tvProgramTitle by bind<TextView>(R.id.program_info_title)
    val tvTime by bind<TextView>(R.id.program_info_time)
    val tvDate by bind<TextView>(R.id.program_info_date)

    /**
     * Both formatters use the device's default locale and time zone, so month and weekday names
     * follow the system language.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")
    private val dateTimeFormat = SimpleDateFormat("dd MMM, EEEE  HH:mm")

    init {
        View.inflate(context, R.layout.view_program_info, this)
    }

    fun setup(program: Program) {
        tvProgramTitle.text = program.displayTitle
        // A program that runs until 21:30 ends with " - 21:30", and the full date appears only for
        // the start.
        tvTime.text =
            "${dateTimeFormat.format(program.startMillis)} - ${timeFormat.format(program.stopMillis)}"
        // The date field is hidden because the start date is already part of tvTime.
        tvDate.visibility = View.GONE
    }
}
