/*
 * Resolves the stream URL for a channel at a given time offset by calling the timeshift API with
 * the current session's playlist token. fetchSource builds the request and routes transport and
 * HTTP failures through ErrorMapper, which turns a 404 into a DomainException carrying the
 * server's code and message. A successful body then goes through ResponseMapper, which yields the
 * URL or fails with "Invalid Response".
 */
package com.lorranix.ngtv.data.timeshift

import com.google.gson.Gson
import com.lorranix.ngtv.contract.SourceContracts
import com.lorranix.ngtv.domain.fault.DomainException
import com.lorranix.ngtv.domain.playback.AppContextHolder
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.timeshift.api.TimeshiftClient
import com.lorranix.ngtv.timeshift.api.model.ErrorResponse
import com.lorranix.ngtv.timeshift.api.model.TimeshiftResponse
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.HttpException

class TimeshiftRepository(
    private val timeshiftClient: TimeshiftClient,
    private val sourceManager: SourceContracts.SourceManager,
    private val screenHelper: AppContextHolder,
    private val sourcesConfig: SourcesConfig,
    private val sessionManager: SessionManager
) {
    fun fetchSource(
        channelId: Int,
        offset: Long
    ): Single<String> {
        // With no session or no token this throws at call time, before any Single exists, so the
        // caller gets an exception rather than an onError signal.
        val playlistToken = sessionManager.getSession()?.source?.playlistToken
            ?: throw IllegalArgumentException("Required value was null.")
        // The error mapping sits before flatMap, so only failures of the API call reach
        // ErrorMapper; an invalid response rejected by ResponseMapper goes to the subscriber
        // unchanged. offset is sent as the timestamp field without conversion.
        return timeshiftClient.createTimeshiftApi().getSource(
            token = playlistToken,
            channelId = channelId,
            timestamp = offset
        )
            .onErrorResumeNext(Function { ErrorMapper.mapError(it) })
            .flatMap(ResponseMapper::mapResponse)
    }

    private object ResponseMapper {
        fun mapResponse(
                response: TimeshiftResponse
        ): Single<String> {
            return if (response.isValid) {
                Single.just(response.sourceUrl!!)
            } else {
                Single.error(DomainException(msg = "Invalid Response"))
            }
        }
    }

    private object ErrorMapper {
        fun mapError(throwable: Throwable): Single<TimeshiftResponse> {
                when (throwable) {
                    is HttpException -> {
                        when {
                            throwable.code() == 404 -> {
                                // The 404 body is read as a JSON ErrorResponse, and its code and
                                // message are carried into the DomainException; an empty or absent
                                // body gives code 0 and an empty message.
                                val apiError = Gson().fromJson(
                                    throwable.response()?.errorBody()?.string(),
                                    ErrorResponse::class.java
                                )
                                return Single.error(
                                    DomainException(
                                        code = apiError?.errorCode ?: 0,
                                        msg = apiError?.message.orEmpty()
                                    )
                                )
                            }
                        }
                    }
            }
            // Every case other than a 404, for example a 500 HttpException or an IOException, is
            // re-emitted unchanged.
            return Single.error(throwable)
        }
    }
}
