package com.lorranix.ngtv.auth

import com.google.gson.Gson
import com.lorranix.ngtv.auth.model.AuthCredentials
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.data.cache.CacheEntry.DisplayMode
import com.lorranix.ngtv.platform.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session an accepted answer makes: its source, its user agent and its promo display mode. */
@RunWith(RobolectricTestRunner::class)
class SessionMapperTest {

    private val deviceInfo = DeviceInfo(RuntimeEnvironment.getApplication())

    private fun session(trashed: String) = SessionMapper.toSession(Gson().fromJson(
        """{"success":{"uniq":"u1","token":"t1","epg_v3":"http://h/epg/","playlist_url":"http://h/list.m3u8","playlist":"t1"$trashed}}""",
        AuthResponse::class.java), AuthCredentials("u1", "t1"), deviceInfo)

    @Test
    fun theAnswerMakesTheSessionAndItsTrashedTypeTheDisplayMode() {
        session("").run {
            assertEquals(DisplayMode.FULL, mode)
            assertEquals("http://h/list.m3u8", source.playlistUrl)
            assertEquals("http://h/epg/", source.getEpgUrl())
            assertEquals("u1", key)
            assertTrue(text.toString().endsWith("|u1 tk/t1"))
        }
        session(""","trashed":{"type":"paused","promo_add_interval":600,"expired":3}""").run {
            assertEquals(DisplayMode.PAUSED, mode)
            assertEquals(600, timeout)
            assertEquals(3, priority)
        }
        assertEquals(DisplayMode.BIG_PROMO, session(""","trashed":{"type":"big"}""").mode)
        assertEquals(DisplayMode.BIG_PROMO, session(""","trashed":{}""").mode)
        assertEquals(DisplayMode.SMALL_PROMO, session(""","trashed":{"type":"small"}""").mode)
    }
}
