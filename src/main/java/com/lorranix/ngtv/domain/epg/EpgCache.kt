/*
 * Keeps per-channel EPG data keyed by channel id, along with a snapshot of each channel's current
 * program that is rebuilt every 30 seconds. onEpgResponse records the mode and replaces the
 * channel list through updateEpgList. It then starts the refresh and notifies the listener.
 * updateEpg merges extra chunks into a listed channel, or parks them in pendingEpg until a later
 * list names that channel. Program lookups try the snapshot first and fall back to the live Epg,
 * each non-null snapshot is announced on updates, and clear drops all state and stops the refresh.
 */
package com.lorranix.ngtv.domain.epg

import android.util.SparseArray
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Epg
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.data.program.getProgramByTimestamp
import com.lorranix.ngtv.data.model.program.response.DetailsItem
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.system.ElapsedLogger
import com.lorranix.util.invokeIfNotNull
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class EpgCache(private val schedulerProvider: SchedulerProvider) {
    companion object {
        private const val INVALID_ID = -1
    }

    interface Listener {
        fun onEpgUpdated()
    }

    var mode: EpgMode = EpgMode.CURRENT
        private set

    val updates: Observable<Boolean>
        get() = updateSubject

    private val updateSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Holds only channels whose program list was non-empty when the list arrived, so hasPrograms
     * reflects channels with data.
     */
    private val epgByChannel = SparseArray<Epg>()
    /**
     * Chunks for channel ids not yet in epgByChannel wait here until updateEpgList lists that
     * channel.
     */
    private val pendingEpg = SparseArray<Epg>()

    /**
     * Null until the first snapshot and again after clear.
     */
    private var programs: SparseArray<Program>? = null
    private var listener: Listener? = null

    private var refreshDisposable: Disposable? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun hasPrograms(): Boolean = epgByChannel.size() != 0

    private fun snapshotPrograms(): SparseArray<Program> {
        val logger = ElapsedLogger("EpgHolder")
        // Copies each listed channel's currentProgram as it stands now, keyed by the same channel
        // id.
        val newPrograms = SparseArray<Program>(epgByChannel.size())
        (0 until epgByChannel.size()).forEach {
            val key = epgByChannel.keyAt(it)
            epgByChannel.get(key)?.let { epg -> newPrograms.put(key, epg.currentProgram) }
                ?: newPrograms.put(key, null)
        }
        logger.logWithElapsed("getCurrentProgram Local programs =" + newPrograms.size())
        return newPrograms
    }

    fun onEpgResponse(epgResponse: DetailsItem) {
        // The mode is taken even when the list is null, which affects hasFullEpg.
        mode = epgResponse.mode

        epgResponse.epgList?.also {
            updateEpgList(it)
            scheduleRefresh()
            listener?.onEpgUpdated()
        } ?: LoggerHelper.getErrorReporter().reportNullReference("EpgProgramList")
    }

    fun updateEpgList(epgList: List<Epg>) {
        // A channel absent from the new list is dropped, but a pending chunk for it stays until a
        // later list includes it.
        epgByChannel.clear()
        epgList.forEach { epg ->
            val epgPrograms = epg.programs
            if (epgPrograms != null && epgPrograms.isNotEmpty()) {
                // For example, a chunk parked for channel 5 is merged into the new channel 5 entry
                // and then removed from pendingEpg.
                pendingEpg.get(epg.channelId)?.let { pendingEpg ->
                    epg.mergeEpg(pendingEpg)
                    this.pendingEpg.remove(epg.channelId)
                }
                epgByChannel.put(epg.channelId, epg)
            }
        }
    }

    fun updateEpg(additionalEpg: Epg) {
        // A listed channel takes the chunk and gets a fresh snapshot at once. Otherwise the chunk
        // merges into a parked one, or becomes the parked one.
        epgByChannel[additionalEpg.channelId]
            ?.also {
                it.mergeEpg(additionalEpg)
                setPrograms(snapshotPrograms())
            }
            // A chunk for a channel not yet listed joins the one already waiting for it.
            ?: pendingEpg[additionalEpg.channelId]?.mergeEpg(additionalEpg)
            ?: pendingEpg.put(additionalEpg.channelId, additionalEpg)
    }

    /**
     * Returns null for a channel with no id or when the cache is empty. A snapshot entry that has
     * stopped airing falls back to the live Epg's current program.
     */
    fun getCurrentProgram(channelItem: Channel): Program? {
        return channelItem.id
            ?.takeIf { hasPrograms() }
            ?.let { id -> getSnapshotProgram(id) ?: getEpgCurrentProgram(id) }
    }

    fun getProgramAt(channelItem: Channel, time: Long): Program? {
        return getEpgByItem(channelItem)?.let { it.programs.getProgramByTimestamp(time) }
    }

    fun getSnapshotProgram(id: Int): Program? {
        // A snapshot can be up to 30 seconds old, so an entry whose program has ended returns null
        // and the caller falls back.
        return programs?.get(id)?.takeIf { it.isAiring }
    }

    fun getEpgCurrentProgram(id: Int): Program? {
        return getEpg(id)?.currentProgram
    }

    fun getEpgByItem(channelItem: Channel?): Epg? {
        return channelItem?.id?.let { getEpg(it) }
    }

    fun getEpg(id: Int): Epg? {
        return epgByChannel[id]
    }

    fun hasFullEpg(channelItem: Channel): Boolean {
        // True only when the channel is listed and the last response's mode was FULL or EXTENDED.
        return channelItem.id
            ?.let { epgByChannel[it] != null && mode != EpgMode.CURRENT } == true
    }

    // Rebuilds the current-program snapshot every 30 seconds
    private fun scheduleRefresh() {
        // With no channels, no snapshot is set and no timer starts.
        if (hasPrograms()) {
            setPrograms(snapshotPrograms())
            // The elvis keeps an existing timer, so repeated responses rebuild the snapshot
            // immediately without stacking intervals.
            refreshDisposable = refreshDisposable
                ?: Observable.interval(30, TimeUnit.SECONDS)
                    .observeOn(schedulerProvider.mainThread())
                    .map {
                        snapshotPrograms()
                    }
                    .subscribe { programs -> setPrograms(programs) }
        }
    }

    fun cancelRefresh() {
        refreshDisposable.invokeIfNotNull()
        // Nulling the field lets a later scheduleRefresh start a new interval.
        refreshDisposable = null
    }

    fun clear() {
        epgByChannel.clear()
        pendingEpg.clear()

        programs?.clear()
        programs = null

        cancelRefresh()
    }

    private fun setPrograms(programs: SparseArray<Program>?) {
        this.programs = programs
        // A null snapshot emits nothing. BehaviorSubject replays the latest true to new
        // subscribers.
        programs?.also { updateSubject.onNext(true) }
    }
}
