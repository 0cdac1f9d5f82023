package com.lorranix.ngtv.domain.epg

import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.ui.activity.AuthActivity
import com.lorranix.standin.ContentServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** A 403 from the guide sends the user to sign-in; another guide error is loaded again later. */
@RunWith(RobolectricTestRunner::class)
class EpgErrorHandlerTest {

    private val harness = AppHarness()
    private val clock = TestScheduler()

    @After
    fun stop() {
        harness.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun forbiddenGoesToSignInAndAnotherErrorIsRetried() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val guide = harness.graph<DataContract.PlaybackSource>("epgInteractorProvider")
        val epgCache = harness.graph<EpgCache>("epgClockProvider")

        harness.signIn(token = "revoked")
        guide.start()
        harness.waitUntil { shadowOf(harness.app).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(harness.app).nextStartedActivity.component!!.className)

        // The load takes the guide URL when it starts: this one, at a server gone since, fails,
        // and only the load that the handler starts 20 s later finds the session's guide again.
        AppHarness(ContentServer.start()).apply { signIn() }.stop()
        guide.start()
        harness.signIn()
        harness.waitUntil {
            clock.advanceTimeBy(20, TimeUnit.SECONDS)
            epgCache.hasPrograms()
        }
    }
}
