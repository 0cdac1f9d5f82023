package com.lorranix.ngtv.ui.activity

import com.lorranix.ngtv.auth.di.AuthApiModule
import com.lorranix.ngtv.auth.domain.AuthUseCase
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

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}/"
    private var answer = ""
    @Volatile
    private var playlistAgent: String? = null

    @Before
    fun startServer() {
        server.createContext("/apps/invalid_devices.json") { reply(it, "{}") }
        server.createContext("/v3/hlsclient/auth") { reply(it, answer) }
        server.createContext("/playlist.m3u8") { playlistAgent = it.requestHeaders.getFirst("User-Agent"); reply(it, "#EXTM3U\n") }
        server.start()
        AuthApiModule.baseUrl = base
        AuthUseCase.deviceListUrl = base + "apps/invalid_devices.json"
        answer = """{"success":{"uniq":"12345678","token":"token-1","epg_v3":"${base}epg/","playlist_url":"${base}playlist.m3u8",
            "playlist":"token-1","custom_cdn":"$base"}}"""
    }

    @After
    fun stop() {
        server.stop(0)
    }

    private fun reply(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun signIn(): AuthActivity {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return activity
    }

    @Test
    fun anAcceptedAnswerIsTheSessionAndGoesToPlaybackOnAPhone() {
        val activity = signIn()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        // Playback plays the session: the answer's playlist, asked for with the session's user agent.
        Robolectric.buildActivity(PlaybackActivity::class.java, next).setup()
        waitUntil { playlistAgent != null }
        assertTrue(playlistAgent!!, playlistAgent!!.endsWith("|12345678 tk/token-1"))
    }

    @Test
    @Config(qualifiers = "dpad")
    fun anAcceptedAnswerGoesToTheTutorialOnATvOrSetTopBox() {
        val activity = signIn()

        assertEquals(GuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMaintenanceAnswerShowsTheUpdatePrompt() {
        answer = """{"error":6,"error_msg":"Update required"}"""
        Robolectric.buildActivity(AuthActivity::class.java).setup()

        val texts = shownDialog { it.texts().contains("Update") }.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("A new version of NGTV is required. Update it to go on watching.", "Exit")))
    }
}
