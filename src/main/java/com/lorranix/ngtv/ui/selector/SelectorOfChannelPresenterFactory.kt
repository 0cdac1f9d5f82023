/*
 * Builds the channel selector presenter from a channel list model and a scheduler provider, and
 * returns it as the contract's Presenter.
 */
package com.lorranix.ngtv.ui.selector

import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.platform.SchedulerProvider

class SelectorOfChannelPresenterFactory() {
    fun createPresenter(
        interactor: MainScreenContract.ChannelListModel,
        schedulerProvider: SchedulerProvider
    ): SelectorOfChannelContract.Presenter {
        return SelectorOfChannelPresenter(interactor = interactor, schedulerProvider = schedulerProvider)
    }
}
