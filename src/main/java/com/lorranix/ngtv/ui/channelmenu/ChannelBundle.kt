/*
 * Holds one channel's programme rows and publishes through a BehaviorSubject which row is the
 * archive programme and which is airing. The interactor builds it with a supplier of the played
 * programme and a stream of changes. The list owner then adds rows at either end, and each add
 * publishes a fresh State.
 */
package com.lorranix.ngtv.ui.channelmenu

import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A channel's rows in the programme list, and its state: the row of the programme played from the
 * archive (programIndex) and of the one on now (channelIndex), -1 for none. The state is worked out
 * again when rows are added and on each of the changes given (the guide's refresh, another
 * programme played), until dispose().
 */
class ChannelBundle(
    programs: List<ProgramItem>,
    private val archiveProgram: () -> Program?,
    changes: Observable<*>
) {

    val programs: MutableList<ProgramItem> = programs.toMutableList()

    /**
     * A BehaviorSubject replays the latest State to each new subscriber, and init publishes one
     * first, so a subscriber always gets a State at once.
     */
    val state: BehaviorSubject<State> = BehaviorSubject.create()

    private val disposable: Disposable

    init {
        updateState()
        // An error from changes is ignored but ends the subscription, so after it the state is
        // worked out only by appendPrograms and prependPrograms.
        disposable = changes.subscribe({ updateState() }, {})
    }

    fun appendPrograms(list: List<ProgramItem>) {
        programs.addAll(list)
        updateState()
    }

    fun prependPrograms(list: List<ProgramItem>) {
        // Prepending shifts every index, so the state must be worked out again. For example, two
        // rows put before an archive row at 5 move it to 7.
        programs.addAll(0, list)
        updateState()
    }

    fun dispose() = disposable.dispose()

    private fun updateState() {
        val archive = archiveProgram()
        // indexOfFirst gives -1 when no row matches, and only the first match by Program equality
        // counts.
        state.onNext(State(
            if (archive == null) -1 else programs.indexOfFirst { it.program == archive },
            programs.indexOfFirst { it.program?.isAiring == true }
        ))
    }

    class State(val programIndex: Int, val channelIndex: Int)
}
