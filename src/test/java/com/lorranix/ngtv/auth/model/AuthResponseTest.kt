package com.lorranix.ngtv.auth.model

import com.google.gson.Gson
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The sign-in answer is read by the server's own names; the routing rests on these getters. */
class AuthResponseTest {

    private fun parse(json: String) = Gson().fromJson(json, AuthResponse::class.java)

    @Test
    fun refusalReadsAsActivationNeededWithTheOperatorsContacts() {
        val answer = parse("""{"error":1,"error_msg":"The device is not activated","trashed":{"type":"no_promo"},
            "uniq":"12345678","message":{"name":"Example TV Operator","phone":"+1 555 0100, +1 555 0101","url":"https://operator.example"}}""")

        assertFalse(answer.hasSuccess())
        assertEquals(1, answer.errorCode)
        assertEquals("no_promo", answer.trashed.type)
        assertEquals("12345678", answer.uniq)
        assertEquals("Example TV Operator", answer.message.name)
        assertArrayEquals(arrayOf("+1 555 0100", "+1 555 0101"), answer.message.phones)
        assertNull(answer.playlistUrl)
    }

    @Test
    fun acceptedAnswerCarriesTheSessionInsideSuccess() {
        val answer = parse("""{"token":"top","success":{"uniq":"87654321","epg_v3":"http://h/epg/","playlist_url":"http://h/list.m3u8",
            "playlist":"tk","custom_cdn":"http://cdn/","message":{"name":"Plain"},
            "trashed":{"promo_add_interval":600,"expired":3,"type":"paused","message":{"name":"Promo"}}}}""")

        assertTrue(answer.hasSuccess())
        assertEquals("87654321", answer.uniq)
        assertEquals("top", answer.token)
        assertEquals("http://h/list.m3u8", answer.playlistUrl)
        assertEquals("http://h/epg/", answer.epgUrl)
        assertEquals("tk", answer.playlist)
        assertEquals("http://cdn/", answer.customCdn)
        assertTrue(answer.hasTrashedInfo())
        assertEquals(600, answer.trashedInfo.promoAddInterval)
        assertEquals(3, answer.trashedInfo.expired)
        assertEquals("paused", answer.trashedInfo.type)
        assertEquals("Promo", answer.message.name)
    }
}
