/*
 * Builds a Retrofit TimeshiftApi that shares the given OkHttp client, uses RxJava2 call adapters
 * and Gson conversion, and points at the current session's custom CDN.
 */
package com.lorranix.ngtv.timeshift.api

import com.lorranix.ngtv.domain.session.SessionManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

 class TimeshiftClient(
    private val okHttpClient: OkHttpClient,
    private val sessionManager: SessionManager
) {
    private val defaultUrl = "https://cdn.example/"

    fun createTimeshiftApi(): TimeshiftApi {
        // The base URL is read on each call, so an API created before the session changes keeps
        // the old host; with no session or no custom CDN, the default is used.
        val url = sessionManager.getSession()?.source?.customCdn ?: defaultUrl
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TimeshiftApi::class.java)
    }
}
