/*
 * Turns a successful auth response and its credentials into a cached session entry. toSession
 * fills a builder with a playlist source, a key taken from the credentials' uniq, and a header
 * provider built from the credentials and device info. It then lets result add display mode,
 * timeout and priority when the response carries trashed info, and builds the entry. A response
 * without a playlist URL makes toSession throw.
 */
package com.lorranix.ngtv.auth

import com.lorranix.ngtv.auth.model.AuthCredentials
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.source.PlaylistSource
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.platform.DeviceInfo

object SessionMapper {

    fun toSession(apiAnswer: AuthResponse, accessToken: AuthCredentials, userAgentProvider: DeviceInfo): CacheEntry {
        val builder = CacheEntry.CacheEntryBuilder()
            .setSource(toSessionData(apiAnswer))
            .setKey(accessToken.uniq)
            .setProvider(AuthHeadersProvider(accessToken, userAgentProvider))
        result(apiAnswer, builder)
        val session = builder.build()
        return session
    }

    private fun result(apiAnswer: AuthResponse, builder: CacheEntry.CacheEntryBuilder) {
        if (apiAnswer.hasTrashedInfo()) {
            apiAnswer.trashedInfo?.run {
                // "paused" maps to PAUSED and "big" to BIG_PROMO; any other type, null included,
                // falls back to SMALL_PROMO.
                val displayMode = when(type) {
                    "paused" -> CacheEntry.DisplayMode.PAUSED
                    "big" -> CacheEntry.DisplayMode.BIG_PROMO
                    else -> CacheEntry.DisplayMode.SMALL_PROMO
                }
                builder.setMode(displayMode)
                builder.setTimeout(promoAddInterval)
                builder.setPriority(expired)
            }
        }
    }

    private fun toSessionData(apiAnswer: AuthResponse): PlaylistSource {
        val playlistUrl = apiAnswer.playlistUrl ?: throw RuntimeException("ApiAnswer must contain at least PlaylistUrl to create Session")
        val source = PlaylistSource(
            SourceType.DEFAULT,
            playlistUrl, apiAnswer.epgUrl as String, apiAnswer.playlist as String,
            apiAnswer.customCdn ?: "https://cdn.example/"
        )
        return source
    }
}
