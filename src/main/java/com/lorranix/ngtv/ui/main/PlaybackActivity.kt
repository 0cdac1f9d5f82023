/*
 * Hosts the playback screen and ties the screen's views to their injected presenters and managers
 * for as long as the activity is started. onStart attaches each presenter to its bound view,
 * passes the launch intent to the playback presenter, clears that intent and calls reinitialize,
 * and onStop detaches them again. A broadcast receiver that stops the video is registered in
 * onResume and unregistered in onStop. On Android TV a MediaHelper session is started in onCreate,
 * onStart and onNewIntent and stopped in onStop. Key presses go first to RemoteKeyHandler and then
 * to whichever stage is active, and Back finishes only after an exit confirmation.
 */
package com.lorranix.ngtv.ui.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import butterknife.BindView
import butterknife.ButterKnife
import com.lorranix.system.DeviceInfo
import com.lorranix.system.ElapsedLogger
import com.lorranix.ngtv.contract.DialogContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PermissionContract
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.data.receiver.PlaybackReceiver
import com.lorranix.ngtv.di.AppComponent
import com.lorranix.ngtv.domain.playback.MediaHelper
import com.lorranix.ngtv.domain.playback.RemoteKeyHandler
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.mvp.navigation.StageCoordinator
import com.lorranix.ngtv.ui.activity.BaseActivity
import com.lorranix.ngtv.ui.clock.ClockContract
import com.lorranix.ngtv.ui.clock.ClockView
import com.lorranix.ngtv.ui.homemenu.HomeMenu
import com.lorranix.ngtv.ui.homemenu.HomeMenuContract
import com.lorranix.ngtv.ui.screen.ScreenView
import com.lorranix.ngtv.ui.selector.SelectorOfChannelContract
import com.lorranix.ngtv.ui.selector.SelectorOfChannelView
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelNavigationDrawer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.lorranix.util.invokeIfNotNull
import javax.inject.Inject
import tv.hls.omegatv.boy.R

class PlaybackActivity : BaseActivity() {

    /**
     * The receiver's callback stops the video; it is registered in onResume and unregistered in
     * onStop.
     */
    private val playbackReceiver = PlaybackReceiver { screenView.stopVideo() }
    /**
     * These views are filled by ButterKnife in bindViews, so they are only usable after onCreate
     * has set the content view.
     */
    @BindView(R.id.clock_view) internal lateinit var clockView: View
    @BindView(R.id.screen_view) internal lateinit var screenView: ScreenView
    @BindView(R.id.view_download_playlist_state) internal lateinit var downloadPlaylistStateView: DownloadPlaylistStateView
    @BindView(R.id.selector_of_channel) internal lateinit var selectorOfChannelView: SelectorOfChannelView
    @BindView(R.id.channel_menu) internal lateinit var multiLevelNavigationDrawer: MultiLevelNavigationDrawer
    @BindView(R.id.home_menu) internal lateinit var homeMenu: HomeMenu

    /**
     * Filled through appComponent.injectPlaybackActivity in injectComponent.
     */
    @Inject lateinit var selectorPresenter: SelectorOfChannelContract.Presenter
    @Inject lateinit var channelMenuPresenter: MainScreenContract.DrawerView
    @Inject lateinit var homeMenuPresenter: HomeMenuContract.HomeMenuPresenter
    @Inject lateinit var presenter: PlaybackContract.Presenter
    @Inject lateinit var parentalControlManager: PlayerContract.PlayerView
    @Inject lateinit var clockPresenter: ClockContract.Presenter
    @Inject lateinit var dialogManager: DialogContract.DialogActions
    @Inject lateinit var permissionManager: PermissionContract.PermissionHost
    @Inject lateinit var keyEventManager: RemoteKeyHandler
    @Inject lateinit var playbackNavigator: StageCoordinator

    /**
     * Only assigned by setupPlaybackNotification on Android TV, so it stays null on other devices
     * and every use is null-safe.
     */
    private var playbackNotification: MediaHelper? = null
    /**
     * Holds the exit-dialog subscription; it is replaced on each Back press and cleared in onStop.
     */
    private var disposable: Disposable? = null
    private val logger = ElapsedLogger(TAG)

    /**
     * Lollipop and newer use isInteractive, older versions use isScreenOn, and a missing
     * PowerManager counts as not interactive.
     */
    private fun isScreenInteractive(): Boolean {
        val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager != null &&
                (if (DeviceInfo.isLollipopOrNewer()) powerManager.isInteractive else powerManager.isScreenOn)
    }

    override fun injectComponent(appComponent: AppComponent) = appComponent.injectPlaybackActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_playback)
        bindViews()
        setupPlaybackNotification()
        // Makes the hardware volume keys change the music stream that playback uses.
        volumeControlStream = AudioManager.STREAM_MUSIC
        logger.logWithElapsed("onCreate")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent")
        // The top stage is closed before the new intent is handled, so the screen is not left on a
        // menu from the previous launch.
        setupPlaybackNotification()
        playbackNavigator.closeTopStage()
        // handleIntent must run before the reset, because the reset wipes the extras it reads.
        presenter.handleIntent(intent)
        intent.resetIntentBehaviorAndParams()
        presenter.reinitialize()
        logger.logWithElapsed("onNewIntent")
    }

    override fun onStart() {
        super.onStart()
        parentalControlManager.attach(this)
        dialogManager.attach(this)
        permissionManager.attach(this)
        playbackNavigator.setupStageListeners()
        channelMenuPresenter.bindDrawer(multiLevelNavigationDrawer)
        homeMenuPresenter.attachView(homeMenu)
        selectorPresenter.attachView(selectorOfChannelView)
        clockPresenter.attachView(ClockView(clockView))
        // The intent is read, then cleared so a later onStart does not apply it again, and the
        // view is attached before reinitialize starts loading, so the loading states have a view
        // to show on.
        presenter.handleIntent(intent)
        intent.resetIntentBehaviorAndParams()
        presenter.attachView(downloadPlaylistStateView)
        presenter.reinitialize()
        // Playback notification
        setupPlaybackNotification()
        logger.logWithElapsed("onStart")
    }

    // Clears the handled intent so it is not processed again
    private fun Intent.resetIntentBehaviorAndParams() {
        // An empty Bundle replaces all extras, and the action, data and flags are also reset.
        replaceExtras(Bundle())
        action = null
        data = null
        flags = 0
        // Assigning intent calls setIntent, so getIntent returns this cleared instance from now
        // on, including after onNewIntent.
        intent = this
    }

    override fun onResume() {
        super.onResume()
        dialogManager.attach(this)
        // The screen is kept on only on Android TV; the flag is cleared again in onPause while the
        // screen is interactive.
        if (isAndroidTv()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        registerPlaybackReceiver()
        logger.logWithElapsed("onResume")
    }

    override fun onPause() {
        // Nothing happens here in picture-in-picture. requestVisibleBehind(true) is only called on
        // pre-Oreo leanback devices that are not finishing. If it is refused, or the activity is
        // finishing, the playing video is stopped instead.
        if (!isInPictureInPictureMode()) {
            if (!isFinishing && (!isAndroidTv() || DeviceInfo.isOreoOrNewer() || requestVisibleBehind(true))) {
                if (!isFinishing) {
                    if (isScreenInteractive()) {
                        // While a permission request is pending, the top stage stays open.
                        if (!permissionManager.isRequestPending()) {
                            playbackNavigator.closeTopStage()
                        }
                        // While paused, the session is marked as playing and its metadata pushed
                        // again, so the media session still shows playback.
                        playbackNotification?.apply {
                            setPlaying(true)
                            pushMetadata()
                        }
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            } else {
                screenView.stopVideoIfPlaying()
            }
        }
        super.onPause()
    }

    private fun bindViews() {
        ButterKnife.bind(this)
    }

    override fun onStop() {
        // Teardown mirrors onStart: drawer, home menu, player, dialog and permission managers are
        // detached, and then the playback view.
        channelMenuPresenter.releaseDrawer()
        homeMenuPresenter.detachView()
        parentalControlManager.pause()
        dialogManager.detach(this)
        permissionManager.detach()
        disposable.invokeIfNotNull()
        disposable = null
        presenter.detachView(downloadPlaylistStateView)
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is ignored so that the rest of the teardown still runs.
        try {
            unregisterReceiver(playbackReceiver)
        } catch (ignore: IllegalArgumentException) {
        }
        hidePlaybackNotification()
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // RemoteKeyHandler gets first chance at every key, and a true result consumes it.
        if (keyEventManager.handleKeyEvent(event)) {
            return true
        }

        // An active channel selector takes priority: it is focused and the key is dispatched
        // straight to it.
        if (selectorPresenter.isStageActive()) {
            if (!selectorOfChannelView.hasFocus()) {
                selectorOfChannelView.requestFocus()
            }
            return selectorOfChannelView.dispatchKeyEvent(event)
        }

        when {
            // For the drawer, the screen and the home menu only focus is moved, and the key then
            // goes on to super.onKeyDown at the end; for example DPAD_UP with the home menu active
            // focuses the menu, while with no stage active it goes to screenView.onKeyDown.
            multiLevelNavigationDrawer.isStageActive() -> {
                if (!multiLevelNavigationDrawer.hasFocus()) {
                    multiLevelNavigationDrawer.requestFocus()
                }
            }
            screenView.isStageActive() -> {
                if (!screenView.hasFocus()) {
                    screenView.requestFocus()
                }
            }
            homeMenuPresenter.isStageActive() -> {
                if (!homeMenu.hasFocus()) {
                    homeMenu.requestFocus()
                }
            }
            keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                return screenView.onKeyDown(keyCode, event)
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded to the permission manager before the default handling.
        permissionManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onLowMemory() {
        LoggerHelper
            .newEventBuilder()
            .setCategory("UI")
            .setAction("LOW_MEMORY")
            .setTarget("PLAYBACK_ACTIVITY")
            .send()
        super.onLowMemory()
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so Back finishes the activity only through a
        // confirmed exit dialog.
        showExitWarning()
    }

    private fun showExitWarning() {
        // The previous dialog subscription is passed to invokeIfNotNull before it is replaced.
        disposable.invokeIfNotNull()
        disposable = dialogManager.confirmExit()
            .subscribe(
                Action {
                    LoggerHelper.getUiEvents().logClick("BUTTON", "BUTTON_OK")
                    finish()
                }, ErrorSink
            )
    }

    private fun setupPlaybackNotification() {
        if (isAndroidTv()) {
            if (playbackNotification == null) {
                playbackNotification = MediaHelper.getInstance()
            }
            playbackNotification?.apply {
                setAppName(resources.getString(R.string.app_name))
                // The banner is decoded again on every call, since this runs from onCreate,
                // onStart and onNewIntent.
                setArtwork(BitmapFactory.decodeResource(resources, R.drawable.banner))
                startSession(this@PlaybackActivity)
            }
        }
    }

    private fun registerPlaybackReceiver() {
        // The filter holds only the single action exposed by the receiver.
        val intentFilter = IntentFilter().apply { addAction(playbackReceiver.action) }
        registerReceiver(playbackReceiver, intentFilter)
    }

    private fun hidePlaybackNotification() {
        if (isAndroidTv()) {
            playbackNotification?.let {
                it.setPlaying(false)
                it.stopSession()
            }
        }
    }

    /**
     * Picture-in-picture exists only from Nougat on, so older devices always report false without
     * calling the platform method.
     */
    override fun isInPictureInPictureMode(): Boolean = DeviceInfo.isNougatOrNewer() && super.isInPictureInPictureMode()

    // Errors of the exit dialog are ignored
    private object ErrorSink : Consumer<Throwable> {
        // Passing an error consumer keeps dialog failures away from RxJava's global error handler.
        override fun accept(t: Throwable) {
        }
    }

    companion object {
        private val TAG = PlaybackActivity::class.java.simpleName
    }
}
