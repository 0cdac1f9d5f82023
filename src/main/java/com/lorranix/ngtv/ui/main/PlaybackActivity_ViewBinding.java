/*
 * Fills PlaybackActivity's six view fields from the layout in the constructor and clears them all
 * in unbind, with no listeners to remove.
 */
package com.lorranix.ngtv.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorranix.ngtv.ui.homemenu.HomeMenu;
import com.lorranix.ngtv.ui.screen.ScreenView;
import com.lorranix.ngtv.ui.selector.SelectorOfChannelView;
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelNavigationDrawer;

import tv.hls.omegatv.boy.R;

/**
 * Binds the six views of activity_playback. unbind may run once; a second call throws
 * IllegalStateException.
 */
public class PlaybackActivity_ViewBinding implements Unbinder {
  private PlaybackActivity target;

  public PlaybackActivity_ViewBinding(PlaybackActivity target, View source) {
    this.target = target;

    // clockView is found without a type check, so it is a plain View. Every other field is checked
    // against its class, and a mismatch throws IllegalStateException.
    target.clockView = Utils.findRequiredView(source, R.id.clock_view, "field 'clockView'");
    target.screenView = Utils.findRequiredViewAsType(source, R.id.screen_view, "field 'screenView'", ScreenView.class);
    // This is the DownloadPlaylistStateView overlay that shows the playlist's loading and error
    // states.
    target.downloadPlaylistStateView = Utils.findRequiredViewAsType(source, R.id.view_download_playlist_state, "field 'downloadPlaylistStateView'", DownloadPlaylistStateView.class);
    target.selectorOfChannelView = Utils.findRequiredViewAsType(source, R.id.selector_of_channel, "field 'selectorOfChannelView'", SelectorOfChannelView.class);
    target.multiLevelNavigationDrawer = Utils.findRequiredViewAsType(source, R.id.channel_menu, "field 'multiLevelNavigationDrawer'", MultiLevelNavigationDrawer.class);
    target.homeMenu = Utils.findRequiredViewAsType(source, R.id.home_menu, "field 'homeMenu'", HomeMenu.class);
  }

  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call stops at the check above.
    this.target = null;

    target.clockView = null;
    target.screenView = null;
    target.downloadPlaylistStateView = null;
    target.selectorOfChannelView = null;
    target.multiLevelNavigationDrawer = null;
    target.homeMenu = null;
  }
}
