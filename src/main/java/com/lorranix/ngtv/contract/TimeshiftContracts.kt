package com.lorranix.ngtv.contract

import b.b.h_2
import b.b.u
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program

/**
 * Timeshift contracts; h_2 and u are the stream types used for results.
 */
interface TimeshiftContracts {

    interface TimeshiftInteractor {
        val actionStream: h_2<PlayProgramRequest>
        val epgStream: h_2<Program>

        fun saveProgramEntry(program: Program)

        fun saveProgram(channel: Channel, program: Program)

        fun reset()

        /**
         * Nullable, so callers must handle a channel with no program.
         */
        fun getProgramAt(channel: Channel): Program?

        fun dispatchAction(request: PlayProgramRequest)

        fun isPlayable(program: Program): u<Boolean>

        /**
         * Offset is Long here, while isInRange takes an Int offset.
         */
        fun getTimeshiftUrl(channel: Channel, offset: Long): u<String>

        fun isInRange(channelId: Int, offset: Int): u<Boolean>
    }

    /**
     * Data class, so two requests are equal when program, offset and autoStart all match.
     */
    data class PlayProgramRequest(
        val program: Program,
        val offsetFromStart: Long,
        val autoStart: Boolean
    )
}
