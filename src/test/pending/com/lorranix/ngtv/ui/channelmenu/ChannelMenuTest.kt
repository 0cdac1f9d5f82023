package com.lorranix.ngtv.ui.channelmenu

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.category.Category
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.source.PlaylistSource
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import com.lorranix.ngtv.ui.channelmenu.infotelecast.ViewInfoTelecast
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.ngtv.ui.screen.ScreenView
import com.lorranix.ngtv.ui.screen.playback.PlaybackMode
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter
import com.lorranix.ngtv.widgets.gallery.GalleryView
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelNavigationDrawer
import com.lorranix.ngtv.widgets.multileveldrawer.level.DrawerLevel
import com.lorranix.ngtv.widgets.tagview.TagView
import com.lorranix.standin.ContentServer
import com.lorranix.system.DateFormatter
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tv.hls.omegatv.boy.R
import javax.inject.Provider

/**
 * The channel menu on the playback screen, behind the sign-in gate: the session is set as sign-in
 * sets it, at the content stand-in, and the screen plays the playlist's first channel (City News 24,
 * with catch-up; Business Today, the third, has none). Keys go to the activity as the remote sends
 * them. The menu's levels: 0 categories, 1 channels, 2 programmes, 3 a programme's details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class, qualifiers = "w960dp-h540dp-land-television")
class ChannelMenuTest {

    private val server = ContentServer.start()
    private var serverUp = true
    private lateinit var activity: PlaybackActivity
    private lateinit var presenter: PlaybackPresenter

    @After
    fun stopServer() {
        if (serverUp) server.stop()
    }

    @Test
    fun okOpensTheMenuAtTheCurrentCategoryWithThePlayingChannelMarked() {
        openMenu()

        assertTrue(drawer().isStageActive())
        assertEquals(activity.getString(R.string.category_all), drawer().findViewById<TextView>(R.id.mld_header)!!.text.toString())
        assertEquals(activity.getString(R.string.category_all), categories().selectorManager.selectedItem!!.name)
        assertEquals(101, channels().selectorManager.selectedItem!!.id)
        assertTrue(channels().hasFocus())
    }

    @Test
    fun movingThroughCategoriesChangesTheChannelList() {
        openMenu()
        press(KeyEvent.KEYCODE_BACK)
        repeat(categories().adapter.data.indexOfFirst { it.name == "Sport" }) { press(KeyEvent.KEYCODE_DPAD_DOWN) }
        press(KeyEvent.KEYCODE_DPAD_RIGHT)

        assertEquals("Sport", drawer().findViewById<TextView>(R.id.mld_header)!!.text.toString())
        assertEquals(listOf(113, 120, 131), channels().adapter.data.map { it.id })
        assertTrue(channels().hasFocus())
    }

    @Test
    fun aChannelsProgrammesComeUnderDayHeadersTheOneOnNowLiveEndedOnesReplay() {
        openMenu()
        openProgrammes()

        val items = programmes().adapter.data
        val today = DateFormatter.formatDate(System.currentTimeMillis())
        assertTrue(items.any { it.header?.date == today })
        val live = items.indexOfFirst { it.program?.isAiring == true }
        val ended = (live - 1 downTo 0).first { items[it].program != null }
        assertTrue(items[ended].hasReplay)
        assertTrue(shown(row(live), R.id.iv_live))
        assertTrue(shown(row(ended), R.id.iv_replay))
    }

    @Test
    fun scrollingPastTheLoadedDaysLoadsTheNextAndThePreviousWeek() {
        openMenu()
        openProgrammes()
        val day = 86_400_000L
        val now = System.currentTimeMillis()

        waitUntil { press(KeyEvent.KEYCODE_DPAD_DOWN); headers().contains(DateFormatter.formatDate(now + 7 * day)) }
        waitUntil { press(KeyEvent.KEYCODE_DPAD_UP); headers().contains(DateFormatter.formatDate(now - 7 * day)) }
        assertEquals((-7..7).map { DateFormatter.formatDate(now + it * day) }, headers())
    }

    @Test
    fun theArrowOnAProgrammeOpensItsDetails() {
        openMenu()
        openProgrammes()
        val live = programmes().adapter.data.indexOfFirst { it.program?.isAiring == true }
        row(live).findViewById<View>(R.id.iv_right_arrow)!!.performClick()
        waitUntil { info().isShown && info().findViewById<View>(R.id.info_telecast_description)!!.isShown }

        val programme = programmes().adapter.data[live].program!!
        assertEquals(programme.displayTitle, text(R.id.info_telecast_title))
        assertTrue(text(R.id.info_telecast_description).isNotEmpty())
        assertEquals(1, info().findViewById<GalleryView>(R.id.info_telecast_gallery)!!.adapter.itemCount)
        assertTrue(texts(info().findViewById<TagView>(R.id.info_telecast_tags)!!).contains("News"))
        assertTrue(info().hasFocus())
    }

    @Test
    fun aProgrammeWhoseDetailsFailShowsItsBasicInfo() {
        openMenu()
        openProgrammes()
        server.stop()
        serverUp = false
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val programme = programmes().selectorManager.focusedItem!!.program!!
        waitUntil { info().isShown && !info().findViewById<View>(R.id.info_telecast_progress)!!.isShown }

        assertEquals(programme.displayTitle, text(R.id.info_telecast_title))
        assertFalse(info().findViewById<View>(R.id.info_telecast_description)!!.isShown)
    }

    @Test
    fun okOnAnEndedProgrammeWithCatchUpAsksAndPlaysIt() {
        openMenu()
        openProgrammes()
        press(KeyEvent.KEYCODE_DPAD_UP)
        val programme = focusedProgramme()
        press(KeyEvent.KEYCODE_DPAD_CENTER)

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { presenter.playbackMode == PlaybackMode.CATCH_UP }
        assertEquals(programme.id, presenter.getNowPlaying()!!.programInfo!!.programId)
        assertFalse(drawer().isStageActive())
    }

    @Test
    fun okOnAnEndedProgrammeWithoutCatchUpSaysSo() {
        openMenu()
        // Business Today, the third channel, has no catch-up.
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        openProgrammes()
        press(KeyEvent.KEYCODE_DPAD_UP)
        val programme = focusedProgramme()
        press(KeyEvent.KEYCODE_DPAD_CENTER)

        val message = activity.getString(R.string.catch_up_unavailable, programme.title)
        waitUntil { ShadowDialog.getLatestDialog().let { it.isShowing && texts(it.window!!.decorView).contains(message) } }
        assertEquals(110, presenter.currentChannel!!.id)
    }

    @Test
    fun okOnAnotherChannelPlaysIt() {
        openMenu()
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_DPAD_CENTER)

        waitUntil { presenter.currentChannel?.id == 105 }
        assertEquals(105, channels().selectorManager.selectedItem!!.id)
    }

    @Test
    fun backStepsBackALevelAndThenClosesTheMenu() {
        openMenu()
        openProgrammes()

        press(KeyEvent.KEYCODE_BACK)
        assertTrue(channels().hasFocus())
        assertFalse(programmes().isShown)
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(categories().hasFocus())
        assertFalse(channels().isShown)
        press(KeyEvent.KEYCODE_BACK)
        assertFalse(drawer().isStageActive())
    }

    @Test
    fun theFavouriteKeyPutsTheFocusedChannelUnderFavouritesAndAgainTakesItOut() {
        val favourites = { categories().adapter.data.firstOrNull { it.name == activity.getString(R.string.category_favorites) } }
        openMenu()
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_GUIDE)
        assertTrue(favourites() != null)

        press(KeyEvent.KEYCODE_BACK)
        repeat(categories().adapter.data.indexOf(favourites()!!)) { press(KeyEvent.KEYCODE_DPAD_DOWN) }
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(listOf(105), channels().adapter.data.map { it.id })

        press(KeyEvent.KEYCODE_GUIDE)
        assertEquals(null, favourites())
        assertTrue(channels().adapter.data.isEmpty())
    }

    // ---- the program, as a user starts it behind the gate

    /** Signs in at the stand-in, starts the playback screen, waits for the live channel and presses OK. */
    private fun openMenu() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        appSessionManager(NGTVApplication.getInstance()).setSession(
            CacheEntry.CacheEntryBuilder()
                .setSource(PlaylistSource(SourceType.DEFAULT, server.playlistUrl(), server.epgUrl(), server.token(), server.baseUrl()))
                .setKey("stand-in")
                .build()
        )
        activity = Robolectric.buildActivity(PlaybackActivity::class.java).setup().get()
        presenter = graph("playbackControllerProvider")
        waitUntil { presenter.currentChannel?.id == 101 }
        waitUntil { press(KeyEvent.KEYCODE_DPAD_CENTER); drawer().isStageActive() }
    }

    /** DPAD_RIGHT on the focused channel, until its programmes are in. */
    private fun openProgrammes() {
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        waitUntil { programmes().isShown && programmes().adapter.data.any { it.program?.isAiring == true } && programmes().hasFocus() }
    }

    private fun appSessionManager(app: NGTVApplication): SessionManager = graph("sessionRepositoryProvider")

    @Suppress("UNCHECKED_CAST")
    private fun <T> graph(provider: String): T {
        val component = NGTVApplication.getInstance().appComponent
        val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(component) as Provider<*>).get() as T
    }

    // ---- the menu's views

    private fun drawer() = activity.findViewById<MultiLevelNavigationDrawer>(R.id.channel_menu)!!

    private fun levels() = drawer().findViewById<ViewGroup>(R.id.mld_levels)!!

    @Suppress("UNCHECKED_CAST")
    private fun categories() = levels().getChildAt(0) as DrawerLevel<Category>

    @Suppress("UNCHECKED_CAST")
    private fun channels() = levels().getChildAt(1) as DrawerLevel<Channel>

    @Suppress("UNCHECKED_CAST")
    private fun programmes() = levels().getChildAt(2) as DrawerLevel<ProgramItem>

    private fun info() = levels().getChildAt(3) as ViewInfoTelecast

    private fun headers() = programmes().adapter.data.mapNotNull { it.header?.date }

    /** The programme row at the position, brought on screen. */
    private fun row(position: Int): View {
        val list = programmes().findViewById<RecyclerView>(R.id.mld_level_list)!!
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun focusedProgramme() = programmes().adapter.data[
        programmes().findViewById<RecyclerView>(R.id.mld_level_list)!!.let { it.getChildAdapterPosition(it.focusedChild!!) }
    ].program!!

    private fun shown(row: View, id: Int) = row.findViewById<View>(id)!!.visibility == View.VISIBLE

    private fun text(id: Int) = info().findViewById<TextView>(id)!!.text.toString()

    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    // ---- the keys and the looper

    private fun press(keyCode: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the condition holds (answers come from the servers' threads). */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
