/*
 * Plays one TV channel in three modes: live (ON_AIR), timeshift of the program airing now, and
 * catch-up of a past program. Live plays the channel URL directly. The other modes ask the
 * timeshift interactor for a stream URL that starts at a given second. A StopWatch holds the
 * broadcast time being watched, as epoch milliseconds. Seek presses build up a target in
 * PlaybackProgress and post a delayed message; when it fires, applySeek either seeks inside the
 * loaded stream or requests a new one. A one-second Repeater redraws progress, and
 * PlaybackProgress reports when the live or watched program has ended so the presenter can load
 * the next EPG program or switch mode.
 */
package com.lorranix.ngtv.ui.screen.playback

import android.net.Uri
import android.os.Handler
import android.util.Log
import com.devbrackets.android.exomedia.core.video.AspectRatio
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener
import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.devbrackets.android.exomedia.util.Repeater
import com.devbrackets.android.exomedia.util.StopWatch
import com.devbrackets.android.exomedia.util.TimeFormatUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.model.playback.ChannelPayload
import com.lorranix.ngtv.data.model.playback.ProgramInfo
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.domain.playback.Toaster
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.fault.DomainException
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.timeshift.api.model.TimeshiftResponse
import com.lorranix.ngtv.ui.screen.ScreenContract
import com.lorranix.player.config.PlayerConfig
import com.lorranix.util.invokeIfNotNull
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat

/**
 * Acts as the playback view's control listener: the playbackView setter registers it, so
 * play/pause, seek and seek-bar events from that view arrive here.
 */
class PlaybackPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val epgHolder: EpgCache,
    private val timeshiftInteractor: TimeshiftContracts.TimeshiftInteractor,
    private val connectionChecker: ConnectivityChecker
) : ScreenContract.PlaybackViewContract.PlaybackControlListener {

    var view: ScreenContract.ScreenViewContract? = null
    /**
     * Assigned only by attachVideoView and cleared by detachVideoView; the player listeners exist
     * only while a view is attached.
     */
    var videoView: VideoView? = null
        private set
    /**
     * Each non-null view assigned here gets this presenter as its control listener.
     */
    var playbackView: PlaybackView? = null
        set(value) {
            field = value
            value?.setPlaybackControlListener(this)
        }
    var screenCallback: ScreenContract.ScreenStateContract.StateListener? = null
    var playbackListener: PlaybackEvents? = null
    /**
     * Read with !! by changeMode(ON_AIR), changeProgram, setPlaybackProgram and the telecast-ended
     * callbacks, so playChannel must set it before any program playback or seeking.
     */
    var currentChannel: Channel? = null
    var currentEpg: TimeshiftResponse? = null
        private set

    private var playbackSubscription: Disposable? = null
    private var seekPending: Boolean = false
    /**
     * Copies the playAfterLoad of the last stream request, and is set to true when going live; the
     * prepared listener starts the clock and reports a resume only when it is true.
     */
    private var autoPlay: Boolean = true
    /**
     * liveProgram is the EPG program airing now; playbackProgram is the one whose timeline the
     * seek bar shows. They are the same in TIMESHIFT, and playbackProgram is null in ON_AIR.
     */
    private var liveProgram: Program? = null
    private var playbackProgram: Program? = null
    /**
     * The moment of the last pause as epoch milliseconds: wall-clock time if paused live,
     * otherwise the watched broadcast time.
     */
    private var pausedTimestamp: Long = 0L
    /**
     * Counts presses that arrive while a MSG_SEEK is still queued, that is within SEEK_DELAY of
     * the previous press. It scales the step size and decides when a held seek crosses into
     * another program.
     */
    private var seekRepeatCount: Int = 0
    /**
     * Set when a seek has moved into another program, so the next applySeek skips the in-window
     * checks and requests a new stream.
     */
    private var suppressSeek = false
    private val tag = javaClass.simpleName
    private val timeFormat = SimpleDateFormat("HH:mm:ss")
    /**
     * Written only by changeMode.
     */
    var playbackMode: PlaybackMode = PlaybackMode.ON_AIR
        private set
    private var lastSeekPosition = -1

    private val preparedListener = OnPreparedListener {
        log("onPrepared [ $playbackMode ]")
        // seekPending is set only when a seek needs a new stream. It is cleared here, so
        // onBufferingFinished fires once per such seek.
        if (seekPending) {
            screenCallback?.onBufferingFinished()
            seekPending = false
        }
        currentChannel?.let { videoView?.setAspectRatio(AspectRatio.fromOrdinal(it.aspectRatio)) }
        // When the stream is not live, the clock starts here, so broadcast time only advances once
        // the stream is actually ready.
        if (autoPlay) {
            if (isOnAir) playbackListener?.onPlaybackStarted() else {
                stopWatch.start()
                playbackListener?.onPlaybackStopped()
            }
            screenCallback?.onResumed()
        }
    }

    /**
     * Live errors are only reported. In other modes the presenter asks for a new timeshift stream
     * at the clock's time. Online, the clock keeps running; offline, it is stopped so the retry
     * asks for the moment of failure. The lambda returns true to the view.
     */
    private val errorListener: OnErrorListener = OnErrorListener { e ->
        log("onError [ $playbackMode ] ")
        logPlayerException(e)
        if (isOnAir) {
            screenCallback?.onError(e)
            // Throws if no channel was set with playChannel.
            playbackListener?.onChannelPlaybackError(currentChannel!!, e)
        } else {
            screenCallback?.onError(e)
            playbackProgram?.let { playbackListener?.onProgramPlaybackError(it, e) }
            if (connectionChecker.isOnline()) {
                if (!stopWatch.isRunning) {
                    stopWatch.start()
                }
                requestPlayback(ErrorRequest(stopWatch.time, e))
            } else {
                stopWatch.stop()
                requestPlayback(ErrorRequest(stopWatch.time, e))
            }
        }
        true
    }

    private val progressState = PlaybackProgress()
    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * presenter. MSG_SEEK applies the buffered seek; MSG_LOAD retries loading at the clock's
     * current time after a network error.
     */
    private val handler: Handler = Handler(Handler.Callback { msg ->
        when (msg?.what) {
            MSG_SEEK -> {
                applySeek()
                true
            }
            MSG_LOAD -> {
                requestPlayback(ResumeRequest(stopWatch.time))
                true
            }
            else -> false
        }
    })

    /**
     * Redraws progress every 1000 ms. It is started by startPlayback and stopped only by release.
     */
    private val progressTimer = Repeater().apply {
        setRepeaterDelay(1000)
        setRepeatListener(object : Repeater.RepeatListener {
            override fun onRepeat() {
                updateUi(true)
            }
        })
    }

    /**
     * Serves as the clock of broadcast time: overrideCurrentTime sets it to an epoch-millisecond
     * value, and it counts on while started.
     */
    private val stopWatch = StopWatch().apply {
        setTickDelay(60)
    }

    init {
        // When the EPG reloads, the current program of the active channel becomes the live program
        // again.
        epgHolder.setListener(object : EpgCache.Listener {
            override fun onEpgUpdated() {
                currentChannel?.let { setLiveProgram(epgHolder.getCurrentProgram(it)) }
            }
        })

        // These callbacks fire from computeLiveProgress and computePlaybackProgress when a
        // position falls outside 0..1000 per mille of its program.
        progressState.listener = object : TelecastListener {
            override fun onLiveTelecastEnded() {
                Log.d(tag, "onLiveTelecastEnded")
                // The live program is replaced first, so the comparison below checks the watched
                // program against the new live one. A timeshifted program that is no longer airing
                // turns into catch-up.
                setLiveProgram(epgHolder.getCurrentProgram(currentChannel!!))
                if (playbackMode == PlaybackMode.TIMESHIFT && playbackProgram != liveProgram) {
                    playbackView?.showControls()
                    changeMode(PlaybackMode.CATCH_UP)
                }
            }

            override fun onPlaybackTelecastEnded() {
                log("onPlaybackTelecastEnded [ playbackPosition = ${progressState.playbackPosition}  time= ${SimpleDateFormat("MM-dd HH:mm:ss").format(
                    stopWatch.time
                )} ]")
                // The watched clock has passed the program's end, so the program at the clock's
                // time takes over. If that program is the one airing now, the mode becomes
                // TIMESHIFT.
                setPlaybackProgram(epgHolder.getProgramAt(currentChannel!!, stopWatch.time))
                if (playbackProgram == liveProgram) {
                    changeMode(PlaybackMode.TIMESHIFT)
                }
            }

        }
    }

    private fun log(msg: String) {

    }

    private val isOnAir: Boolean
        get() = playbackMode == PlaybackMode.ON_AIR

    val duration: Long
        get() = videoView?.getDuration() ?: 0
    val currentPosition: Long
        get() = videoView?.getCurrentPosition() ?: 0

    val stopWatchTime: Long
        get() = stopWatch.time

    /**
     * Milliseconds left in the loaded stream. For example, duration 600000 and position 450000
     * give 150000. It is -1 when the position is negative and 0 with no view; resume and applySeek
     * use it to tell whether a target is still inside the loaded stream.
     */
    private val remainingTime: Long
        get() {
            videoView?.let {
                val currentPosition = it.getCurrentPosition()
                val duration = it.getDuration()

                return if (currentPosition < 0L) {
                    -1L
                } else duration - currentPosition
            }
            return 0
        }

    fun attachVideoView(videoView: VideoView) {
        this.videoView = videoView
        videoView.setOnPreparedListener(preparedListener)
        videoView.setOnErrorListener(errorListener)
        // The buffer listener only logs.
        videoView.setOnBufferUpdateListener(object : OnBufferUpdateListener {
            override fun onBufferingUpdate(percent: Int) {
                log("OnBufferUpdate: $percent")
            }
        })
    }

    /**
     * Clears the prepared and error listeners, so a detached view no longer drives mode changes or
     * retries.
     */
    fun detachVideoView(videoView: VideoView) {
        videoView.setOnErrorListener(null)
        videoView.setOnPreparedListener(null)
        this.videoView = null
    }

    fun playChannel(channelItem: Channel) {
        log("PlayChannel [ ${channelItem.name} ]")
        this.currentChannel = channelItem
        // changeMode(ON_AIR) loads the channel URL and the current EPG program, so the channel
        // must be set before it.
        changeMode(PlaybackMode.ON_AIR)
    }

    /**
     * offset is in milliseconds from the program start. With playAfterLoad false the stream is
     * loaded and then paused. changeProgram runs before requestPlayback so that the mode and clock
     * are already set when the request reads them.
     */
    fun playProgram(program: Program, offset: Long, playAfterLoad: Boolean) {
        log("PlayProgram [  name = ${program.displayTitle} startAt = ${SimpleDateFormat("MM-dd HH:mm:ss").format(
            program.startMillis
        )} ] ")
        toggleLiveStream(false)
        changeProgram(program, offset)
        setPausedTimestamp(0)
        updateUi(true)
        view?.setProgram(program)
        screenCallback?.onPlaybackStarted()
        requestPlayback(ProgramRequest(program, offset).apply {
            this.playAfterLoad = playAfterLoad
        })
    }

    /**
     * Chooses TIMESHIFT if the program is the live one, otherwise CATCH_UP. It sets the clock to
     * start plus offset without running it: a program starting 20:00:00 with offset 600000 puts
     * the clock at 20:10:00. It does not request a stream itself.
     */
    private fun changeProgram(program: Program, offset: Long = 0) {
        log("ChangeProgram [  name = ${program.displayTitle} startAt = ${SimpleDateFormat("MM-dd HH:mm:ss").format(
            program.startMillis
        )} ] ")
        if (liveProgram == program) {
            changeMode(PlaybackMode.TIMESHIFT)
        } else {
            changeMode(PlaybackMode.CATCH_UP)
            setPlaybackProgram(program)
        }
        val startAt = program.startMillis + offset
        stopWatch.stop()
        stopWatch.reset()
        stopWatch.overrideCurrentTime(startAt)

        updateUi(true)
        view?.setProgram(program)
        timeshiftInteractor.saveProgram(currentChannel!!, program)
    }

    /**
     * ON_AIR resets the clock, clears the watched program, plays the channel URL directly and
     * resets the interactor. CATCH_UP only shows the controls. TIMESHIFT watches the live program.
     * At the end, PlayerConfig's factor is set to 1 for live and to 0.5 for the other modes.
     */
    private fun changeMode(newMode: PlaybackMode) {
        log("ChangeMode [  newMode = $newMode  prevMode = $playbackMode ]")

        val prevMode = playbackMode

        playbackMode = newMode

        when (newMode) {
            PlaybackMode.ON_AIR -> {
                stopWatch.stop()
                stopWatch.reset()
                setPlaybackProgram(null)
                videoView?.setVideoPath(currentChannel?.url)
                autoPlay = true
                startPlayback()
                toggleLiveStream(true)
                // Throws if currentChannel is null.
                val program = epgHolder.getCurrentProgram(currentChannel!!)
                currentChannel?.let {
                    program?.let { view?.setProgram(it) }
                }
                setLiveProgram(program)
                updateUi(true)
                timeshiftInteractor.reset()
            }
            PlaybackMode.CATCH_UP -> {
                playbackView?.showControls()
            }
            PlaybackMode.TIMESHIFT -> {
                setPlaybackProgram(liveProgram)
                // Only a switch from live sets the clock to now, since the live point is the
                // current wall-clock time. A switch from CATCH_UP keeps the clock where it is.
                if (prevMode == PlaybackMode.ON_AIR) {
                    stopWatch.stop()
                    stopWatch.reset()
                    stopWatch.overrideCurrentTime(System.currentTimeMillis())
                    toggleLiveStream(false)
                }
            }
        }

        if (newMode == PlaybackMode.ON_AIR) PlayerConfig.setFactor(1f)
        else PlayerConfig.setFactor(0.5f)
    }

    override fun togglePlayPause() {
        videoView?.let {
            if (it.isPlaying()) pause() else resume()
        }
    }

    override fun onSeekForward(position: Int) {
        seekForward()
    }

    override fun onSeekBackward(position: Int) {
        seekBackward()
    }

    override fun returnToLive() {
        changeMode(PlaybackMode.ON_AIR)
    }

    /**
     * Drops queued seek and retry messages, stops the clock and the progress timer, and stops the
     * video. The presenter can be used again later through playChannel or playProgram.
     */
    fun release() {
        playbackSubscription.invokeIfNotNull()
        handler.removeCallbacksAndMessages(null)
        stopWatch.stop()
        progressTimer.stop()
        playbackView?.setCurrentlyPlaying(false)
        videoView?.stopPlayback()
    }

    private fun pause() {
        view?.setPlaying(false)
        screenCallback?.onPaused()
        stopWatch.stop()
        // The timestamp is taken before changeMode, while isOnAir still reflects live playback.
        val ts = if (isOnAir) System.currentTimeMillis() else stopWatch.time
        setPausedTimestamp(ts)
        if (playbackMode == PlaybackMode.ON_AIR) {
            // Pausing live turns into timeshift, which sets the clock to now, so resume continues
            // from the paused moment.
            changeMode(PlaybackMode.TIMESHIFT)
        }
        videoView?.pause()
        playbackView?.setCurrentlyPlaying(false)
        toggleLiveStream(false)
    }

    /**
     * Compares the broadcast time passed since the pause with what is left in the loaded stream. A
     * difference of 0 against 150000 remaining resumes in place. A remaining time of -1 or 0,
     * because the position is unknown or there is no view, fails the check and requests a new
     * stream at the paused time.
     */
    private fun resume() {
        view?.setPlaying(true)

        val ts = if (isOnAir) System.currentTimeMillis() else stopWatch.time
        if (ts - pausedTimestamp < remainingTime) {
            startPlayback()
            if (isOnAir) toggleLiveStream(false)
            screenCallback?.onResumed()
        } else {
            requestPlayback(ResumeRequest(pausedTimestamp))
            playbackView?.setCurrentlyPlaying(true)
        }
    }

    /**
     * Progress is per mille of the watched program, so a program from 20:00 to 21:00 (3600000 ms)
     * at progress 250 targets 20:15:00. Touching the bar while live first switches to TIMESHIFT,
     * which sets playbackLocation. seekOffset is not changed here; if it is still 0 from the last
     * reset, applySeek requests a stream at seekTimestamp.
     */
    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        if (isOnAir) {
            changeMode(PlaybackMode.TIMESHIFT)
        }
        progressState.playbackLocation?.let {
            progressState.seekPosition = progress
            progressState.seekTimestamp =
                (it.startAt + (progress / 1000f * it.duration).toInt())
        }
        log(" onProgressChanged [ progress $progress seekTimestamp ${timeFormat.format(
            progressState.seekTimestamp
        )}")
        // Each user change restarts the one-second timer, so only the last position of a drag is
        // applied.
        if (fromUser) {
            if (handler.hasMessages(MSG_SEEK)) {
                handler.removeMessages(MSG_SEEK)
            }
            handler.sendEmptyMessageDelayed(MSG_SEEK, SEEK_DELAY)
        }
        updateUi(false)
    }

    /**
     * Returns null without a channel; otherwise it returns the channel id and name plus the
     * watched program with the clock's time. The channel id is read with !!.
     */
    fun getNowPlaying(): ChannelPayload? {
        var programInfo: ProgramInfo? = null
        playbackProgram?.let { q ->
            programInfo = ProgramInfo(
                q.displayTitle,
                q.id,
                q.startMillis,
                q.stopMillis,
                stopWatch.time
            )
        }
        return currentChannel?.let {
            ChannelPayload(
                it.id!!,
                it.name,
                programInfo
            )
        }
    }

    /**
     * A no-op while live. Each press moves 10 s forward; after 30 quick repeats the step grows,
     * for example to max(1, 60/30) = 2, which gives 20 s at 60 repeats. Works only while the clock
     * is before the program's end.
     */
    fun seekForward() {
        if (isOnAir) return
        val activeProgram = if (isOnAir) liveProgram else playbackProgram
        activeProgram?.let { program ->
            val currentOffset = stopWatch.time - program.startMillis
            if (currentOffset < program.durationMillis) {
                if (handler.hasMessages(MSG_SEEK)) {
                    seekRepeatCount++
                    handler.removeMessages(MSG_SEEK)
                } else {
                    seekRepeatCount = 0
                }

                // Only the first press of a burst anchors the target to the watched time; later
                // presses add to the target they find.
                if (seekRepeatCount == 0) {
                    val seekPosition = (currentOffset / (program.duration * 1000) * 1000).toInt()
                    progressState.seekTimestamp = (program.startMillis + currentOffset)
                    log("setSeekPosition [ $lastSeekPosition ]")
                }
                val durationRatio = Math.max(1, seekRepeatCount / 30)
                progressState.seekTimestamp += 10000 * durationRatio
                if (progressState.seekTimestamp > program.stopMillis) {
                    progressState.seekTimestamp = program.stopMillis
                }

                // seekOffset is the distance from the watched time now, and seekPosition is in per
                // mille. For example, with 600000 ms watched of a 3600000 ms program, one press
                // gives offset 10000 and position 1000*610000/3600000 = 169.
                progressState.seekOffset = progressState.seekTimestamp - (program.startMillis + currentOffset)
                progressState.seekPosition = (1000 * (progressState.seekTimestamp - program.startMillis) / program.durationMillis).toInt()

                // In timeshift the watched and live timelines are the same program, so reaching
                // liveProgress (for example 666 after 40 of 60 minutes) means the seek has reached
                // the live point, and the presenter goes live instead.
                if (playbackMode != PlaybackMode.CATCH_UP
                    && progressState.liveProgress != -1
                    && progressState.seekPosition >= progressState.liveProgress
                ) {
                    seekRepeatCount = 0
                    progressState.seekPosition = -1
                    changeMode(PlaybackMode.ON_AIR)
                    if (handler.hasMessages(MSG_SEEK)) {
                        handler.removeMessages(MSG_SEEK)
                    }
                    return
                }

                log("seekForward [ seekTimestamp=${timeFormat.format(progressState.seekTimestamp)} seekPosition = ${progressState.seekPosition} seekRepeatCount =  $seekRepeatCount ]")

                // holding seek at the end of the program moves on to the next one
                if (progressState.seekPosition == 1000 && seekRepeatCount > 5) {
                    // The next program is the one airing 1 s after this one ends. changeProgram
                    // sets the clock to its start, and the pending message was already removed, so
                    // the recursive call begins a fresh burst there and steps 10 s into it.
                    // suppressSeek makes that seek request a new stream.
                    val nextProgram =
                        epgHolder.getProgramAt(currentChannel!!, program.stopMillis + 1000)
                    log("nextProgram [ program = $nextProgram ]")

                    nextProgram?.let {
                        changeProgram(nextProgram)

                        seekRepeatCount = 0
                        progressState.seekPosition = -1
                        progressState.seekTimestamp = -1
                        progressState.seekOffset = 0
                        suppressSeek = true
                        seekForward()
                    }
                    return
                }

                handler.sendEmptyMessageDelayed(MSG_SEEK, SEEK_DELAY)
                updateUi(false)
            }
        }
    }

    /**
     * Seeking back from live first switches to TIMESHIFT at the current time. Each press moves 10
     * s back, and the step grows every 20 repeats; the target never goes before the program start.
     */
    private fun seekBackward() {
        if (isOnAir) {
            changeMode(PlaybackMode.TIMESHIFT)
        }
        val program = if (isOnAir) liveProgram else playbackProgram
        program?.let {
            val trueLocation = if (isOnAir) System.currentTimeMillis() else stopWatch.time
            val currentOffset = trueLocation - it.startMillis

            if (handler.hasMessages(MSG_SEEK)) {
                seekRepeatCount++
                handler.removeMessages(MSG_SEEK)
            } else {
                seekRepeatCount = 0
            }

            if (seekRepeatCount == 0) {
                val seekPosition = (currentOffset / (it.duration * 1000) * 1000).toInt()
                progressState.seekTimestamp = (it.startMillis + currentOffset)
                log("setSeekPosition [ $lastSeekPosition ]")
            }
            val durationRatio = Math.max(1, seekRepeatCount / 20)
            progressState.seekTimestamp -= 10000 * durationRatio
            if (progressState.seekTimestamp < it.startMillis) {
                progressState.seekTimestamp = it.startMillis
            }
            progressState.seekOffset = progressState.seekTimestamp - (it.startMillis + currentOffset)

            progressState.seekPosition = (1000 * (progressState.seekTimestamp - it.startMillis) / it.durationMillis).toInt()

            // holding seek at the start of the program moves back to the previous one
            if (progressState.seekPosition == 0 && seekRepeatCount > 5) {
                // The previous program is the one airing 1 s before this one starts. Its clock is
                // set 10 s before its end, and the recursive call steps back 10 s more, landing 20
                // s before its end.
                val prevProgram = epgHolder.getProgramAt(currentChannel!!, it.startMillis - 1000)
                log("prevProgram [ program = $prevProgram ]")
                prevProgram?.let {
                    changeProgram(prevProgram, ((prevProgram.durationMillis - 10000)))

                    seekRepeatCount = 0
                    progressState.seekPosition = -1
                    progressState.seekTimestamp = -1
                    progressState.seekOffset = 0
                    suppressSeek = true

                    seekBackward()
                }
                return
            }

            log("seekBackward [ seekTimestamp=${timeFormat.format(progressState.seekTimestamp)} seekPosition = ${progressState.seekPosition} seekRepeatCount =  $seekRepeatCount ]")

            handler.sendEmptyMessageDelayed(MSG_SEEK, SEEK_DELAY)
            updateUi(false)
        }
    }

    /**
     * A negative offset seeks in place when it is smaller than the current position: position
     * 120000 and offset -30000 give 90000. A positive offset needs to be smaller than the
     * remaining time: position 120000, duration 600000 and offset 30000 give 150000. Otherwise, or
     * with offset 0, the presenter requests a RewindRequest or FastForwardRequest at
     * seekTimestamp.
     */
    private fun applySeek(): Boolean {
        screenCallback?.onBufferingStarted()

        // seek inside the loaded window when possible, otherwise request a new stream
        val canSeek = when {
            suppressSeek -> {
                suppressSeek = false
                false
            }
            progressState.seekOffset == 0L -> false
            progressState.seekOffset < 0 -> {
                val position = videoView?.getCurrentPosition() ?: -1L
                if (Math.abs(progressState.seekOffset) >= position) {
                    false

                } else {
                    val newPosition = position - Math.abs(progressState.seekOffset)
                    log("Seek in windows [ $newPosition ]")
                    videoView?.seekTo(newPosition)
                    true
                }

            }
            else -> {
                val remaining = remainingTime
                if (progressState.seekOffset >= remaining) {
                    false
                } else {
                    val newPosition = (videoView?.getCurrentPosition() ?: -1L) + progressState.seekOffset
                    log("Seek in windows [ $newPosition ]")
                    videoView?.seekTo(newPosition)
                    true

                }
            }
        }

        if (canSeek) {
            startPlayback()
            screenCallback?.onBufferingFinished()
        } else {
            stopWatch.stop()

            requestPlayback(
                if (progressState.seekOffset < 0) RewindRequest(progressState.seekTimestamp)
                else FastForwardRequest(progressState.seekTimestamp)
            )
            // The request path sets seekPending, so the prepared listener reports
            // onBufferingFinished once the new stream is ready. The in-window path reports it
            // right away.
            seekPending = true
        }

        // Must run before progressState.reset, which sets seekTimestamp to -1. The clock then
        // carries on from the seek target. The return value is always true.
        stopWatch.overrideCurrentTime(progressState.seekTimestamp)
        progressState.reset()
        seekRepeatCount = 0
        return true
    }

    /**
     * true shows the controls, the live indicator and the seek bar; false hides the controls and
     * the seek bar.
     */
    private fun toggleLiveStream(start: Boolean) {
        log("toggleLiveStream  [ $start ]")
        if (start) {
            playbackView?.showControls()
            playbackView?.showLiveIndicator()
            playbackView?.showSeekBar()
        } else {
            playbackView?.hideControls()
            playbackView?.hideSeekBar()
        }
    }

    private fun startPlayback() {
        videoView?.start()
        playbackView?.setCurrentlyPlaying(true)
        progressTimer.start()
        // The clock is started only when stopped, so a running clock is not restarted.
        if (!stopWatch.isRunning) {
            stopWatch.start()
        }
    }

    /**
     * Sends a "Player" event with the mode, channel, active program and time: wall-clock time when
     * live, the clock's time otherwise.
     */
    private fun logPlayerState() {
            val program = if (isOnAir) liveProgram else playbackProgram
            val time = if (isOnAir) System.currentTimeMillis() else stopWatch.time
            LoggerHelper.newEventBuilder()
                .setCategory("Player")
                .setExtra("PlaybackMode = $playbackMode\n CurrentChannel = $currentChannel\n CurrentProgram = $program\n Time = $time")
                .send()
    }

    private fun logPlaybackError(e: Exception, request: PlaybackRequest) {
        logPlayerState()
        LoggerHelper.getErrorReporter().reportError(e)
    }

    /**
     * Only the three listed exception groups go to the error reporter; any other error is logged
     * only as player state.
     */
    private fun logPlayerException(e: java.lang.Exception) {
        logPlayerState()
        log("logPlayerException: $e")
        when(e) {
            is BehindLiveWindowException -> LoggerHelper.getErrorReporter().reportError(e)
            is HlsPlaylistTracker.PlaylistStuckException, is HlsPlaylistTracker.PlaylistResetException -> LoggerHelper.getErrorReporter().reportError(e)
            is HttpException -> LoggerHelper.getErrorReporter().reportError(e)
        }
    }

    /**
     * Progress is always recomputed, which can fire the telecast-ended callbacks, but with showUi
     * false the view is updated only while its stage is active. A pending seek position overrides
     * the real one on the bar.
     */
    private fun updateUi(showUi: Boolean) {
        log("CurrentMode [ $playbackMode ]")
        log("Duration [ ${videoView?.getDuration()} ]")
        log("TruePosition [ ${videoView?.getCurrentPosition()} ]")
        with(progressState) {
            updateLiveProgress()
            updatePlaybackProgress()

            if (!showUi &&  playbackView?.isStageActive() != true)
                return
            if (liveProgress != -1) {
                when (playbackMode) {
                    PlaybackMode.ON_AIR -> {
                        val position = if (seekPosition != -1) seekPosition else liveProgress
                        playbackView?.setProgress(position)
                        playbackView?.showControls()
                    }
                    // In timeshift the live point is marked only while the watched program is
                    // still the one airing.
                    PlaybackMode.TIMESHIFT -> {
                        if (playbackProgram == liveProgram) {
                            playbackView?.setLiveProgress(liveProgress)
                        }
                    }
                    else -> {
                        playbackView?.showControls()
                    }
                }
            }
            // playbackPosition is -1 while live, because the watched program is cleared then, so
            // this part affects only timeshift and catch-up.
            if (playbackPosition != -1) {
                if (seekPosition != -1) {
                    playbackView?.setProgress(seekPosition)
                } else {
                    playbackView?.setProgress(playbackPosition)
                }
                if (playbackMode == PlaybackMode.TIMESHIFT) {
                    if (seekPosition != -1)
                        playbackView?.setTimeString(timeFormat.format(seekTimestamp)) else {
                        playbackView?.setTimeString(timeFormat.format(stopWatchTime))
                    }
                }
                // Catch-up shows the elapsed time, or while seeking the distance to the target,
                // against the program length. playbackLocation is non-null here because
                // playbackPosition is not -1.
                if (playbackMode == PlaybackMode.CATCH_UP) {
                    if (seekPosition != -1) {
                        playbackView?.setTimeString(TimeFormatUtil.formatMs(catchUpDuration))
                    } else {
                        playbackView?.setTimeString(TimeFormatUtil.formatMs(catchUpElapsed))
                    }
                    playbackView?.setDurationString(TimeFormatUtil.formatMs(playbackLocation?.duration!!))
                }
            }
        }
    }

    /**
     * A null program clears liveLocation, which keeps liveProgress at -1 and hides the live part
     * of the bar.
     */
    private fun setLiveProgram(program: Program?) {
        liveProgram = program
        liveProgram?.let {
            progressState.liveLocation = TelecastLocation(it.startMillis, it.stopMillis)
            if (isOnAir) view?.setProgram(liveProgram)
        } ?: run {
            progressState.liveLocation = null
        }
    }

    /**
     * Outside live mode a new program is also shown on the screen and saved for the channel, which
     * needs currentChannel. Null clears both the location and the shown program.
     */
    private fun setPlaybackProgram(program: Program?) {
        playbackProgram = program
        playbackProgram?.let {
            progressState.playbackLocation = TelecastLocation(it.startMillis, it.stopMillis)
            if (!isOnAir) {
                view?.setProgram(playbackProgram)
                timeshiftInteractor.saveProgram(currentChannel!!, playbackProgram!!)
            }
        } ?: run {
            progressState.playbackLocation = null
            view?.setProgram(null)
        }
    }

    private fun setPausedTimestamp(timestamp: Long) {
        pausedTimestamp = timestamp
        log("pausedTimestamp [ ${timeFormat.format(pausedTimestamp)} ]")
    }

    /**
     * Does nothing without a channel. Time is passed to the interactor in whole seconds: 605500 ms
     * becomes 605. The previous request's subscription is handled before a new one is stored. The
     * work runs on the io scheduler and the result on the main thread.
     */
    private fun requestPlayback(request: PlaybackRequest) {
        val startAt = request.time
        log("Request Play = ${SimpleDateFormat("MM-dd HH:mm:ss").format(startAt)}")
        log("Reason = $request")

        if (isOnAir) toggleLiveStream(false)

        if (currentChannel == null)
            return

        playbackSubscription.invokeIfNotNull()
        playbackSubscription = timeshiftInteractor.getTimeshiftUrl(
            currentChannel!!,
            startAt / 1000
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(onSuccess = { url ->
                // The link's stream begins at the time asked for, so it plays from its start.
                videoView?.stopPlayback()
                videoView?.setVideoURI(Uri.parse(url))
                autoPlay = request.playAfterLoad
                if (request.playAfterLoad) {
                    startPlayback()
                } else {
                    // pause() records the clock's time as the paused moment, so a later resume can
                    // compare against it.
                    pause()
                }
            }, onError = { error ->
                if (connectionChecker.isOnline()) {
                    logPlaybackError(Exception(error), request)
                }

                when (error) {
                    is HttpException, is DomainException -> {
                        // Rejected requests fall back to live.
                        Toaster.showEvent("TIMESHIFT_UNAVAILABLE")
                        changeMode(PlaybackMode.ON_AIR)
                    }
                    is SocketTimeoutException, is UnknownHostException -> {
                        screenCallback?.onError(Exception(error))
                        // Network failures retry after 3 s through MSG_LOAD; any queued retry is
                        // removed first, so only one is pending.
                        handler.removeMessages(MSG_LOAD)
                        handler.sendEmptyMessageDelayed(MSG_LOAD, 3000)
                    }
                    else -> {
                        screenCallback?.onError(Exception(error))
                        // Any other error stops this presenter and releases the video view.
                        release()
                        videoView?.release()
                    }
                }
            })
    }

    /**
     * Positions are per mille (0..1000) of a program's span, and -1 means none. As an inner class
     * it reads the presenter's stop watch and tag.
     */
    inner class PlaybackProgress {
        var liveProgress: Int = -1
            private set
        /**
         * -1 when no seek is pending; while set, updateUi draws it instead of the real position.
         */
        var seekPosition = -1
        var playbackPosition: Int = -1
            private set
        var liveLocation: TelecastLocation? = null
            set(value) {
                field = value
                Log.i(tag, "Set liveTelecastLocation = $field")
            }
        var playbackLocation: TelecastLocation? = null
            set(value) {
                field = value
                Log.i(tag, "Set playbackTelecastLocation = $field")
            }
        var listener: TelecastListener? = null
        /**
         * seekTimestamp is the target in epoch ms (-1 after reset). seekOffset is its distance in
         * ms from the watched time, and its sign decides rewind or fast-forward.
         */
        var seekTimestamp: Long = 0L
        var seekOffset: Long = 0L

        /**
         * Distance from the program start to the seek target: a 20:00 start with a target at
         * 20:12:30 gives 750000.
         */
        val catchUpDuration: Long
            get() {
                return playbackLocation?.let {
                    Math.abs(
                        it.startAt - seekTimestamp
                    )
                } ?: 0
            }

        val catchUpElapsed: Long
            get() {
                return playbackLocation?.let {
                    (stopWatch.time - it.startAt)
                } ?: 0
            }

        fun updateLiveProgress() {
            liveProgress = computeLiveProgress()
            log("updateProgress [ livePosition = $liveProgress ]")
        }

        fun updatePlaybackProgress() {
            playbackPosition = computePlaybackProgress()
            log("updateProgress [ playbackPosition = $playbackPosition  time= ${SimpleDateFormat("MM-dd HH:mm:ss").format(
                stopWatch.time
            )} ]")
        }

        /**
         * Example: 900000 ms into a 3600000 ms program gives 250. A time before the start or after
         * the end fires onLiveTelecastEnded and returns -1, and the listener may replace
         * liveLocation for the next tick.
         */
        fun computeLiveProgress(): Int {
            liveLocation?.let {
                val offset = (System.currentTimeMillis() - it.startAt)
                val progress = (1000 * offset / it.duration).toInt()

                return if (offset <= it.duration && progress in 0..1000) {
                    progress
                } else {
                    listener?.onLiveTelecastEnded()
                    -1
                }
            }
            return -1
        }

        /**
         * Same as computeLiveProgress but measured on the watched clock, and the callback is
         * onPlaybackTelecastEnded.
         */
        fun computePlaybackProgress(): Int {
            playbackLocation?.let {
                val offset = (stopWatch.time - it.startAt)
                val progress = (1000 * offset / it.duration).toInt()
                return if (offset <= it.duration && progress in 0..1000) {
                    progress
                } else {
                    listener?.onPlaybackTelecastEnded()
                    -1
                }
            }
            return -1
        }

        fun reset() {
            this.seekPosition = -1
            this.seekTimestamp = -1
            this.seekOffset = 0
        }

    }

    interface TelecastListener {
        fun onLiveTelecastEnded()

        fun onPlaybackTelecastEnded()
    }

    /**
     * duration is computed once, when the location is created.
     */
    data class TelecastLocation(val startAt: Long, val stopAt: Long) {
        val duration: Long = stopAt - startAt
    }

    /**
     * time is the epoch-millisecond moment where the new stream should begin. requestPlayback
     * reads only time and playAfterLoad; the subclass records why the stream is requested and
     * shows in the request's log line.
     */
    sealed class PlaybackRequest(
        val time: Long,
        var playAfterLoad: Boolean = true
    )

    class ResumeRequest(time: Long) : PlaybackRequest(time)
    class FastForwardRequest(time: Long) : PlaybackRequest(time)
    class RewindRequest(time: Long) : PlaybackRequest(time)
    class ErrorRequest(time: Long, val throwable: Throwable) : PlaybackRequest(time)
    /**
     * Starts at the program start plus the offset in ms.
     */
    class ProgramRequest(val program: Program, val programOffset: Long) :
        PlaybackRequest(program.startMillis + programOffset, true)

    companion object {
        /**
         * Message codes for the handler; SEEK_DELAY is how long seek input must stay idle before
         * it is applied.
         */
        private const val MSG_SEEK = 15
        private const val MSG_LOAD = 16
        private const val SEEK_DELAY = 1000L
    }
}
