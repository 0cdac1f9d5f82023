/*
 * Contract that lets a view release its presenter through unbindView.
 */
package com.lorranix.ngtv.mvp.base

interface Presenter<V : BaseView> {

    fun unbindView()
}
