/*
 * Null-tolerant string helpers for number extraction, capitalizing, fixed-interval separators,
 * hashing and conversion to Uri.
 */
package com.lorranix.util

import android.net.Uri
import com.google.common.hash.Hashing
import java.io.File
import java.nio.charset.Charset
import java.util.regex.Pattern

fun String?.isNullOrEmpty() = this == null || this.length == 0

/**
 * Only the last match is kept, so "a1b-2.5c" yields "-2.5". A string with no digits, or a null
 * receiver, yields an empty string.
 */
fun String?.extractNumber() = if (isNotNull()) {
    val matcher = Pattern.compile("[-]?[0-9]+(\\.[0-9]+)?").matcher(this)
    var result = ""
    while (matcher.find()) {
        result = matcher.group()
    }
    result
} else {
    ""
}

fun String?.capitalize(): String? {
    if (isNullOrEmpty()) {
        return this
    }
    return Character.toUpperCase(this!![0]).toString() + this.substring(1)
}

fun String?.insertSeparator(i: Int, separator: String): String? {
    if (this == null) {
        return null
    }
    val stringBuilder = StringBuilder(this)
    val indices = computeSeparatorIndices(i, this.length, separator.length)
    for (index in indices) {
        stringBuilder.insert(index, separator)
    }
    return stringBuilder.toString()
}

private fun computeSeparatorIndices(interval: Int, length: Int, separatorLength: Int): IntArray {
    // The array counts the gaps between full groups: length 8 with interval 4 gives one index, and
    // length 10 gives two. Each later index adds the separator length to skip text already
    // inserted, so indices 4 and 9 turn "1234567890" into "1234-5678-90".
    val indices = IntArray(if (length % interval == 0) maxOf(length / interval - 1, 0) else length / interval)
    var value = interval
    var i = 0
    while (i < indices.size) {
        indices[i] = value
        value += interval + separatorLength
        i += 1
    }
    return indices
}

/**
 * The result is the lowercase hex digest of the UTF-8 bytes, 64 characters long.
 */
fun String.sha256(): String = Hashing.sha256().hashString(this, Charset.forName("UTF-8")).toString()

/**
 * Возвращает [Uri], который соответствует файлу по пути [String].
 */
fun String?.toFileUri(): Uri? = if (this == null) {
    null
} else {
    Uri.fromFile(File(this))
}

/**
 * Проверяет, является ли строка валидным [Uri] адресом и возвращает его.
 *
 * @throws IllegalArgumentException если адрес не валиден (отсутствует URI scheme).
 */
fun String?.parseUriWithScheme(): Uri {
    return this.let {
        val uri = Uri.parse(requireNotNull(it) { "location is null" })
        if (uri.scheme == null)
            throw IllegalArgumentException("location has no scheme")

        uri
    }
}
