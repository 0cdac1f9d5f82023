/*
 * EPG detail levels by numeric id; an unknown or null id gives CURRENT.
 */
package com.lorranix.ngtv.domain.epg

enum class EpgMode(val id: Int) {
    CURRENT(1),
    FULL(2),
    EXTENDED(3);

    companion object {
        fun fromId(id: Int?): EpgMode {
            return values().find { it.id == id } ?: CURRENT
        }
    }
}
