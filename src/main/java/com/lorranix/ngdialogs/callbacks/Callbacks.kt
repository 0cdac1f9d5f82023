package com.lorranix.ngdialogs.callbacks

import com.lorranix.ngdialogs.DialogBuilder

/**
 * Runs when the user asks to close the dialog with Back, in place of cancelling it.
 */
fun DialogBuilder.onCloseRequest(callback: () -> Unit): DialogBuilder = apply { closeRequest = callback }
