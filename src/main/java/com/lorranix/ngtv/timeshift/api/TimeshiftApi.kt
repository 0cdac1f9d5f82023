/*
 * Retrofit declaration for fetching a timeshift stream description. The playlist token, channel id
 * and timestamp fill the path, and the parsed JSON arrives as an RxJava Single.
 */
package com.lorranix.ngtv.timeshift.api

import com.lorranix.ngtv.timeshift.api.model.TimeshiftResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

 interface TimeshiftApi {
    @GET("timeshift/get/{playlistToken}/{channelId}/{timestamp}/index.json")
    fun getSource(
        @Path("playlistToken") token: String,
        @Path("channelId") channelId: Int,
        @Path("timestamp") timestamp: Long
    ): Single<TimeshiftResponse>
}
