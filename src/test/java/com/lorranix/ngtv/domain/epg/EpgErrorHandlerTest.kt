package com.lorranix.ngtv.domain.epg

import com.lorranix.device.DeviceConfigLoader
import com.lorranix.ngtv.StandInSession
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.domain.settings.SessionGuide
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.ngtv.ui.activity.AuthActivity
import com.lorranix.standin.ContentServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** A 403 from the guide sends the user to sign-in; another guide error is loaded again later. */
@RunWith(RobolectricTestRunner::class)
class EpgErrorHandlerTest {

    private val server = ContentServer.start()
    private val clock = TestScheduler()

    @After
    fun stopServer() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun forbiddenGoesToSignInAndAnotherErrorIsRetried() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val app = RuntimeEnvironment.getApplication()
        val session = StandInSession(server)
        val epgCache = EpgCache(session.schedulers)
        val guide = SessionGuide(session.guideSource, epgCache, session.schedulers,
            EpgErrorHandler(ActivityNavigator(app, PreferenceStore(app), DeviceConfigLoader(app)), session.sourceManager))

        session.signIn(token = "revoked")
        guide.start()
        session.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The load takes the guide URL when it starts: this one fails (404), and only the load
        // that the handler starts 20 s later finds the guide at the session's URL again.
        session.signIn(epgUrl = server.baseUrl() + "moved/")
        guide.start()
        session.signIn()
        session.waitUntil {
            clock.advanceTimeBy(20, TimeUnit.SECONDS)
            epgCache.hasPrograms()
        }
    }
}
