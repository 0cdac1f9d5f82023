/*
 * Exposes the lifecycle owner that a presenter observes once bound.
 */
package com.lorranix.ngtv.mvp.base

import androidx.lifecycle.LifecycleOwner

interface BaseView {
    val lifecycleOwner: LifecycleOwner
}
