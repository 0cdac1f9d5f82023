/*
 * Finds the first program whose millisecond span, ends inclusive, holds the timestamp, else null.
 */
@file:JvmName("EpgKt")

package com.lorranix.ngtv.data.program

fun ArrayList<Program>.getProgramByTimestamp(timestamp: Long): Program? {
    for (program in this) {
        if (timestamp >= program.startMillis && timestamp <= program.stopMillis) {
            return program
        }
    }
    return null
}
