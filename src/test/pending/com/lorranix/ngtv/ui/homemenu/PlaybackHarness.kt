package com.lorranix.ngtv.ui.homemenu

import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.cache.MutableText
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.source.PlaylistSource
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.domain.settings.ContentUseCase
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.ngtv.ui.parentalcontrol.ParentalDialogFragment
import com.lorranix.standin.ContentServer
import java.time.Duration
import javax.inject.Provider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tv.hls.omegatv.boy.R

/**
 * The program as a set-top box runs it, begun behind the sign-in gate: the stand-in content
 * server, a session set as the sign-in sets it, then PlaybackActivity from the manifest. Keys go
 * through the activity; an arrow key that no view takes moves the focus, as the view root does.
 */
class PlaybackHarness {
    val server: ContentServer = ContentServer.start()
    val app = RuntimeEnvironment.getApplication() as NGTVApplication
    val activity: PlaybackActivity

    init {
        graph<SessionManager>("sessionRepositoryProvider").setSession(CacheEntry.CacheEntryBuilder()
            .setSource(PlaylistSource(SourceType.DEFAULT, server.playlistUrl(), server.epgUrl(), server.token(), server.baseUrl()))
            .setKey(SESSION_KEY).setProvider { MutableText() }.build())
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        activity = Robolectric.buildActivity(PlaybackActivity::class.java).setup().get()
        waitUntil { channels().getChannelAt(0) != null }
    }

    /** A singleton of the app's object graph, by its field in DaggerAppComponent. */
    @Suppress("UNCHECKED_CAST")
    fun <T> graph(provider: String): T {
        val field = app.appComponent.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(app.appComponent) as Provider<*>).get() as T
    }

    fun channels(): ContentUseCase = graph("channelManagerProvider")
    fun currentChannel(): Channel = channels().getFavoriteChannels().blockingFirst()
    fun currentProgrammeTitle(channel: Channel): String {
        val guide = graph<EpgCache>("epgClockProvider")
        waitUntil { guide.getCurrentProgram(channel) != null }
        return guide.getCurrentProgram(channel)!!.title
    }
    fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

    fun press(vararg keys: Int) {
        for (key in keys) {
            if (!activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))) {
                val direction = mapOf(KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP,
                    KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)[key]
                val focused = activity.window.decorView.findFocus()
                if (direction != null && focused != null) focused.focusSearch(direction)?.requestFocus(direction)
            }
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
            idle()
        }
    }

    /** The key the playback screen maps to showHomeMenu (branch screen; Right as the survey reads it). */
    fun openHomeMenu() = press(KeyEvent.KEYCODE_DPAD_RIGHT)

    /** The key the playback screen maps to showChannelMenu (branch screen; OK as the survey reads it). */
    fun openChannelMenu() = press(KeyEvent.KEYCODE_DPAD_CENTER)

    /** Opens the home menu's page [index] (0 Parental control, 1 Settings, 2 About) beside the list. */
    fun openPage(index: Int) {
        openHomeMenu()
        repeat(index) { press(KeyEvent.KEYCODE_DPAD_DOWN) }
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)
    fun shown(id: Int) = activity.findViewById<View>(id)?.isShown == true
    fun text(id: Int) = view<TextView>(id).text.toString()
    fun type(id: Int, text: String) = view<EditText>(id).setText(text)
    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** The texts shown under the view [id]. */
    fun texts(id: Int): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView) found += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view(id))
        return found
    }

    fun pinPrompt() = activity.fragmentManager.findFragmentByTag("ParentalControlDialog") as ParentalDialogFragment?
    fun answerPinPrompt(pin: String) {
        val prompt = pinPrompt()!!.view
        prompt.findViewById<EditText>(R.id.dialog_parental_et_pin).setText(pin)
        prompt.findViewById<View>(R.id.dialog_parental_btn_ok).performClick()
        idle()
    }

    fun toast(): String = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun stop() = server.stop()

    companion object {
        const val SESSION_KEY = "abcdefghijklmnop"
    }
}
