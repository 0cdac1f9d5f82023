package com.lorranix.ngtv

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the main looper until the condition holds: the app's requests and timers run on their own
 * threads and post their answers to the main thread.
 */
fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

/** The dialog on screen, once one shows. */
fun shownDialog(condition: (Dialog) -> Boolean = { true }): Dialog {
    waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && condition(it) } == true }
    return ShadowDialog.getLatestDialog()
}

/** Every visible text in the dialog, in layout order. */
fun Dialog.texts(): List<String> = views(window!!.decorView).filterIsInstance<TextView>()
    .filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }

fun Dialog.button(text: String): Button = views(window!!.decorView).filterIsInstance<Button>()
    .first { it.isShown && it.text.toString() == text }

private fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
