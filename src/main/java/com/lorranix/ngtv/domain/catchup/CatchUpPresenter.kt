/*
 * Drives catch-up playback and the "continue watching" prompt. showCatchUpDialog shows a progress
 * dialog, asks the timeshift interactor whether the program can be played, and then either starts
 * it from the beginning or shows an "unavailable" message; the returned Single emits true only on
 * the playable path. savePlaybackState stores a ChannelPayload in the profile settings, and
 * resumePlayback reads it back later. If the saved program still has catch-up, a dialog offers to
 * resume at the saved offset. Results are moved to the main thread before any dialog or view is
 * touched.
 */
package com.lorranix.ngtv.domain.catchup

import android.util.Log

import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

import com.lorranix.ngdialogs.ButtonType
import com.lorranix.ngdialogs.customview.getCustomView
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.DialogContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PreferencesContract
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.data.model.playback.ChannelPayload
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.data.program.getProgramByTimestamp
import com.lorranix.ngtv.domain.fault.DomainException
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.ui.dialog.ContinueWatchingView
import com.lorranix.ngtv.ui.dialog.StateView
import com.lorranix.system.ElapsedLogger
import retrofit2.HttpException
import tv.hls.omegatv.boy.R

class CatchUpPresenter(
    private val timeshiftInteractor: TimeshiftContracts.TimeshiftInteractor,
    private val channelsInteractor: MainScreenContract.ChannelListModel,
    private val epgInteractor: DataContract.PlaybackSource,
    private val dialogManager: DialogContract.DialogActions,
    private val playbackPreferences: PreferencesContract.ProfileSettings,
    private val resourceProvider: ResourceHelper,
    private val schedulerProvider: SchedulerProvider
) {

    companion object {
        private val TAG = CatchUpPresenter::class.java.simpleName
    }

    fun showCatchUpDialog(
        program: Program
    ): Single<Boolean> {
        val dialog = dialogManager.createStateDialog()
        val view = dialog.getCustomView() as StateView
        // The dialog goes on screen with a spinner before the check starts, so the user can close
        // it while waiting.
        dialog.positiveButton(R.string.cancel)
        view.showProgress()
        dialog.positiveButton(click = { dialog.dismiss() })
        dialog.show()

        // The operators below, including the UI updates, run only once the caller subscribes to
        // the returned Single.
        return timeshiftInteractor
                .isPlayable(program)
                .observeOn(schedulerProvider.mainThread())
                .onErrorResumeNext { error: Throwable ->
                    // A missing catch-up (domain error or HTTP 404) counts as unavailable
                    if (error is DomainException) {
                        Single.just(false)
                    } else if (error is HttpException && error.code() == 404) {
                        Single.just(false)
                    } else {
                        Single.error(error)
                    }
                }
                .flatMap {
                    if (it) {
                        // An index with no channel skips playback, but the dialog is still
                        // dismissed and true is still emitted.
                        channelsInteractor.getChannelAt(program.index)?.also {
                            channelsInteractor.selectChannel(it)
                            timeshiftInteractor.playFromStart(program)
                        }
                        dialog.dismiss()
                        Single.just(true)
                    } else {
                        // When the program is unavailable, the same dialog stays open and switches
                        // to an error state showing the program title.
                        view.showError()
                        view.apply {
                            val format = resourceProvider.getFormattedString(R.string.catch_up_unavailable, program.title)
                            showMessage(format, R.drawable.ic_error_404)
                        }
                        Single.just(false)
                    }
                }
                .onErrorResumeNext { error: Throwable ->
                    view.showException(error)
                    Single.just(false)
                }
    }

    fun savePlaybackState(pair: ChannelPayload) {
        playbackPreferences.setPlaybackState(pair)
    }

    fun resumePlayback() {
        // Without a saved state there is nothing to resume.
        val payload = playbackPreferences.playbackState ?: return
        val elapsedLogger = ElapsedLogger("resumePlayback")
        payload.programInfo?.let {
            // Errors from this check are only logged, so no dialog appears.
            timeshiftInteractor.hasCatchUp(payload.channelId, it.programId)
                    .observeOn(schedulerProvider.mainThread())
                    .subscribeBy(onError = {
                        Log.d(TAG, "errorResume:${it}")
                    }, onSuccess = { isExists  ->
                        if(isExists) {
                            showContinueWatchingDialog(payload)
                            elapsedLogger.logWithElapsed("showDialog")
                        }
                    })
        }
    }

    private fun showContinueWatchingDialog(stub: ChannelPayload) {
        val program = stub.programInfo ?: return
        // Channel indices are scanned from 0 until getChannelAt returns null, and the first
        // channel whose id matches is used. For example, if channels exist at indices 0 to 4 and
        // index 3 matches, the scan stops there; if none match, the method returns quietly.
        val channel = generateSequence(0) { it + 1 }.map { channelsInteractor.getChannelAt(it) }
                .takeWhile { it != null }.firstOrNull { it!!.id == stub.channelId } ?: return
        // Offset into the program, in the units of its timestamps: startTime 1000 and currentTime
        // 1600 give 600.
        val position = program.currentTime - program.startTime

        val dialog = dialogManager.createContinueWatchingDialog()
        val view = dialog.getCustomView() as ContinueWatchingView
        // The full EPG is loaded on the io scheduler to find the program airing at the saved time.
        // That program may differ from the saved programInfo.
        epgInteractor.getFullEpg(channel)
                .subscribeOn(schedulerProvider.io())
                .doOnSuccess { it.programs }
                .flatMap {
                    val programByTimestamp = it.programs.getProgramByTimestamp(program.currentTime)
                    if(programByTimestamp != null) {
                        Single.just(programByTimestamp)
                    } else {
                        // With no program at that timestamp, this error reaches the empty onError
                        // handler, so no dialog is shown.
                        Single.error(NoSuchElementException())
                    }
                }
                .observeOn(schedulerProvider.mainThread())
                .subscribeBy(onError = {

                }, onSuccess = { currentProgram ->
                    view.show(channel = channel, program = currentProgram, position = position)
                    dialog.focusButton(ButtonType.POSITIVE)
                    dialog.title(R.string.continue_watching)
                    dialog.negativeButton(R.string.no, click = { dialog.dismiss() })
                    dialog.positiveButton(R.string.yes, click = {
                        channelsInteractor.selectChannel(channel)
                        timeshiftInteractor.dispatchAction(TimeshiftContracts.PlayProgramRequest(currentProgram, position, false))
                        dialog.dismiss()
                    })
                    dialog.show()
                })


    }
}
