/*
 * Casts a Context to LifecycleOwner and throws NullPointerException when it is not one.
 */
package com.lorranix.ngtv.mvp

import android.content.Context
import androidx.lifecycle.LifecycleOwner

fun Context.toLifecycleOwner(): LifecycleOwner =
    if (this is LifecycleOwner) this else throw NullPointerException()
