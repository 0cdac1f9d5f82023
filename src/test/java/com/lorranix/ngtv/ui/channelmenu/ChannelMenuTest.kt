/*
 * Drives the playback screen's channel menu with key presses and checks its levels, header, focus
 * and what the presenter plays. Every test starts from openMenu: playback is started, the
 * presenter is taken from the app graph, and the menu is opened once channel 101 plays. The
 * helpers find each level by its child position under mld_levels and cast it, so they rely on the
 * levels lying there in order 0 to 3. Tests that work on programmes call openProgrammes first,
 * which waits until the list holds an airing programme and has focus.
 */
package com.lorranix.ngtv.ui.channelmenu

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.data.category.Category
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.texts
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import com.lorranix.ngtv.ui.channelmenu.infotelecast.ViewInfoTelecast
import com.lorranix.ngtv.ui.screen.playback.PlaybackMode
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter
import com.lorranix.ngtv.widgets.gallery.GalleryImage
import com.lorranix.ngtv.widgets.gallery.GalleryView
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelNavigationDrawer
import com.lorranix.ngtv.widgets.multileveldrawer.level.DrawerLevel
import io.reactivex.plugins.RxJavaPlugins
import com.lorranix.ngtv.widgets.tagview.TagView
import com.lorranix.system.DateFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tv.hls.omegatv.boy.R
import java.net.ServerSocket

/**
 * The channel menu on the playback screen, behind the sign-in gate, at the content stand-in: the
 * screen plays the playlist's first channel (City News 24, with catch-up; Business Today, the
 * third, has none). The menu's levels: 0 categories, 1 channels, 2 programmes, 3 a programme's
 * details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class, qualifiers = "w960dp-h540dp-land-television")
class ChannelMenuTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own harness and no app
     * state carries over.
     */
    private val app = AppHarness()
    private lateinit var presenter: PlaybackPresenter

    @Before
    fun openMenu() {
        app.startPlayback()
        presenter = app.graph("playbackControllerProvider")
        // The menu is opened only after channel 101 plays, so the channel it selects is known.
        app.waitUntil { presenter.currentChannel?.id == 101 }
        // OK is pressed again on every poll until the drawer's stage is active, so setup does not
        // depend on when the screen first takes keys.
        app.waitUntil { app.press(KeyEvent.KEYCODE_DPAD_CENTER); drawer().isStageActive() }
    }

    @After
    fun stop() = app.stop()

    @Test
    fun okOpensTheMenuAtTheCurrentCategoryAndCategoriesChangeTheChannelList() {
        val all = app.activity.getString(R.string.category_all)
        assertEquals(all, header())
        assertEquals(all, categories().selectorManager.selectedItem!!.name)
        assertEquals(101, channels().selectorManager.selectedItem!!.id)
        assertTrue(channels().hasFocus())

        app.press(KeyEvent.KEYCODE_BACK)
        // Back puts focus on the categories; the Down count is Sport's index in the category list,
        // so the loop lands on Sport whatever comes before it.
        repeat(categories().adapter.data.indexOfFirst { it.name == "Sport" }) { app.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT)

        assertEquals("Sport", header())
        // Sport holds exactly these three channels, in this order.
        assertEquals(listOf(113, 120, 131), channels().adapter.data.map { it.id })
        assertTrue(channels().hasFocus())
    }

    @Test
    fun aChannelsProgrammesComeUnderDayHeadersAndScrollingLoadsTheNextAndThePreviousWeek() {
        openProgrammes()
        val items = programmes().adapter.data
        // The first airing programme is the live row; ended is the nearest row above it that
        // carries a programme, which skips day headers.
        val live = items.indexOfFirst { it.program?.isAiring == true }
        val ended = (live - 1 downTo 0).first { items[it].program != null }
        assertTrue(shown(row(live), R.id.iv_live))
        assertTrue(shown(row(ended), R.id.iv_replay))

        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // Down is pressed on every poll until a header for the day a week ahead appears; the 60
        // second limit leaves room for more than one load.
        app.waitUntil(60_000) { app.press(KeyEvent.KEYCODE_DPAD_DOWN); headers().contains(DateFormatter.formatDate(now + 7 * day)) }
        app.waitUntil(60_000) { app.press(KeyEvent.KEYCODE_DPAD_UP); headers().contains(DateFormatter.formatDate(now - 7 * day)) }
        // Both loads together must give exactly fifteen day headers, a week back to a week ahead,
        // in order and with no day twice.
        assertEquals((-7..7).map { DateFormatter.formatDate(now + it * day) }, headers())
    }

    @Test
    fun theArrowOnAProgrammeOpensItsDetails() {
        openProgrammes()
        val live = programmes().adapter.data.indexOfFirst { it.program?.isAiring == true }
        // The arrow icon is clicked directly rather than reached by key.
        row(live).findViewById<View>(R.id.iv_right_arrow)!!.performClick()
        // The description only shows once the details have loaded.
        app.waitUntil { info().isShown && info().findViewById<View>(R.id.info_telecast_description)!!.isShown }

        // The row's programme is read after the wait, from the same position the arrow was clicked
        // on.
        val programme = programmes().adapter.data[live].program!!
        assertEquals(programme.displayTitle, text(R.id.info_telecast_title))
        assertTrue(text(R.id.info_telecast_description).isNotEmpty())
        // The details carry exactly one gallery image.
        assertEquals(1, info().findViewById<GalleryView>(R.id.info_telecast_gallery)!!.adapter.itemCount)
        assertTrue(app.texts(info().findViewById<TagView>(R.id.info_telecast_tags)!!).contains("News"))
        assertTrue(info().hasFocus())
    }

    @Test
    fun aProgrammeWhoseDetailsFailShowsItsBasicInfo() {
        openProgrammes()
        // With the server stopped, the detail request fails; the wait ends once the progress
        // indicator is gone.
        app.server.stop()
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val programme = programmes().selectorManager.focusedItem!!.program!!
        app.waitUntil { info().isShown && !info().findViewById<View>(R.id.info_telecast_progress)!!.isShown }

        assertEquals(programme.displayTitle, text(R.id.info_telecast_title))
        // Only the title, taken from the list's programme, is left; no description is shown.
        assertFalse(info().findViewById<View>(R.id.info_telecast_description)!!.isShown)
    }

    @Test
    fun detailsThatAnswerLateLeaveTheProgrammeOpenedSince() {
        openProgrammes()
        // The dropped request's failure must go nowhere: on a device, one reported to RxJava ends the app.
        val undelivered = mutableListOf<Throwable>()
        // Errors RxJava cannot deliver are collected here; finally puts the default handler back
        // so later tests are not affected.
        RxJavaPlugins.setErrorHandler { synchronized(undelivered) { undelivered.add(it) } }
        try {
            // A programme whose details' host takes the request and answers (a reset) only as it closes.
            ServerSocket(0).use { host ->
                info().showProgram(Gson().fromJson("""{"title":"Late","detail":"http://127.0.0.1:${host.localPort}/"}""", Program::class.java))
                // Right opens the focused programme while the Late request is still open.
                app.press(KeyEvent.KEYCODE_DPAD_RIGHT)
                app.waitUntil { info().findViewById<View>(R.id.info_telecast_description)!!.isShown }
            }
            // After the socket closes, 25 rounds of 20 ms sleep plus an idle give the dropped
            // request about half a second to report before the assertions.
            repeat(25) { Thread.sleep(20); app.idle() }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }

        // The title shown is the focused programme's, not Late's.
        assertEquals(programmes().selectorManager.focusedItem!!.program!!.displayTitle, text(R.id.info_telecast_title))
        assertEquals(emptyList<Throwable>(), synchronized(undelivered) { undelivered.toList() })
    }

    @Test
    fun aPosterWithoutItsImageLeavesNoProgressTurning() {
        openProgrammes()
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val gallery = info().findViewById<GalleryView>(R.id.info_telecast_gallery)!!
        app.waitUntil { gallery.isShown }

        // An empty GalleryImage has no image to load, so the main progress bar must stay hidden
        // straight after setData.
        gallery.setData(arrayListOf(GalleryImage()))
        assertFalse(gallery.mainDownloadProgressBar.isShown)
    }

    @Test
    fun okOnAnEndedProgrammeWithCatchUpPlaysItFromTheArchive() {
        openProgrammes()
        // Up from the live row focuses the programme before it, which has ended, on a channel with
        // catch-up.
        app.press(KeyEvent.KEYCODE_DPAD_UP)
        val programme = focusedProgramme()
        // No dialog exists yet, so the one checked at the end is the one this OK brings up.
        assertNull(ShadowDialog.getLatestDialog())
        app.press(KeyEvent.KEYCODE_DPAD_CENTER)

        app.waitUntil { presenter.playbackMode == PlaybackMode.CATCH_UP }
        // The programme now playing is the focused one, matched by id.
        assertEquals(programme.id, presenter.getNowPlaying()!!.programInfo!!.programId)
        assertFalse(drawer().isStageActive())
        // The catch-up check's dialog showed, and went when the programme played.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun okOnAnEndedProgrammeWithoutCatchUpSaysSo() {
        // Business Today, the third channel, has no catch-up.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        // The programmes opened are those of the channel two rows down.
        openProgrammes()
        app.press(KeyEvent.KEYCODE_DPAD_UP)
        val programme = focusedProgramme()
        app.press(KeyEvent.KEYCODE_DPAD_CENTER)

        // The expected message is the string resource filled with the programme's title, so it
        // follows the resource's wording.
        val message = app.activity.getString(R.string.catch_up_unavailable, programme.title)
        app.waitUntil { app.topDialog()?.texts()?.contains(message) == true }
        // The refusal changes nothing: channel 101 still plays live.
        assertEquals(101, presenter.currentChannel!!.id)
        assertEquals(PlaybackMode.ON_AIR, presenter.playbackMode)
    }

    @Test
    fun okOnTheProgrammeOnNowPlaysItsChannelLiveAndOnAComingOneDoesNothing() {
        // Down moves the focus from 101 to channel 105 before its programmes open.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN)
        openProgrammes()
        app.press(KeyEvent.KEYCODE_DPAD_DOWN)
        // Down from the live row reaches a programme that has not started yet.
        assertTrue(focusedProgramme().startMillis > System.currentTimeMillis())
        app.press(KeyEvent.KEYCODE_DPAD_CENTER)
        // OK on a coming programme leaves the menu open and the channel unchanged.
        assertTrue(drawer().isStageActive())
        assertEquals(101, presenter.currentChannel!!.id)

        app.press(KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(focusedProgramme().isAiring)
        app.press(KeyEvent.KEYCODE_DPAD_CENTER)
        // OK on the airing programme switches to its channel, 105, in live mode and closes the
        // menu.
        app.waitUntil { presenter.currentChannel?.id == 105 }
        assertEquals(PlaybackMode.ON_AIR, presenter.playbackMode)
        assertFalse(drawer().isStageActive())
    }

    @Test
    fun okOnAnotherChannelPlaysItAndOnThePlayingOneClosesTheMenu() {
        // Down then OK picks channel 105; the menu stays open and marks 105 as selected.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        app.waitUntil { presenter.currentChannel?.id == 105 }
        assertEquals(105, channels().selectorManager.selectedItem!!.id)
        assertTrue(drawer().isStageActive())

        // A second OK on the channel already playing only closes the menu.
        app.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(drawer().isStageActive())
        assertEquals(105, presenter.currentChannel!!.id)
    }

    @Test
    fun backStepsBackALevelAndThenClosesTheMenu() {
        openProgrammes()

        // Each Back hides the deeper level and moves focus one level up; the third closes the
        // drawer.
        app.press(KeyEvent.KEYCODE_BACK)
        assertTrue(channels().hasFocus())
        assertFalse(programmes().isShown)
        app.press(KeyEvent.KEYCODE_BACK)
        assertTrue(categories().hasFocus())
        assertFalse(channels().isShown)
        app.press(KeyEvent.KEYCODE_BACK)
        assertFalse(drawer().isStageActive())
    }

    @Test
    fun theFavouriteKeyPutsTheFocusedChannelUnderFavouritesAndAgainTakesItOut() {
        // A lambda, so every call looks Favourites up again; it gives null once the category is
        // gone.
        val favourites = { categories().adapter.data.firstOrNull { it.name == app.activity.getString(R.string.category_favorites) } }
        // GUIDE adds the focused channel, 105; the Favourites category must appear after that.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_GUIDE)
        assertTrue(favourites() != null)

        app.press(KeyEvent.KEYCODE_BACK)
        repeat(categories().adapter.data.indexOf(favourites()!!)) { app.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(listOf(105), channels().adapter.data.map { it.id })

        // GUIDE again takes 105 out, which removes the category itself and leaves the shown
        // channel list empty.
        app.press(KeyEvent.KEYCODE_GUIDE)
        assertNull(favourites())
        assertTrue(channels().adapter.data.isEmpty())
    }

    /** DPAD_RIGHT on the focused channel, until its programmes are in. */
    private fun openProgrammes() {
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // All three must hold: the level visible, an airing programme loaded, and focus on the
        // list, so the next key goes to the programmes.
        app.waitUntil { programmes().isShown && programmes().adapter.data.any { it.program?.isAiring == true } && programmes().hasFocus() }
    }

    private fun drawer() = app.activity.findViewById<MultiLevelNavigationDrawer>(R.id.channel_menu)!!

    private fun header() = drawer().findViewById<TextView>(R.id.mld_header)!!.text.toString()

    /**
     * Levels are found by child position, not by id.
     */
    private fun level(index: Int) = drawer().findViewById<ViewGroup>(R.id.mld_levels)!!.getChildAt(index)

    @Suppress("UNCHECKED_CAST")
    private fun categories() = level(0) as DrawerLevel<Category>

    @Suppress("UNCHECKED_CAST")
    private fun channels() = level(1) as DrawerLevel<Channel>

    @Suppress("UNCHECKED_CAST")
    private fun programmes() = level(2) as DrawerLevel<ProgramItem>

    private fun info() = level(3) as ViewInfoTelecast

    /**
     * Only day headers have a header, so this gives their dates in list order.
     */
    private fun headers() = programmes().adapter.data.mapNotNull { it.header?.date }

    /** The programme row at the position, brought on screen. */
    private fun row(position: Int): View {
        // The RecyclerView binds only rows near the visible area, so the row is scrolled to and
        // waited for before its view holder is read.
        val list = programmes().findViewById<RecyclerView>(R.id.mld_level_list)!!
        list.scrollToPosition(position)
        app.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The focused row's adapter position indexes the data; it fails if nothing in the list has
     * focus or if the focused row is a header, whose program is null.
     */
    private fun focusedProgramme() = programmes().adapter.data[
        programmes().findViewById<RecyclerView>(R.id.mld_level_list)!!.let { it.getChildAdapterPosition(it.focusedChild!!) }
    ].program!!

    /**
     * The view's own visibility is checked, not isShown, so a hidden parent does not count here.
     */
    private fun shown(row: View, id: Int) = row.findViewById<View>(id)!!.visibility == View.VISIBLE

    private fun text(id: Int) = info().findViewById<TextView>(id)!!.text.toString()
}
