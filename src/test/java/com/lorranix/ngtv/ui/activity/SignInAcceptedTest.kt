/*
 * Runs AuthActivity against this test's own HttpServer, whose auth handler returns the answer
 * field after answerDelayMs. Each test can therefore choose an accepted sign-in, a maintenance
 * error or a slow reply. An accepted answer becomes the session in the harness graph. The next
 * screen depends on the device: GuideActivity with the dpad qualifier while the tutorial flag is
 * on, PlaybackActivity otherwise. The server and the auth URLs are set before each test, and the
 * server is stopped after it.
 */
package com.lorranix.ngtv.ui.activity

import android.content.Intent
import android.net.Uri
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.auth.di.AuthApiModule
import com.lorranix.ngtv.auth.domain.AuthUseCase
import com.lorranix.ngtv.button
import com.lorranix.ngtv.contract.PreferencesContract.DisplayFlags
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.shownDialog
import com.lorranix.ngtv.texts
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.ngtv.waitUntil
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/**
 * Behind the gate: the sign-in answers come from this test's own server (never from the operator's
 * stand-in, which always refuses), as a test that begins there.
 */
@RunWith(RobolectricTestRunner::class)
class SignInAcceptedTest {

    private val h = AppHarness()
    /**
     * Port 0 picks a free port; base reads the bound port, so the URL always matches the running
     * server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}/"
    /**
     * Read by the handler on the server's thread at request time, so a test can change them before
     * building the activity.
     */
    private var answer = ""
    private var answerDelayMs = 0L

    @Before
    fun startServer() {
        server.createContext("/apps/invalid_devices.json") { reply(it, "{}") }
        server.createContext("/v3/hlsclient/auth") { Thread.sleep(answerDelayMs); reply(it, answer) }
        server.start()
        AuthApiModule.baseUrl = base
        AuthUseCase.deviceListUrl = base + "apps/invalid_devices.json"
        // Built after the server starts, from its bound port, so the playlist, guide and CDN URLs
        // in the answer all point back at this server.
        answer = """{"success":{"uniq":"12345678","token":"token-1","epg_v3":"${base}epg/","playlist_url":"${base}playlist.m3u8",
            "playlist":"token-1","custom_cdn":"$base"}}"""
    }

    @After
    fun stop() {
        server.stop(0)
        h.stop()
    }

    private fun reply(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        // sendResponseHeaders takes the length in bytes, so it is taken from the encoded body.
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Starts the startup screen and returns the screen it goes on to. */
    private fun signIn(): Intent {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // The activity starts the next screen by itself once the answer arrives.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    @Config(qualifiers = "dpad")
    fun anAcceptedAnswerIsTheSessionAndGoesToTheTutorialOnATvOrSetTopBox() {
        assertEquals(GuideActivity::class.java.name, signIn().component!!.className)

        val session = h.graph<SessionManager>("sessionRepositoryProvider").session
        assertEquals(base + "playlist.m3u8", session.source.playlistUrl)
        // Only the end of the session text is checked: the answer's uniq, then tk/ and its token.
        assertTrue(session.text.toString(), session.text.toString().endsWith("|12345678 tk/token-1"))
    }

    @Test
    fun anAcceptedAnswerGoesToPlaybackOnAPhone() {
        assertEquals(PlaybackActivity::class.java.name, signIn().component!!.className)
    }

    @Test
    @Config(qualifiers = "dpad")
    fun onceTheTutorialWasSeenAnAcceptedAnswerGoesToPlayback() {
        // With the flag off the tutorial counts as already seen.
        h.graph<DisplayFlags>("guideSettingsProvider").isEnabled = false

        assertEquals(PlaybackActivity::class.java.name, signIn().component!!.className)
    }

    @Test
    fun aFileOpenedWhileSigningInGoesOnToPlayback() {
        // Holding the auth answer back for 300 ms lets the new intent arrive while sign-in is
        // still under way.
        answerDelayMs = 300
        val screen = Robolectric.buildActivity(AuthActivity::class.java).setup()

        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/list.m3u8")))

        waitUntil { shadowOf(screen.get()).peekNextStartedActivity() != null }
        // The file URI is passed on in the path_to_file extra of the screen started after sign-in.
        assertEquals("file:///sdcard/list.m3u8", shadowOf(screen.get()).nextStartedActivity.getStringExtra("path_to_file"))
    }

    /** Also the update prompt's job: "Update" opens the store page, "Exit" ends. */
    @Test
    fun theMaintenanceAnswerShowsTheUpdatePromptUpdateOpensTheStoreExitEnds() {
        // An answer with error 6 is the one that shows the update prompt.
        answer = """{"error":6,"error_msg":"Update required"}"""
        val first = Robolectric.buildActivity(AuthActivity::class.java).setup()

        var prompt = shownDialog { it.texts().contains("Update") }
        assertTrue(prompt.texts().contains("A new version of NGTV is required. Update it to go on watching."))
        prompt.button("Update").performClick()
        // The store page is started on the application, so it is read from the application's
        // shadow.
        val store = shadowOf(h.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=tv.hls.omegatv.boy"), store.data)
        // The first screen is ended before a second is built, so the next prompt found belongs to
        // the second.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // isShowing makes sure the first screen's prompt, which is no longer showing, is not
        // picked again.
        prompt = shownDialog { it.isShowing && it.texts().contains("Update") }
        prompt.button("Exit").performClick()
        waitUntil { second.isFinishing }
    }
}
