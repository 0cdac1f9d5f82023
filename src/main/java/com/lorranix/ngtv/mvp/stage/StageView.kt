/*
 * Starts and stops a stage and reports each active-state change to one listener.
 */
package com.lorranix.ngtv.mvp.stage

interface StageView {

    fun stopStage()
    fun startStage()

    fun setOnStageChangedListener(listener: OnStageChangedListener?)
    fun isStageActive(): Boolean

    interface OnStageChangedListener {
        fun onStageChanged(active: Boolean)
    }
}
