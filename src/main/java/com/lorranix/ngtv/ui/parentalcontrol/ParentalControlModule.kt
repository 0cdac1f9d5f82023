/*
 * Builds the parental objects without caching: each call creates a new ParentalControlManager over
 * the given profile settings, or a new ParentalControlPresenter over the given PlayerView.
 */
package com.lorranix.ngtv.ui.parentalcontrol

import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.contract.PreferencesContract
import com.lorranix.ngtv.domain.playback.ParentalControlManager

/**
 * Plain factory: the parental control manager over the stored PIN hash, and the PIN prompt's
 * presenter over that manager.
 */
class ParentalControlModule {

    fun provideParentalControlManager(settings: PreferencesContract.ProfileName): ParentalControlManager {
        return ParentalControlManager(settings)
    }

    fun provideParentalDialogPresenter(parentalControlManager: PlayerContract.PlayerView): ParentalControlContract.Presenter {
        return ParentalControlPresenter(parentalControlManager)
    }
}
