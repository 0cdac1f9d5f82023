/*
 * Gson model of a timeshift lookup: start, stream link, offset, and an optional error.
 */
package com.lorranix.ngtv.timeshift.api.model

import com.google.gson.annotations.SerializedName

data class TimeshiftResponse(
    @SerializedName("start")
    val start: Long?,
    @SerializedName("link")
    val sourceUrl: String?,
    @SerializedName("offset")
    val offset: Long?,
    @SerializedName("error")
    val error: ErrorResponse?
) {

    /**
     * A response with no error and a non-null link counts as valid, so EMPTY is valid too.
     */
    val isValid: Boolean
        get() = error == null && sourceUrl != null

    companion object {
        val EMPTY = TimeshiftResponse(null, "https://cdn.example/69/hls/PLAYLIST_TOKEN/308/stream.m3u8", 0, null)
    }
}
