/*
 * Collects the MVP contracts of the playback screen. It holds the listener interfaces that the
 * playback controls, the info view and the player state callbacks report through. It defines the
 * view interface a presenter drives to show channels, programmes, promo state and the player type,
 * plus the abstract presenter bound to that view. ScreenView implements ScreenViewContract along
 * with the playback action and navigation listeners, and the presenter reaches it through
 * BasePresenter.
 */
package com.lorranix.ngtv.ui.screen;

import android.widget.MediaController;

import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.data.model.playback.ChannelPayload;
import com.lorranix.ngtv.data.program.Program;
import com.lorranix.ngtv.mvp.stage.StageView;
import com.lorranix.ngtv.mvp.base.BaseView;
import com.lorranix.ngtv.mvp.base.BasePresenter;

public interface ScreenContract {

  interface PlaybackViewContract extends StageView {

    /**
     * ScreenView implements this and forwards the channel steps to the ScreenViewListener
     * "requested" callbacks rather than the direct next/previous ones.
     */
    interface PlaybackActionListener {

      void onChannelUp();

      void onChannelDown();

      void cycleAspectRatio();
    }

    /**
     * ScreenView implements this by calling the listener's onNextChannel or onPreviousChannel
     * directly and logging a next/previous analytics event.
     */
    interface ChannelNavigationListener {

      void onChannelUpKey();

      void onChannelDownKey();
    }

    interface PlaybackControlListener {

      void togglePlayPause();

      /**
       * Seek amounts are given in seconds.
       */
      void onSeekForward(int seconds);

      void onProgressChanged(int position, boolean fromUser);

      void returnToLive();

      void onSeekBackward(int seconds);
    }
  }

  /**
   * Extends the platform MediaPlayerControl with a player-type choice; ScreenView only stores and
   * returns the chosen value, defaulting to Vxg.
   */
  interface PlayerControls extends MediaController.MediaPlayerControl {

    enum PlayerType {
      Exo,
      Exo2,
      Vxg,
      Android,
    }
  }

  interface InfoContract extends StageView {

    interface InteractionListener {

      void onPrimaryAction();

      void onSecondaryAction();
    }
  }

  interface ScreenStateContract {

    /**
     * Listener for playback state events.
     */
    interface StateListener {

      void onChannelSwitch();

      void onError(Exception e);

      void onPlaybackStarted();

      void onBufferingStarted();

      void onBufferingFinished();

      void onIdle();

      void onPaused();

      void onResumed();

      void onLockedPreview();
    }

    /**
     * Handles the error view of the screen.
     */
    interface ErrorStateHandler {

      /**
       * ScreenView calls this during setup and again on every ON_START, passing its
       * PlaybackInfoStateView.
       */
      void bindErrorView(ControlsListener errorStateView);

      /**
       * ScreenView calls this from its ON_STOP handler.
       */
      void onErrorRetry();
    }

    /**
     * Error view driven by the error handler.
     */
    interface ControlsListener extends StageView {

      void showContent();

      void showMessage(String text);

      void setControlsEnabled(boolean enabled);

      void showRetry();

      void hideContent();

      void resetContent();
    }
  }

  interface ScreenViewContract extends StageView, BaseView {

    interface ScreenViewListener {

      void onAspectRatioChanged(int aspectOrdinal);

      void onNextChannel();

      void onPreviousChannel();

      void onNextChannelRequested();

      void onPreviousChannelRequested();
    }

    void showChannel(Channel channel);

    void playProgramFromStart(Program program);

    void playProgram(Program program, boolean seekable, long startOffset);

    void setControlsEnabled(boolean enabled);

    /**
     * Returns whatever value was last passed to setCustomChannelsPlayerType.
     */
    PlayerControls.PlayerType getCustomPlayerType();

    void resetState();

    void stopVideoIfPlaying();

    void setBlocked(boolean blocked);

    void setProgram(Program program);

    void setCategoryString(String category);

    void setFavorite(boolean favorite);

    void setFavoriteEnabled(boolean enabled);

    void setCustomChannelsPlayerType(PlayerControls.PlayerType type);

    void setPromoEnabled(boolean enabled);

    void setDaysLeftToEndPromo(int days);

    void setPromoMessage(int message);

    void setScreenViewListener(ScreenViewListener screenViewListener);

    /**
     * Shows the channel's info without starting playback and stops any video that is running.
     */
    void setChannelLockedPreview(Channel channel);

    void setPlaying(boolean playing);
  }

  /**
   * Is also a StageView itself; ScreenView hands it the player's now-playing payload through
   * loadChannelPayload when the lifecycle stops.
   */
  abstract class Presenter extends BasePresenter<ScreenViewContract> implements StageView {

    public abstract void loadChannelPayload(ChannelPayload payload);

    public abstract void activatePromo();
  }
}
