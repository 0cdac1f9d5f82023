package com.lorranix.ngtv

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.Gson
import com.lorranix.ngtv.auth.SessionMapper
import com.lorranix.ngtv.auth.model.AuthCredentials
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.standin.ContentServer
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tv.hls.omegatv.boy.R
import java.time.Duration
import javax.inject.Provider

/**
 * For tests: the program as NGTVApplication joins it, begun behind the sign-in gate. The content
 * server's stand-in runs on 127.0.0.1, and a session is set from a sign-in answer through the
 * program's own SessionMapper, as the sign-in sets it. Keys go to the window on top; an arrow that
 * no view takes moves the focus, as the view root does on a device.
 */
class AppHarness(val server: ContentServer = ContentServer.start()) {
    val app: NGTVApplication = NGTVApplication.getInstance()
    lateinit var activity: Activity

    /** One object of the app's graph, by its provider's field in DaggerAppComponent. */
    @Suppress("UNCHECKED_CAST")
    fun <T> graph(provider: String): T = provided(app.appComponent, provider)

    /** Sets the session that a sign-in answer with this playlist token gives. */
    fun signIn(token: String = server.token(), key: String = SESSION_KEY) {
        val answer = Gson().fromJson(
            """{"success":{"uniq":"$key","token":"$token","playlist_url":"${contentBase}playlist/$token.json",
               "epg_v3":"${contentBase}epg/","playlist":"$token","custom_cdn":"$contentBase"}}""",
            AuthResponse::class.java
        )
        graph<SessionManager>("sessionRepositoryProvider")
            .setSession(SessionMapper.toSession(answer, AuthCredentials(key, token), graph("deviceIdentityProvider")))
    }

    /** Signs in, then starts the playback screen from the manifest, as a remote-driven device. */
    fun startPlayback(): PlaybackActivity {
        signIn()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        return Robolectric.buildActivity(PlaybackActivity::class.java).also { playback = it }.setup().get().also { activity = it }
    }

    fun topDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun press(vararg keys: Int) {
        for (key in keys) {
            val window = topDialog()?.window ?: activity.window
            if (!window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))) {
                val focused = window.decorView.findFocus()
                ARROWS[key]?.let { direction -> focused?.focusSearch(direction)?.requestFocus(direction) }
            }
            window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
            idle()
        }
    }

    /** Runs the main looper, with the app's clock, until the condition holds (10 s at most). */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts shown in the view, in layout order. */
    fun texts(view: View = activity.window.decorView): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of the latest toast (the app's toasts are never attached to a window). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    /** Ends the playback screen, so that no work still running posts to its views, then the stand-in. */
    fun stop() {
        if (::playback.isInitialized) playback.close()
        server.stop()
    }

    /** Signs in, then loads the playlist as PlaybackPresenter starts it: the channel list, once loaded. */
    fun loadPlaylist(): MainScreenContract.ChannelListModel {
        signIn()
        return graph<MainScreenContract.ChannelListModel>("channelManagerProvider").apply {
            initialize()
            waitUntil { getChannelAt(0) != null }
        }
    }

    /** One object of the sign-in screen's graph (the auth component NGTVApplication keeps), by its provider's field. */
    @Suppress("UNCHECKED_CAST")
    fun <T> authGraph(provider: String): T = provided(app.authComponent, provider)

    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(component: Any, provider: String): T {
        val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(component) as Provider<*>).get() as T
    }

    /** The playback screen's controller, kept by startPlayback. */
    lateinit var playback: ActivityController<PlaybackActivity>

    /** The user leaves the playback screen (it stops) and comes back to it (it starts again). */
    fun leaveAndComeBack() {
        playback.pause().stop()
        playback.restart().resume()
        idle()
    }

    /** The content host that signIn() puts in the session: the stand-in's, or a relay's in front of it. */
    var contentBase: String = server.baseUrl()

    companion object {
        const val SESSION_KEY = "abcdefghijklmnop"
        private val ARROWS = mapOf(KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)
    }
}
