/*
 * Extension helpers for views: a visibility flag, removing spaces from a text input, and hiding
 * the soft keyboard.
 */
package com.lorranix.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputEditText

/**
 * Setting false uses GONE, so the view also frees its layout space. An INVISIBLE view reads as
 * false.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(visible) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

fun TextInputEditText?.trimSpaces() {
    if (this != null && this.text != null && text.toStringOrNullText().contains(" ")) {
        setText(text.toStringOrNullText().replace(" ".toRegex(), ""))
        // Moves the cursor to the end, since setText resets it.
        setSelection(text!!.length)
    }
}

fun View.hideKeyboard() {
    (context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}
