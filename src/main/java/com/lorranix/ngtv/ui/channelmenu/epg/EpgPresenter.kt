/*
 * Loads more days of programmes for the programme list as the user scrolls toward either end,
 * acting as the scroll listener for it. nextDay and previousDay are day offsets passed to the
 * interactor. Each load first sets the adapter's loading flag, then on a posted message shows a
 * loading row and subscribes to the interactor on the io scheduler, delivering to the main thread.
 * On success the loading row is swapped for the items, which are added to both the channel bundle
 * and the adapter. release resets the offsets and drops the bundle.
 */
package com.lorranix.ngtv.ui.channelmenu.epg

import android.os.Handler
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.ui.channelmenu.ChannelBundle
import com.lorranix.ngtv.ui.channelmenu.ChannelMenuInteractor
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.MultiLevelScrollListener
import com.lorranix.util.invokeIfNotNull
import io.reactivex.disposables.Disposable

class EpgPresenter(
    private val epgAdapter: EpgAdapter,
    private val channelMenuInteractor: ChannelMenuInteractor,
    private val schedulersProvider: SchedulerProvider
) : MultiLevelScrollListener(10){
    private var channelBundle: ChannelBundle? = null
    /**
     * Starts at 2 and 7 is the last day requested; once set to 8, isLoadingNext returns true.
     */
    private var nextDay: Int = 2
    /**
     * Starts at -2 and -7 is the earliest day requested; once set to -8, isLoadingPrevious returns
     * true.
     */
    private var previousDay: Int = -2
    private var loadDisposable: Disposable? = null

    fun getNextDay(): Int = nextDay
    fun setNextDay(nextDay: Int) {
        this.nextDay = nextDay
    }

    fun getPreviousDay(): Int = previousDay
    fun setPreviousDay(previousDay: Int) {
        this.previousDay = previousDay
    }

    fun setChannelBundle(bundle: ChannelBundle?) {
        channelBundle = bundle
    }

    override fun isLoading(): Boolean = epgAdapter.isLoading

    override fun isLoadingNext(): Boolean = nextDay > 7

    override fun isLoadingPrevious(): Boolean = previousDay < -7

    override fun isEnabled(): Boolean = true

    /**
     * A load still running is dropped with the channel's rows.
     */
    override fun release() {
        loadDisposable.invokeIfNotNull()
        epgAdapter.isLoading = false
        nextDay = 2
        previousDay = -2
        channelBundle = null
    }

    override fun loadNext() {
        // Set before posting, so a scroll event arriving before the posted message runs already
        // sees isLoading as true.
        epgAdapter.isLoading = true
        // Handler() binds to the calling thread's looper. Posting runs the adapter insert on a
        // later message, outside the current call.
        Handler().post {
            epgAdapter.showBottomLoading()
            // The rest of the week is loaded at once, so the end counts as reached afterwards.
            loadDisposable = channelMenuInteractor.getPrograms(getNextDay(), 7)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
                .doOnSuccess { setNextDay(8) }
                .doOnError { setNextDay(8) }
                .subscribe(::addToEnd) { epgAdapter.hideBottomLoading() }
        }
    }

    override fun loadPrevious() {
        epgAdapter.isLoading = true
        Handler().post {
            epgAdapter.showTopLoading()
            // The past week is loaded at once, so the start counts as reached afterwards.
            loadDisposable = channelMenuInteractor.getPrograms(-7, getPreviousDay())
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
                .doOnSuccess { setPreviousDay(-8) }
                .doOnError { setPreviousDay(-8) }
                .subscribe(::addToStart) { epgAdapter.hideTopLoading() }
        }
    }

    /**
     * Removes the loading row first so the new items start where it was: with 20 rows plus the
     * loading row at index 20, 5 items are reported at positions 20 to 24.
     */
    private fun addToEnd(list: List<ProgramItem>) {
        epgAdapter.hideBottomLoading()
        // After release the bundle is null, so only the adapter gets the items.
        channelBundle?.appendPrograms(list)
        epgAdapter.appendItems(list)
    }

    private fun addToStart(list: List<ProgramItem>) {
        // Removes the loading row at index 0 before inserting, so the new items start at row 0.
        epgAdapter.hideTopLoading()
        channelBundle?.prependPrograms(list)
        epgAdapter.prependItems(list)
    }
}
