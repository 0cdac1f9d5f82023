/*
 * Lists the entry points of the app's dependency graph: one method turns an AuthModule into an
 * AuthComponent, and void inject methods each take one object that already exists, from the
 * application and receivers to activities, fragments and views.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.NGTVApplication;
import com.lorranix.ngtv.auth.di.AuthComponent;
import com.lorranix.ngtv.auth.di.AuthModule;
import com.lorranix.ngtv.data.receiver.BootReceiver;
import com.lorranix.ngtv.data.receiver.PlaybackReceiver;
import com.lorranix.ngtv.ui.activity.GuideActivity;
import com.lorranix.ngtv.ui.channelmenu.infotelecast.ViewInfoTelecast;
import com.lorranix.ngtv.ui.homemenu.about.AboutAppFragment;
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlFragment;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsFragment;
import com.lorranix.ngtv.ui.main.PlaybackActivity;
import com.lorranix.ngtv.ui.parentalcontrol.ParentalDialogFragment;
import com.lorranix.ngtv.ui.screen.ScreenView;
import com.lorranix.ngtv.ui.selector.SelectorOfChannelView;

public interface AppComponent {

    /**
     * The caller supplies the AuthModule on each call; this interface does not fix it.
     */
    AuthComponent authComponent(AuthModule module);

    /**
     * Each inject method returns nothing, so its only effect is on the object passed in, and the
     * caller must create that object first.
     */
    void injectApplication(NGTVApplication application);
    void injectBootReceiver(BootReceiver bootReceiver);
    void injectPlaybackReceiver(PlaybackReceiver playbackReceiver);
    void injectGuideActivity(GuideActivity guideActivity);
    void injectViewInfoTelecast(ViewInfoTelecast viewInfoTelecast);
    void injectAboutView(AboutAppFragment aboutAppFragment);
    void injectParentalControlFragment(SettingParentalControlFragment settingParentalControlFragment);
    void injectSettingsFragment(SettingsFragment settingsFragment);

    void injectPlaybackActivity(PlaybackActivity playbackActivity);

    void injectParentalDialogFragment(ParentalDialogFragment parentalDialogFragment);

    void injectScreenView(ScreenView screenView);

    void injectSelectorView(SelectorOfChannelView selectorOfChannelView);

}
