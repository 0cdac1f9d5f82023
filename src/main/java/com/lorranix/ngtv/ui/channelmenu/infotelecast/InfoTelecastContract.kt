/*
 * Splits a programme's details into a presenter that loads them and a view that shows loading,
 * basic info or full details. ViewInfoTelecast calls attachView on window attach and detachView on
 * detach.
 */
package com.lorranix.ngtv.ui.channelmenu.infotelecast

import com.lorranix.ngtv.data.program.Program

/**
 * A programme's details in the channel menu.
 */
interface InfoTelecastContract {

    interface InfoTelecastPresenter {
        fun attachView(viewInfoTelecast: View)

        /**
         * Shows loading, then the details, or the programme's basic info when they can't be had.
         */
        fun loadProgramDetail(program: Program)

        /**
         * The catch-up prompt for the programme loaded last; it plays when the user agrees.
         */
        fun observeCatchUp()

        fun detachView()
    }

    interface View {
        fun showLoading()
        fun showBasicInfo(program: Program)
        /**
         * Gets the built model, whose flags tell which parts to show.
         */
        fun showInfo(infoTelecast: InfoTelecastModel)
    }
}
