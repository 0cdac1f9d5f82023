/*
 * Relays play requests and played programmes through PublishProcessors, which replay nothing, so a
 * subscriber sees only items emitted after it subscribes. The played programme is kept with its
 * channel id until reset. Catch-up checks go from a programme's index to a channel through
 * channelListModel, then to TimeshiftRepository.fetchSource.
 */
package com.lorranix.ngtv.domain.settings

import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.contract.TimeshiftContracts.PlayProgramRequest
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.data.timeshift.TimeshiftRepository
import com.lorranix.ngtv.platform.SchedulerProvider
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

/**
 * Catch-up and timeshift: the stream link of a channel from a time on (epoch seconds), whether a
 * programme can still be played from the archive (its channel is the one at the programme's
 * index), the requests to play a programme (actionStream) and the programme now played from the
 * archive (playedProgramStream, getPlayedProgram). A channel without catch-up, or a time outside
 * it, fails with DomainException.
 */
class TimeshiftInteractorImpl(
    private val timeshiftRepository: TimeshiftRepository,
    private val channelListModel: MainScreenContract.ChannelListModel,
    private val sessionGuide: SessionGuide,
    private val schedulerProvider: SchedulerProvider
) : TimeshiftContracts.TimeshiftInteractor {

    private val actions = PublishProcessor.create<PlayProgramRequest>()
    private val programs = PublishProcessor.create<Program>()
    /**
     * Written together with program by saveProgram and cleared together by reset; getPlayedProgram
     * needs both to match.
     */
    private var channelId: Int? = null
    private var program: Program? = null

    override val actionStream: Flowable<PlayProgramRequest>
        get() = actions

    override val playedProgramStream: Flowable<Program>
        get() = programs

    /**
     * Asks to play the programme from its start.
     */
    override fun playFromStart(program: Program) = dispatchAction(PlayProgramRequest(program, 0, true))

    override fun saveProgram(channel: Channel, program: Program) {
        channelId = channel.id
        this.program = program
        programs.onNext(program)
    }

    /**
     * Emits nothing, so playedProgramStream subscribers keep the last programme they saw.
     */
    override fun reset() {
        channelId = null
        program = null
    }

    /**
     * The programme saved as played on this channel, or null.
     */
    override fun getPlayedProgram(channel: Channel): Program? = program?.takeIf { channelId == channel.id }

    override fun dispatchAction(request: PlayProgramRequest) = actions.onNext(request)

    /**
     * Relies on program.index being the channel's 0-based playlist position, as SessionGuide sets
     * it. A position past the end gives false. startAt becomes the offset checked by isInRange.
     */
    override fun isPlayable(program: Program): Single<Boolean> =
        channelListModel.getChannelAt(program.index)
            ?.let { isInRange(it.id, program.startAt.toInt()) }
            ?: Single.just(false)

    override fun getTimeshiftUrl(channel: Channel, offset: Long): Single<String> =
        timeshiftRepository.fetchSource(channel.id, offset)

    /**
     * A successful fetch maps to true, but a failed one is not turned into false. The error
     * reaches the caller, and through isPlayable and hasCatchUp it reaches theirs too.
     */
    override fun isInRange(channelId: Int, offset: Int): Single<Boolean> =
        timeshiftRepository.fetchSource(channelId, offset.toLong())
            .map { true }
            .subscribeOn(schedulerProvider.io())

    override fun hasCatchUp(channelId: Int, programId: Int): Single<Boolean> {
        // Walks positions 0, 1, 2 and on until getChannelAt returns null. With channel ids 10 and
        // 20, channelId 20 is found at position 1, while 30 stops at position 2 and gives false.
        val channel = generateSequence(0) { it + 1 }.map { channelListModel.getChannelAt(it) }
            .takeWhile { it != null }.firstOrNull { it!!.id == channelId } ?: return Single.just(false)
        // A programme id missing from the channel's full guide gives false without calling
        // fetchSource.
        return sessionGuide.getFullEpg(channel)
            .flatMap { epg -> epg.programs.firstOrNull { it.id == programId }?.let { isPlayable(it) } ?: Single.just(false) }
    }
}
