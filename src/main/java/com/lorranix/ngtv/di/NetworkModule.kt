/*
 * Builds the networking objects. A builder carrying a UserAgentInterceptor tied to the
 * SessionManager feeds three client builders; each adds a logging interceptor, sets a read timeout
 * if it has one, and builds an OkHttp client wrapped in a factory or TimeshiftClient. The EPG and
 * playlist factories are then combined with the SourceManager and SourcesConfig into the VodSource
 * and ChannelSource.
 */
package com.lorranix.ngtv.di

import com.lorranix.ngtv.contract.ChannelsContract.ChannelSource
import com.lorranix.ngtv.contract.DataContract.VodSource
import com.lorranix.ngtv.contract.SourceContracts.SourceManager
import com.lorranix.ngtv.data.playlist.DefaultPlaylistRepository
import com.lorranix.ngtv.data.remote.EpgClientFactory
import com.lorranix.ngtv.data.remote.PlaylistClientFactory
import com.lorranix.ngtv.data.remote.interceptor.UserAgentInterceptor
import com.lorranix.ngtv.data.settings.sourcemap.EpgVodSource
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.domain.playback.AppContextHolder
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.timeshift.api.TimeshiftClient
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class NetworkModule {

    /**
     * Each call returns a new builder. OkHttpClient.Builder setters change the builder itself, so
     * handing one builder to two client methods stacks both loggers and carries over the earlier
     * read timeout.
     */
    fun createSessionBuilder(
        sessionManager: SessionManager
    ): OkHttpClient.Builder = OkHttpClient.Builder().addInterceptor(UserAgentInterceptor(sessionManager))

    /**
     * HEADERS logs request and response lines and headers but no bodies.
     */
    fun createEpgLogger(): HttpLoggingInterceptor = HttpLoggingInterceptor(LoggerHelper.getEpgDownloadLogger()).also {
        it.level = HttpLoggingInterceptor.Level.HEADERS
    }

    fun createPlaylistLogger(): HttpLoggingInterceptor = HttpLoggingInterceptor(LoggerHelper.getPlaylistDownloadLogger()).also {
        it.level = HttpLoggingInterceptor.Level.HEADERS
    }

    /**
     * BODY adds full request and response bodies to what HEADERS logs.
     */
    fun createTimeshiftLogger(): HttpLoggingInterceptor = HttpLoggingInterceptor(LoggerHelper.getTimeshiftLogger()).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * The timeout is passed to readTimeout() in seconds: 20 here, from longTimeoutSeconds.
     */
    fun createLongTimeoutClient(
        builder: OkHttpClient.Builder,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): PlaylistClientFactory = PlaylistClientFactory(
        builder.addInterceptor(httpLoggingInterceptor)
            .readTimeout(longTimeoutSeconds.toLong(), TimeUnit.SECONDS)
            .build()
    )

    /**
     * Passes shortTimeoutSeconds (15) to readTimeout() in seconds.
     */
    fun createShortTimeoutClient(
        builder: OkHttpClient.Builder,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): EpgClientFactory = EpgClientFactory(
        builder.addInterceptor(httpLoggingInterceptor)
            .readTimeout(shortTimeoutSeconds.toLong(), TimeUnit.SECONDS)
            .build()
    )

    /**
     * No seconds value is passed to readTimeout() here, so the builder keeps whatever it already holds.
     */
    fun createSessionClient(
        builder: OkHttpClient.Builder,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        sessionManager: SessionManager
    ): TimeshiftClient = TimeshiftClient(
        builder.addInterceptor(httpLoggingInterceptor).build(),
        sessionManager
    )

    fun createEpgVodSource(
        defaultEpgClient: EpgClientFactory,
        sourceManager: SourceManager,
        sourcesConfig: SourcesConfig
    ): VodSource = EpgVodSource(defaultEpgClient, sourceManager, sourcesConfig)

    /**
     * The returned DefaultPlaylistRepository takes its four arguments in the same order they
     * arrive.
     */
    fun createPlaylistSource(
        defaultPlaylistClient: PlaylistClientFactory,
        sourceManager: SourceManager,
        screenHelper: AppContextHolder,
        sourcesConfig: SourcesConfig
    ): ChannelSource = DefaultPlaylistRepository(defaultPlaylistClient, sourceManager, screenHelper, sourcesConfig)

    /**
     * The timeouts are read each time a client is built, so a new value only affects clients built
     * later.
     */
    companion object {
        private var shortTimeoutSeconds: Int = 15
        private var longTimeoutSeconds: Int = 20
        private const val maxRetries: Int = 5
    }
}
