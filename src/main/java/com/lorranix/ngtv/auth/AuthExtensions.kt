/*
 * Kotlin extensions for the auth screens: a callback hook on text edits, null-or-empty checks for
 * strings and string arrays, an array join, and helpers that hide or show views.
 */
package com.lorranix.ngtv.auth

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputEditText

fun TextInputEditText.onTextChanged(onTextChanged: () -> Unit) =
    this.addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only this method runs the callback, once per text change; the new text is not passed
            // on, so callers read the field themselves.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged.invoke()
            }

        }
    )


fun String?.isNullOrEmpty() : Boolean = this == null || this.length == 0

fun Array<String>?.isNullOrEmpty() : Boolean = this == null || this.size == 0

// Joins the items, each followed by the separator, and trims the result
fun Array<String>.toString(sep: String) : String {
    val result = StringBuilder()
    for (item in this) {
        result.append(item).append(sep)
    }
    // Trim only strips whitespace, so ["a","b"] with ", " gives "a, b", while with "-" it gives
    // "a-b-".
    return result.toString().trim()
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    // Skips the assignment when the view is already visible.
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}
