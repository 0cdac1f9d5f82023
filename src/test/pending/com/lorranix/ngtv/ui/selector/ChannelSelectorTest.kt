package com.lorranix.ngtv.ui.selector

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.source.PlaylistSource
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadRecyclerView
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadViewHolder
import com.lorranix.standin.ContentServer
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.hls.omegatv.boy.R

/**
 * The channel number selector on the playback screen, behind the sign-in gate: the session set
 * as the sign-in sets it, at the content stand-in (channels keyed 1..12, City News 24 first), then
 * PlaybackActivity from the manifest, keys pressed on it as a remote presses them.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelSelectorTest {

    private val server = ContentServer.start()
    private lateinit var activity: PlaybackActivity

    @Before
    fun start() {
        graph<SessionManager>("sessionRepositoryProvider").setSession(CacheEntry.CacheEntryBuilder()
            .setSource(PlaylistSource(SourceType.DEFAULT, server.playlistUrl(), server.epgUrl(), server.token(), server.baseUrl()))
            .setKey("stand-in").build())
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        activity = Robolectric.buildActivity(PlaybackActivity::class.java).setup().get()
        waitUntil { channels().getChannelAt(0) != null }
        assertEquals(101, playing())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun digitsOpenTheSelectorShowTheNumberAndListItsChannel() {
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1)
        assertTrue(selectorShown())
        assertEquals("11", number())
        assertEquals("Action Movies", listed())
    }

    @Test
    fun delRemovesTheLastDigit() {
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DEL)
        assertEquals("1", number())
        assertEquals("City News 24", listed())
    }

    @Test
    fun okPlaysTheListedChannelAndClosesTheSelector() {
        press(KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(selectorShown())
        assertEquals(142, playing())
    }

    @Test
    fun aClickPlaysTheListedChannelAndClosesTheSelector() {
        press(KeyEvent.KEYCODE_5)
        listedRow()!!.performClick()
        idle()
        assertFalse(selectorShown())
        assertEquals(120, playing())
    }

    @Test
    fun aNumberThatMatchesNoChannelListsNothingAndPlaysNothing() {
        press(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9)
        assertEquals("99", number())
        assertNull(listed())
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(101, playing())
    }

    @Test
    fun moreThanFourDigitsAreNotTaken() {
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5)
        assertEquals("1234", number())
    }

    // ---- the program and its screen

    /** A singleton of the app's object graph, by its field in DaggerAppComponent. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> graph(provider: String): T {
        val component = (RuntimeEnvironment.getApplication() as NGTVApplication).appComponent
        val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(component) as Provider<*>).get() as T
    }

    private fun channels(): MainScreenContract.ChannelListModel = graph("channelManagerProvider")

    /** The id of the channel that plays (the current channel). */
    private fun playing() = channels().getFavoriteChannels().blockingFirst().id

    private fun press(vararg keys: Int) = keys.forEach {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
        idle()
    }

    private fun selectorShown() = activity.findViewById<View>(R.id.selector_of_channel).isShown

    private fun number() = activity.findViewById<TextView>(R.id.tv_enter_keycode).text.toString()

    /** The row of the channel whose number was typed (the list's checked row), if the list shows. */
    private fun listedRow(): View? {
        val list = activity.findViewById<DpadRecyclerView>(R.id.rw_selector_channel)
        if (!list.isShown) return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (list.getChildViewHolder(it) as DpadViewHolder<*>).isChecked }
    }

    private fun listed() = listedRow()?.findViewById<TextView>(R.id.tv_selector_channel_name)?.text?.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }
}
