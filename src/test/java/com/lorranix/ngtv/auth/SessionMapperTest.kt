/*
 * Feeds hand-written sign-in answers through SessionMapper.toSession, with the device identity
 * taken from the app's graph. It checks the display mode, timeout and priority that the session
 * takes from the trashed object.
 */
package com.lorranix.ngtv.auth

import com.google.gson.Gson
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.auth.model.AuthCredentials
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.data.cache.CacheEntry.DisplayMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The promo display mode that an accepted answer's trashed part gives its session. */
@RunWith(RobolectricTestRunner::class)
class SessionMapperTest {

    private val h = AppHarness()

    @After
    fun stop() = h.stop()

    /**
     * The trashed argument is spliced raw after the playlist field, so it must be empty or begin
     * with a comma.
     */
    private fun session(trashed: String) = SessionMapper.toSession(Gson().fromJson(
        """{"success":{"uniq":"u1","token":"t1","epg_v3":"http://h/epg/","playlist_url":"http://h/list.m3u8","playlist":"t1"$trashed}}""",
        AuthResponse::class.java), AuthCredentials("u1", "t1"), h.graph("deviceIdentityProvider"))

    @Test
    fun theTrashedTypeIsTheDisplayMode() {
        // With no trashed object the mode is FULL.
        assertEquals(DisplayMode.FULL, session("").mode)
        session(""","trashed":{"type":"paused","promo_add_interval":600,"expired":3}""").run {
            assertEquals(DisplayMode.PAUSED, mode)
            // promo_add_interval becomes the timeout and expired becomes the priority.
            assertEquals(600, timeout)
            assertEquals(3, priority)
        }
        // An empty trashed object gives BIG_PROMO, not FULL, so a missing type does not mean a
        // full service.
        assertEquals(DisplayMode.BIG_PROMO, session(""","trashed":{}""").mode)
        assertEquals(DisplayMode.SMALL_PROMO, session(""","trashed":{"type":"small"}""").mode)
    }
}
