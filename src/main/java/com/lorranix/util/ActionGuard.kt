package com.lorranix.util

import b.b.b.c_2

/**
 * A null receiver returns quietly; a() runs only when b() returns false.
 */
fun c_2?.invokeIfNotNull() {
    val task = this ?: return
    if (task.isNotNull() && !task.b()) {
        task.a()
    }
}
