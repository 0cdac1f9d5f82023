package com.lorranix.ngtv.contract

import io.reactivex.Flowable
import io.reactivex.Single
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program

/**
 * Timeshift contracts; Flowable and Single are the stream types used for results.
 */
interface TimeshiftContracts {

    interface TimeshiftInteractor {
        val actionStream: Flowable<PlayProgramRequest>
        val playedProgramStream: Flowable<Program>

        fun playFromStart(program: Program)

        fun saveProgram(channel: Channel, program: Program)

        fun reset()

        /**
         * Nullable, so callers must handle a channel with no program.
         */
        fun getPlayedProgram(channel: Channel): Program?

        fun dispatchAction(request: PlayProgramRequest)

        fun isPlayable(program: Program): Single<Boolean>

        /**
         * Whether the programme of this id, in the channel's guide, is still in the channel's
         * catch-up.
         */
        fun hasCatchUp(channelId: Int, programId: Int): Single<Boolean>

        /**
         * Offset is Long here, while isInRange takes an Int offset.
         */
        fun getTimeshiftUrl(channel: Channel, offset: Long): Single<String>

        fun isInRange(channelId: Int, offset: Int): Single<Boolean>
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
