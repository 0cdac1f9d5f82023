/*
 * Models one guide entry read through Gson, with start and stop in epoch seconds plus derived
 * millisecond, duration, title and airing views. Equality and hashing rest only on id, start and
 * stop, so sets treat same-slot entries with other titles as duplicates.
 */
package com.lorranix.ngtv.data.program

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Program {
    @Expose
    @SerializedName("prog_id")
    private var programId = 0

    @Expose
    @SerializedName("id")
    var id = 0
        private set

    @Expose
    @SerializedName("title")
    var title: String = ""
        private set

    @Expose
    @SerializedName("title_part")
    var titlePart: String? = null
        private set

    @Expose
    @SerializedName("start_at")
    var startAt: Long = 0
        private set

    @Expose
    @SerializedName("stop_at")
    var stopAt: Long = 0
        private set

    @Expose
    @SerializedName("detail")
    var detailUrl: String? = null
        private set

    var index = 0

    //поле для уведомления пользователя о начале программы
    var reminderSet = false

    val duration: Long
        get() = stopAt - startAt

    val startMillis: Long
        get() = startAt * 1000

    val stopMillis: Long
        get() = stopAt * 1000

    val durationMillis: Long
        get() = duration * 1000

    val isAiring: Boolean
        get() {
            // The clock is divided down to seconds to match startAt and stopAt, and both bounds
            // are inclusive.
            val now = System.currentTimeMillis() / 1000
            return startAt <= now && stopAt >= now
        }

    /**
     * The part is appended after a space only when it is non-blank: "News" and "2" give "News 2",
     * while a null or blank part gives "News".
     */
    val displayTitle: String
        get() = if (titlePart?.isNotBlank() == true) {
            "$title $titlePart"
        } else {
            title
        }

    /**
     * This compares in milliseconds, so it turns true once the start has passed while the reminder
     * flag is set.
     */
    val isReminderDue: Boolean
        get() = reminderSet && startMillis < System.currentTimeMillis()

    override fun toString(): String =
        "Program{" +
                "id=" + id +
                ", programId=" + programId +
                ", title='" + title + '\'' +
                ", titlePart='" + titlePart + '\'' +
                ", startAt=" + startAt +
                ", stopAt=" + stopAt +
                ", duration=" + duration +
                ", detailUrl='" + detailUrl + '\'' +
                '}'

    /**
     * From the fields that equals compares: id, startAt and stopAt.
     */
    override fun hashCode(): Int {
        // Long.hashCode of a small non-negative value is the value itself, so id 2, start 10 and
        // stop 20 give (2*31+10)*31+20 = 2252.
        return (id * 31 + startAt.hashCode()) * 31 + stopAt.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // This is an exact class check, so an instance of a subclass never equals a Program.
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val program = other as Program

        if (id != program.id) {
            return false
        }

        return if (startAt != program.startAt) {
            false
        } else stopAt == program.stopAt

    }
}
