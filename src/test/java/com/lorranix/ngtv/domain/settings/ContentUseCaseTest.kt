/*
 * Drives the channel list model through AppHarness and ContentServer, covering four things:
 * loading the playlist into categories, when two channels or programmes count as one, favourites
 * kept across a database reopen, and how failed loads end. The model is taken from the harness's
 * component by provider name. Its categories and channels are read with blocking calls on its
 * observables. Loads run off the test thread, so the tests poll with harness.waitUntil. Each
 * test's harness is stopped afterwards.
 */
package com.lorranix.ngtv.domain.settings

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.Gson
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.contract.MainScreenContract.ChannelListModel
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.database.db.AppDatabase
import com.lorranix.ngtv.data.program.Epg
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.domain.error.EmptyResultException
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController.DownloadPlaylistState.Error
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController.DownloadPlaylistState.Loading
import com.lorranix.ngtv.domain.playlist.error.NetworkUnavailableException
import com.lorranix.ngtv.ui.activity.AuthActivity
import com.lorranix.standin.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The channel list: the stand-in's playlist sorted into categories, a favourite kept in the
 * database, how a load that fails ends, and the keys that make two channels or programmes one.
 */
@RunWith(RobolectricTestRunner::class)
class ContentUseCaseTest {

    private val harness = AppHarness()

    @After
    fun stop() = harness.stop()

    /**
     * Takes only the first emission of the categories, so it reads whatever list the model holds
     * at that moment.
     */
    private fun ChannelListModel.categoryNames() = getCategories().blockingFirst().map { it.name }

    /**
     * Looks the category up by name; first throws NoSuchElementException if there is no such
     * category, which is how an absent Favourites would fail.
     */
    private fun ChannelListModel.names(category: String) =
        getChannelsForCategory(getCategories().blockingFirst().first { it.name == category }).map { it.name }

    @Test
    fun thePlaylistLoadsInItsOrderIntoAllClosedAndTheGenresByName() {
        val list = harness.loadPlaylist()

        // All channels and Closed come first, then the genres in alphabetical order.
        assertEquals(listOf("All channels", "Closed", "Kids", "Movies", "News", "Sport"), list.categoryNames())
        val all = list.observeChannels().blockingFirst()
        // Ids keep the playlist's order while numbers are given 1 to 12 by position, so for
        // example id 113 gets number 4.
        assertEquals(listOf(101, 105, 110, 113, 120, 131, 142, 150, 163, 171, 188, 199), all.map { it.id })
        assertEquals((1..12).toList(), all.map { it.number })
        assertEquals(listOf("Midnight Club"), list.names("Closed"))
        assertEquals(listOf("Sport Arena", "Football Plus", "Motor Racing"), list.names("Sport"))
        // With no channel chosen yet, the current channel is the first one in the list.
        assertEquals(all[0], list.observeCurrentChannel().blockingFirst())
    }

    @Test
    fun aChannelOrProgrammeWithTheSameKeysIsKeptOnce() {
        fun channel(name: String, url: String) = Channel(name, url, null, null, null, 101, "1", "hls")
        // Both channels share id 101, "1" and "hls" but differ in name and URL; a set of size one
        // shows they are equal and hash alike.
        assertEquals(1, hashSetOf(channel("City News 24", "http://a/101.m3u8"), channel("City News", "http://b/101.m3u8")).size)

        fun guide(title: String) =
            Epg(listOf(Gson().fromJson("""{"id":7,"title":"$title","start_at":3600,"stop_at":7200}""", Program::class.java)), 101)
        // Both guides hold programme id 7 with the same start and stop. Merging one into the other
        // keeps a single programme, so a different title does not add a second.
        assertEquals(1, guide("News").apply { mergeEpg(guide("News at Six")) }.programs.size)
    }

    @Test
    fun aFavouriteShowsInFavouritesAfterTheDatabaseIsReopenedAndGoesWhenRemoved() {
        fun setFavourite(list: ChannelListModel, favourite: Boolean) {
            // getChannelAt(3) is the fourth channel in playlist order, the one the Favourites
            // assertions expect to be Sport Arena.
            list.saveChannel(list.getChannelAt(3)!!.apply { isFavorite = favourite })
            val stored = harness.graph<AppDatabase>("appDatabaseProvider").metadataDao
            // The save is asynchronous, so this waits until the metadata table holds exactly one
            // row with the wanted flag. singleOrNull gives null for zero or several rows, and the
            // wait goes on.
            harness.waitUntil { stored.all.blockingFirst().singleOrNull()?.isFavorite == favourite }
        }
        // The app starts again: a new component, so a new Room database on the same file.
        fun reopen(): ChannelListModel {
            harness.graph<AppDatabase>("appDatabaseProvider").close()
            harness.app.onCreate()
            // The list is loaded again from the new component, so the favourite seen next comes
            // from the database file, not from memory.
            return harness.loadPlaylist()
        }

        var list = harness.loadPlaylist()
        setFavourite(list, true)
        assertEquals(listOf("Sport Arena"), list.names("Favourites"))

        list = reopen()
        // Favourites sits between All channels and Closed while any channel is a favourite; the
        // assertions after the removal show the category goes once none is left.
        assertEquals(listOf("All channels", "Favourites", "Closed"), list.categoryNames().take(3))
        assertEquals(listOf("Sport Arena"), list.names("Favourites"))

        setFavourite(list, false)
        assertEquals(listOf("All channels", "Closed"), list.categoryNames().take(2))
        // Reopening once more shows the removal was stored as well.
        assertEquals(listOf("All channels", "Closed"), reopen().categoryNames().take(2))
    }

    @Test
    fun anEmptyPlaylistEndsEmptyA403GoesToSignInAndNoNetworkEndsInTheNetworkErrorRetried() {
        // The model is taken straight from the graph, without loadPlaylist, so that initialize is
        // called by hand for each case. Its status stream is recorded from the start.
        val list = harness.graph<ChannelListModel>("channelManagerProvider")
        val states = list.observeStatus().test()

        // With this token the server answers an empty playlist, and the load ends in Error
        // carrying EmptyResultException.
        harness.signIn(ContentServer.EMPTY_TOKEN)
        list.initialize()
        harness.waitUntil { states.values().any { it is Error } }
        assertEquals(EmptyResultException::class.java, (states.values().last() as Error).throwable.javaClass)

        // A token the server does not accept: instead of a status, the check waits for
        // AuthActivity to be started on the application.
        harness.signIn("revoked")
        list.initialize()
        harness.waitUntil { shadowOf(harness.app).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(harness.app).nextStartedActivity.component!!.className)

        harness.signIn()
        harness.stop()
        // With a valid token, the harness stopped and no active network reported, the next load
        // has no connection.
        shadowOf(harness.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // Remembers how many states were already recorded, so only this load's states are
        // inspected.
        val offline = states.valueCount()
        list.initialize()
        // Waits for an Error followed by a later Loading, which shows the failed load was retried
        // without being asked.
        harness.waitUntil { states.values().drop(offline).dropWhile { it !is Error }.any { it == Loading } }
        // The first Error after going offline must carry NetworkUnavailableException.
        val error = states.values().drop(offline).first { it is Error } as Error
        assertEquals(NetworkUnavailableException::class.java, error.throwable.javaClass)
    }
}
