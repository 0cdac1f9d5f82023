package com.lorranix.ngtv

import android.os.Looper
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.core.epg.EpgRepository
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.remote.EpgClientFactory
import com.lorranix.ngtv.data.settings.sourcemap.EpgVodSource
import com.lorranix.ngtv.data.source.PlaylistSource
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.platform.DefaultSchedulerProvider
import com.lorranix.ngtv.stub.DefaultPlaybackInfo
import com.lorranix.ngtv.stub.StubDetailsApi
import com.lorranix.standin.ContentServer
import io.storage.preferences.core.base.store.PreferenceStoreImpl
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * For tests: a session at the content server's stand-in, set as sign-in sets it, and the guide
 * over it (the source manager of the session and the guide repository).
 */
class StandInSession(private val server: ContentServer) {
    val schedulers = DefaultSchedulerProvider()
    val sessionManager = SessionManager(schedulers, PreferenceStoreImpl(RuntimeEnvironment.getApplication(), "session"))
    val sourceManager = DefaultPlaybackInfo(sessionManager)
    val sourcesConfig = object : SourcesConfig {
        override val isDefaultSourceEnabled = true
        override val isCacheEnabled = false
    }
    val guideSource: DataContract.ContentSource =
        EpgRepository(sourceManager, EpgVodSource(EpgClientFactory(OkHttpClient()), sourceManager, sourcesConfig), StubDetailsApi())

    init {
        signIn()
    }

    fun signIn(token: String = server.token(), epgUrl: String = server.epgUrl()) = sessionManager.setSession(
        CacheEntry.CacheEntryBuilder()
            .setSource(PlaylistSource(SourceType.DEFAULT, server.playlistUrl(), epgUrl, token, server.baseUrl()))
            .setKey("stand-in")
            .build()
    )

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
