package com.lorranix.util

import io.reactivex.disposables.Disposable

/**
 * A null receiver returns quietly; dispose() runs only when isDisposed() returns false.
 */
fun Disposable?.invokeIfNotNull() {
    val task = this ?: return
    if (task.isNotNull() && !task.isDisposed) {
        task.dispose()
    }
}
