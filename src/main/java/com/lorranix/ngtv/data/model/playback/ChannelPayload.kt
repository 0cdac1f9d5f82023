/*
 * Converts the playback state to and from JSON with Gson, which maps each property by its field
 * name. Renaming a property changes the stored key, so state saved earlier no longer fills it.
 */
package com.lorranix.ngtv.data.model.playback

import com.google.gson.Gson

/**
 * What was playing: the channel and, in catch-up or timeshift, the programme and the moment in
 * it. Kept as JSON under "playback_persist_state" to offer continuing where the user left off.
 */
data class ChannelPayload(
    val channelId: Int,
    val channelName: String?,
    val programInfo: ProgramInfo?
) {
    /**
     * Malformed JSON makes Gson throw JsonSyntaxException rather than return null.
     */
    object Parser {
        @JvmStatic
        fun parse(json: String): ChannelPayload? = Gson().fromJson(json, ChannelPayload::class.java)
    }
}

/**
 * A programme being watched; the times are epoch milliseconds.
 */
data class ProgramInfo(
    val title: String?,
    val programId: Int,
    val startTime: Long,
    val stopTime: Long,
    val currentTime: Long
)

object ChannelPayloadJson {
    @JvmStatic
    fun toJson(payload: ChannelPayload): String = Gson().toJson(payload)
}
