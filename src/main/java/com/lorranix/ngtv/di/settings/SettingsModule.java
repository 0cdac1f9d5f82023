/*
 * Builds the three layers of the settings screen. The first is a SettingsRepository model from
 * parental flags and a session manager. The second is a SettingsStoreAdapter around that model.
 * The third is a SettingsPresenter that takes the adapter, a scheduler provider and a navigator.
 * Each method returns a new object and keeps no state; each of ModelFactory, PresenterFactory and
 * SettingsPresenterFactory calls one of them.
 */
package com.lorranix.ngtv.di.settings;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.settings.SettingsRepository;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.domain.settings.SettingsStoreAdapter;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsPresenter;

public class SettingsModule {

    SettingsContract.Model provideSettingsModel(PreferencesContract.ParentalFlags dataSource, SessionManager settingsRepository) {
        return new SettingsRepository(dataSource, settingsRepository);
    }

    /**
     * The model wrapped in a SettingsStoreAdapter.
     */
    SettingsContract.SettingsInteractor provideSettingsInteractor(SettingsContract.Model model) {
        return new SettingsStoreAdapter(model);
    }

    SettingsContract.SettingsPresenter provideSettingsPresenter(
            SettingsContract.SettingsInteractor presenter,
            SchedulerProvider helper,
            ActivityNavigator coordinator) {
        return new SettingsPresenter(presenter, helper, coordinator);
    }
}
