/*
 * Holds one channel's program guide as read through Gson, finds the program airing now, and merges
 * another guide of the same channel into it. Times here are epoch seconds.
 */
package com.lorranix.ngtv.data.program

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorranix.system.ElapsedLogger

class Epg(
    programs: List<Program> = ArrayList(),
    channelId: Int = 0
) {
    @Expose
    @SerializedName("channel_id")
    var channelId: Int = channelId
        private set

    @Expose
    @SerializedName("list")
    var programs: ArrayList<Program> = ArrayList(programs)
        private set

    @Expose
    @SerializedName("timeshift")
    private var timeshift: String? = null

    val currentProgram: Program?
        get() = findCurrentProgram()

    override fun toString(): String =
        "Epg{" +
                "channelId=" + channelId +
                ", programsList=" + programs +
                ", timeshift='" + timeshift + '\'' +
                '}'

    private fun findCurrentProgram(): Program? {
        val now = System.currentTimeMillis() / 1000
        for (program in programs) {
            // Both ends are inclusive, and the first match in list order wins when two slots
            // touch.
            if (program.startAt <= now && program.stopAt >= now) {
                return program
            }
        }
        return null
    }

    /**
     * Merges only when channel ids match. The HashSet drops programs equal by id, start and stop,
     * and the result is sorted by start time.
     */
    fun mergeEpg(epg: Epg) {
        val timer = ElapsedLogger("Epg")
        val beforeSize = programs.size

        if (channelId == epg.channelId) {
            // Existing programs are added first and HashSet keeps the first of equal entries, so
            // this guide's copy wins. For example, 3 plus 4 programs that share 2 give 5.
            programs = ArrayList(HashSet<Program>().apply {
                addAll(programs)
                addAll(epg.programs)
            }.sortedBy { it.startAt })
        }
        // This logs even when the channel ids differ and nothing changed.
        timer.logWithElapsed("merge [ beforeSize = $beforeSize after = ${programs.size} ] ")
    }
}
