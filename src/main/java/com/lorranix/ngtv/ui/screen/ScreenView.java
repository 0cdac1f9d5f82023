/*
 * Hosts the video player, the channel and programme info overlay and the playback controls of the
 * TV screen. It routes key, swipe and button input to a ScreenViewListener and playback work to a
 * PlaybackPresenter. Construction inflates the layout, binds views, asks the application component
 * to inject this view, wires the collaborators and registers the view as a lifecycle observer.
 * ON_START rebinds the error view, presenter and video surface; ON_STOP saves the now-playing
 * payload, reports watch statistics and detaches the player. One main-thread Handler carries every
 * delayed action: auto-hiding controls and info after 6 s, a once-a-second clock progress tick, a
 * 3 s channel retry after an error, and a 10 s idle analytics event.
 */
package com.lorranix.ngtv.ui.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.core.video.AspectRatio;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorranix.ngtv.NGTVApplication;
import com.lorranix.ngtv.contract.PlaybackNavigator;
import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.data.program.Program;
import com.lorranix.ngtv.domain.playback.Toaster;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;
import com.lorranix.ngtv.mvp.LifecycleOwnerKtKt;
import com.lorranix.ngtv.ui.screen.ScreenContract.InfoContract.InteractionListener;
import com.lorranix.ngtv.ui.screen.ScreenContract.PlaybackViewContract.ChannelNavigationListener;
import com.lorranix.ngtv.ui.screen.ScreenContract.PlaybackViewContract.PlaybackActionListener;
import com.lorranix.ngtv.ui.screen.ScreenContract.PlayerControls.PlayerType;
import com.lorranix.ngtv.ui.screen.ScreenContract.Presenter;
import com.lorranix.ngtv.ui.screen.ScreenContract.ScreenStateContract.ErrorStateHandler;
import com.lorranix.ngtv.ui.screen.ScreenContract.ScreenStateContract.StateListener;
import com.lorranix.ngtv.ui.screen.ScreenContract.ScreenViewContract;
import com.lorranix.ngtv.ui.screen.player.PlayerEventListener;
import com.lorranix.ngtv.ui.screen.debug.DebugOverlay;
import com.lorranix.ngtv.ui.screen.debug.PlaybackEventLogger;
import com.lorranix.ngtv.ui.screen.debug.TvWatchTracker;
import com.lorranix.ngtv.ui.screen.infoview.InfoView;
import com.lorranix.ngtv.ui.screen.playback.PlaybackEvents;
import com.lorranix.ngtv.ui.screen.playback.PlaybackMode;
import com.lorranix.ngtv.ui.screen.playback.PlaybackView;
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter;
import com.lorranix.ngtv.ui.screen.stateview.PlaybackInfoStateView;
import com.lorranix.system.DateFormatter;

import tv.hls.omegatv.boy.R;

/** Screen view holding the video player, the info view and the playback controls. */
public class ScreenView extends FrameLayout
    implements ScreenViewContract, LifecycleObserver,
        PlaybackActionListener, ChannelNavigationListener {

  private static final String TAG = ScreenView.class.getSimpleName();
  /**
   * Message codes for the handler below; removing a code cancels that pending delayed action
   * before it is re-armed.
   */
  private static final int MSG_STOP_STAGE = 1;
  private static final int MSG_HIDE_INFO = 2;
  private static final int MSG_UPDATE_PROGRESS = 3;
  private static final int MSG_REFRESH_STATE = 4;
  private static final int MSG_BUFFERING_COMPLETED = 5;
  private static final int MSG_IDLE = 6;

  /** Set when progress updates or channel switching are triggered */
  boolean progressActive;

  /**
   * Receives buffering, switch, locked-preview and resume events, and is also given to the player
   * manager as its screen callback.
   */
  StateListener stateListener;

  /**
   * Controlling this view
   *
   * @see Presenter
   */
  Presenter presenter;

  /** Shows and hides the channel menu (info) and the home menu (playback) */
  PlaybackNavigator playControl;

  /** Button Activate, displays promo button */
  @BindView(R.id.btn_activate)
  Button btnActivate;

  /** Shows Error on player */
  @BindView(R.id.playback_state_info_view)
  PlaybackInfoStateView errorView;

  /**
   * Bound to errorView in setup and on every ON_START; onErrorRetry is called from release.
   */
  ErrorStateHandler errorHandler;

  @BindView(R.id.activate_view)
  FrameLayout flActivate;

  /**
   * Manages VideoView
   *
   * @see PlaybackPresenter
   */
  PlaybackPresenter playerManager;

  /**
   * Every channel key, swipe and channel button calls this without a null check, so it must be set
   * before input arrives.
   */
  private ScreenViewListener screenViewListener;

  /** Channel and program info */
  @BindView(R.id.info_view)
  InfoView infoView;

  /** Background of Infoview */
  @BindView(R.id.info_view_background)
  FrameLayout infoViewBackground;

  /**
   * Created in initVideoView, installed as the video view's analytics listener and shared with the
   * debug overlay.
   */
  private PlaybackEventLogger analyticsLogger;

  /**
   * Cleared on every channel change and by resetState; the progress tick reads it to compute
   * on-air progress.
   */
  private Program currentProgram;

  @BindView(R.id.videoView)
  VideoView newVideoView;

  /** Controls for all playback */
  @BindView(R.id.playback_view)
  PlaybackView playbackView;

  /** Background of playback view */
  @BindView(R.id.playback_view_background)
  FrameLayout playbackViewBackground;

  @BindView(R.id.program_info_view)
  ProgramInfoView programInfoView;

  /**
   * Only recorded; it decides whether setControlsEnabled re-arms the 6 s auto-hide.
   */
  boolean controlsEnabled = true;

  /** Stats collector used for Analytics */
  private TvWatchTracker statsCollector = new TvWatchTracker();

  /** Indicates video playing status */
  private boolean videoPlaying = false;

  /** Current displayed channel */
  private Channel currentChannel = Channel.getEmptyChannel();

  /** Handler for delayed actions */
  private final Handler handler =
      new Handler(
          Looper.getMainLooper(),
          msg -> {
            switch (msg.what) {
              case MSG_STOP_STAGE:
                stopStage();
                break;
              case MSG_HIDE_INFO:
                hideInfoView(false);
                break;
              case MSG_IDLE:
                LoggerHelper.getAppAnalytics().trackUpDownDpad();
                break;
              case MSG_UPDATE_PROGRESS:
                // On air with no stream started (a locked channel, say) the shown programme's
                // progress follows the clock, once a second; a started stream's progress, and any
                // off air, the playback presenter sets itself, seeking included.
                if (currentProgram != null && currentProgram.getDuration() > 0 && !videoPlaying
                    && playerManager.getPlaybackMode() == PlaybackMode.ON_AIR) {
                  // Progress is per-mille of elapsed airtime; for example 900000 ms elapsed of a
                  // 3600000 ms programme gives 1000 * 900000 / 3600000 = 250.
                  playbackView.setProgress((int) (1000 * (System.currentTimeMillis() - currentProgram.getStartMillis())
                      / currentProgram.getDurationMillis()));
                  // The tick re-posts itself only while the condition above holds, so starting a
                  // stream, leaving on-air mode or clearing the programme ends the loop.
                  msg.getTarget().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                }
                break;
              case MSG_REFRESH_STATE:
                // The delayed retry after a channel error re-shows the current channel only on
                // air; showChannel with the same channel replays it when the video is not playing.
                if (playerManager.getPlaybackMode() == PlaybackMode.ON_AIR) {
                  showChannel(currentChannel);
                }
                break;
              case MSG_BUFFERING_COMPLETED:
                {
                  // Reports resume before buffering-finished for the same event.
                  stateListener.onResumed();
                  stateListener.onBufferingFinished();
                }
                break;
            }
            return true;
          });

  /**
   * Only stored and returned by this view.
   */
  private ScreenContract.PlayerControls.PlayerType playerType = PlayerType.Vxg;

  public ScreenView(Context context) {
    super(context);
    setup(context);
  }

  public ScreenView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context);
  }

  public ScreenView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup(context);
  }

  public ScreenView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    setup(context);
  }

  /**
   * Runs on ON_START; the error view is bound again before the presenter binds, so the error
   * handler already holds its view.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onResume() {
    Log.d(TAG, "onResume()");

    bindErrorView();

    presenter.bindView(this);

    playerManager.attachVideoView(newVideoView);
    // Replays the last shown channel only when nothing is playing and a real channel was shown
    // before.
    if (!videoPlaying && !newVideoView.isPlaying() && !currentChannel.isEmpty()) {
      showChannel(currentChannel);
    }
  }

  public Context getViewContext() {
    return getContext();
  }

  @Override
  public LifecycleOwner getLifecycleOwner() {
    return LifecycleOwnerKtKt.toLifecycleOwner(getContext());
  }

  @Override
  public void stopVideoIfPlaying() {
    if (videoPlaying) {
      stopVideo();
    }
  }

  @Override
  public void setPlaying(boolean playing) {
    videoPlaying = playing;
  }

  /**
   * Runs on ON_STOP; the now-playing payload is read from the player manager before the video view
   * is detached from it.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void release() {
    Log.d(TAG, "release()");

    presenter.loadChannelPayload(playerManager.getNowPlaying());

    // The watched channel and session are reported before the collector is reset, so the reset
    // does not discard them.
    statsCollector.reportWatchedChannel();
    statsCollector.reportSession();
    statsCollector.reset();

    playerManager.detachVideoView(newVideoView);
    errorHandler.onErrorRetry();

    // Cancels every pending timer, so no auto-hide, progress tick or retry fires on a stopped
    // view.
    handler.removeCallbacksAndMessages(null);
    LoggerHelper.getAnalyticsEvents().logRelease(this);
  }

  /**
   * Initialize Screen View on View state
   *
   * @param context Context local for this view
   */
  private void setup(Context context) {
    View rootView = inflate(context, R.layout.screen_view, this);
    // In the layout editor preview only the layout is inflated; binding, injection and listeners
    // are skipped.
    if (!isInEditMode()) {

      // Views must be bound first, because each init step below uses bound views and injected
      // collaborators.
      ButterKnife.bind(this, rootView);

      injectDependencies();
      initPlaybackView();
      initInfoView();
      bindErrorView();
      initVideoView();

      // Makes the ON_START and ON_STOP handlers above run with the host's lifecycle.
      LifecycleOwnerKtKt.toLifecycleOwner(context).getLifecycle().addObserver(this);

      ViewGroup rootContainer = findViewById(R.id.container_debug);
      // The debug overlay is built over the player manager and analytics logger but starts hidden.
      DebugOverlay debugOverlay = new DebugOverlay(rootContainer, context, playerManager, analyticsLogger);
      debugOverlay.setVisible(false);

      // A plain click on the screen toggles play and pause through the player manager.
      setOnClickListener(this::togglePlayback);
      setOnTouchListener(
          new SwipeTouchListener(context) {

            @Override
            public void onSwipeRight() {
              // A right swipe first closes the home menu, and only opens the channel menu when
              // neither is showing; a left swipe mirrors this.
              if (playControl.isHomeMenuShown()) {
                playControl.hideHomeMenu();
              } else if (!playControl.isChannelMenuShown()){
                  playControl.showChannelMenu();
              }
            }

            @Override
            public void onSwipeLeft() {
              if (playControl.isChannelMenuShown()) {
                playControl.hideChannelMenu();
              } else if (!playControl.isHomeMenuShown()){
                  playControl.showHomeMenu();
              }
            }

            @Override
            public void onSwipeUp() {
              // Swiping up moves to the next channel and swiping down to the previous one.
              screenViewListener.onNextChannel();
            }

            @Override
            public void onSwipeDown() {
              screenViewListener.onPreviousChannel();
            }
          });
    }
  }

  private void togglePlayback(View v) {
    playerManager.togglePlayPause();
  }

  private void injectDependencies() {
    ((NGTVApplication) getContext().getApplicationContext()).getAppComponent().injectScreenView(this);
  }

  /** Init VideoView */
  private void initVideoView() {
    // Buffering callbacks from the analytics logger are forwarded to the state listener, and each
    // buffering end is recorded with its duration for the current channel.
    analyticsLogger = new PlaybackEventLogger(null, "ExoEventLogger");
    analyticsLogger.setListener(
        new PlayerEventListener() {

          @Override
          public void onBufferingStarted() {
            ScreenView.this.stateListener.onBufferingStarted();
          }

          @Override
          public void onBufferingEnded(long bufferedDurationMs) {
            ScreenView.this.stateListener.onBufferingFinished();
            statsCollector.recordBuffering(currentChannel, bufferedDurationMs);
          }
        });

    newVideoView.setAnalyticsListener(analyticsLogger);
    playerManager.attachVideoView(newVideoView);
    playerManager.setPlaybackView(playbackView);
    // Relies on injection having run earlier in setup, since stateListener and playerManager come
    // from it.
    playerManager.setScreenCallback(stateListener);
    playerManager.setView(this);

    playerManager.setPlaybackListener(
        new PlaybackEvents() {

          @Override
          public void onChannelPlaybackError(Channel channel, Exception e) {
            // After a channel error a retry is scheduled in 3 s unless one is already pending, so
            // repeated errors do not stack retries.
            statsCollector.recordError(currentChannel, e);

            if (!handler.hasMessages(MSG_REFRESH_STATE)) {
              handler.sendEmptyMessageDelayed(MSG_REFRESH_STATE, 3000);
            }

            playbackView.refreshState();
          }

          @Override
          public void onProgramPlaybackError(Program program, Exception e) {
            playbackView.refreshState();
          }

          @Override
          public void onPlaybackStarted() {
            // A successful start records how long tuning took and clears any error state shown in
            // the controls.
            statsCollector.recordTuningTime();
            playbackView.clearState();
          }

          @Override
          public void onPlaybackStopped() {
            playbackView.clearState();
          }
        });
  }

  /** Init Playback view */
  private void initPlaybackView() {
    playbackView.setChannelActionListener(this);
    playbackView.setChannelNavigationListener(this);
  }

  /** Init Info View */
  private void initInfoView() {
    infoView.setOnInteractionButtonClickListener(
        new InteractionListener() {

          @Override
          public void onPrimaryAction() {
            playControl.showChannelMenu();
          }

          @Override
          public void onSecondaryAction() {
            playControl.showHomeMenu();
          }
        });
  }

  private void bindErrorView() {
    errorHandler.bindErrorView(errorView);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Any key press restarts the 6 s auto-hide while the controls are shown; with the controls
    // hidden, no timer is set.
    handler.removeMessages(MSG_STOP_STAGE);
    if (isStageActive()) {
      handler.sendEmptyMessageDelayed(MSG_STOP_STAGE, 6000);
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Touches restart the 6 s auto-hide in the same way as key presses.
    handler.removeMessages(MSG_STOP_STAGE);
    if (isStageActive()) {
      handler.sendEmptyMessageDelayed(MSG_STOP_STAGE, 6000);
    }
    return super.dispatchTouchEvent(event);
  }


  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    final int action = event.getAction();
    if (action == KeyEvent.ACTION_DOWN) {
      // Down moves to the next channel and up to the previous one, like the channel keys.
      if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
        screenViewListener.onNextChannel();

        // Each press pushes the idle event back, so it fires once, 10 s after the last up/down
        // press.
        handler.removeMessages(MSG_IDLE);
        handler.sendEmptyMessageDelayed(MSG_IDLE, 10000);

        return true;
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
        screenViewListener.onPreviousChannel();

        handler.removeMessages(MSG_IDLE);
        handler.sendEmptyMessageDelayed(MSG_IDLE, 10000);

        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void showChannel(final Channel newChannel) {
    showChannel(newChannel, false);
  }

  @Override
  public void setChannelLockedPreview(final Channel channel) {
    showChannel(channel, true);
  }

  /**
   * Shows a channel's info and decides whether to start playback, retry it, or stop it for a
   * locked preview.
   */
  void showChannel(final Channel newChannel, final boolean lockedPreview) {
    // Compared with equals here, whereas the empty-channel check further down compares by
    // identity.
    final boolean isSameChannel = currentChannel.equals(newChannel);
    playerManager.setCurrentChannel(newChannel);

    // For a different channel, any pending buffering-complete is dropped, the old programme is
    // forgotten and the previous channel's watch time is reported.
    if (!isSameChannel) {
      handler.removeMessages(ScreenView.MSG_BUFFERING_COMPLETED);
      currentProgram = null;
      statsCollector.reportWatchedChannel();
    }

    // The first real channel after construction or resetState starts a new session timer.
    if (currentChannel == Channel.getEmptyChannel() && !isSameChannel) {
      statsCollector.resetSessionTimer();
    }

    handler.removeMessages(ScreenView.MSG_HIDE_INFO);

    // The info view auto-hides in 6 s only when the controls are hidden; with them shown, the
    // stage timer hides both.
    if (!playbackView.isStageActive()) {
      handler.sendEmptyMessageDelayed(MSG_HIDE_INFO, 6000);
    }

    // A pending error retry is dropped because this call itself plays or retries the channel.
    if (handler.hasMessages(MSG_REFRESH_STATE)) {
      handler.removeMessages(MSG_REFRESH_STATE);
    }

    setInfoView(newChannel);

    // Timeshift controls are shown only for timeshift channels outside locked preview.
    if (newChannel.isTimeshift() && !lockedPreview) {
      playbackView.setPlaybackControlsVisibility(VISIBLE);
    } else {
      playbackView.setPlaybackControlsVisibility(INVISIBLE);
    }

    // The info overlay is not shown over an open channel or home menu.
    if (!playControl.isChannelMenuShown() && !playControl.isHomeMenuShown()) {
      showInfoView(false);
    }

    if (!lockedPreview) {
      boolean needPlay = false;

      // 1. Need play if channels differ
      if (!isSameChannel) {
        needPlay = true;
      }
      // 2. Can retry play if channels are the same
      else if (isSameChannel && !newVideoView.isPlaying()) {
        needPlay = true;
      }

      boolean showError = !isSameChannel;

      if (needPlay) {
        // onChannelSwitch is sent only for a new channel, not for a retry of the same one.
        if (showError) {
          stateListener.onChannelSwitch();
        }
        statsCollector.switchChannel(newChannel);
        playChannel(newChannel);
      }

    } else {
      stateListener.onLockedPreview();
      stopVideo();
    }

    // Assigned last so every comparison above uses the previous channel.
    currentChannel = newChannel;
    if (!currentChannel.isEmpty()) {
      playbackView.setChannelNavigationVisibility(VISIBLE);
      // Controls refresh on a channel change or a locked preview, but not when the same channel is
      // shown again.
      if (!isSameChannel || lockedPreview) {
        playbackView.refreshState();
      }
    } else {
      // An empty channel hides both the channel navigation and the channel actions.
      playbackView.setChannelNavigationVisibility(INVISIBLE);
      playbackView.setChannelActionsVisibility(INVISIBLE);
    }
  }

  @Override
  public void playProgramFromStart(Program program) {
    startStage();
    // Starts from offset 0 and seekable; note that playerManager.playProgram takes the offset
    // before the seekable flag.
    playerManager.playProgram(program, 0, true);
  }

  @Override
  public void playProgram(Program program, boolean seekable, long startOffset) {
    startStage();
    playerManager.playProgram(program, startOffset, seekable);
  }

  @OnClick(R.id.btn_activate)
  public void onClickActivatePromoButton() {
    presenter.activatePromo();
  }

  @Override
  public void resetState() {
    // Back to the shared empty channel, so the next showChannel starts a new session timer.
    currentChannel = Channel.getEmptyChannel();
    currentProgram = null;
    infoView.reset();
    playbackView.resetPlayback();

    if (handler.hasMessages(MSG_REFRESH_STATE)) {
      handler.removeMessages(MSG_REFRESH_STATE);
    }

    stopVideo();
  }

  /**
   * Set Channel to displayed info at InfoView
   *
   * @param channel - current {@link Channel}
   */
  private void setInfoView(Channel channel) {
    String channelName = null;
    if (!channel.isEmpty()) {
      infoView.setChannelLogo(channel.getLogo());
      // For example keycode "5" and name "News" give "5. News"; without a keycode only the name is
      // used, and an empty channel clears the name, logo and category.
      channelName =
          channel.getKeycode() != null
              ? channel.getKeycode() + ". " + channel.getName()
              : channel.getName();
    } else {
      infoView.setCategoryName(null);
      infoView.setChannelLogo(null);
    }

    infoView.setChannelName(channelName);
  }

  public void playChannel(Channel channel) {
    if (handler.hasMessages(MSG_REFRESH_STATE)) {
      handler.removeMessages(MSG_REFRESH_STATE);
    }

    // Any running video is stopped before a new channel starts.
    if (videoPlaying) {
      stopVideo();
    }

    // videoPlaying becomes true only when a non-empty channel is handed to the player.
    if (newVideoView != null && !channel.isEmpty()) {
      videoPlaying = true;
      playerManager.playChannel(channel);
    } else {
      videoPlaying = false;
    }
  }

  public void stopVideo() {
    // Cleared before release so callers see the stopped state even when no player manager exists.
    videoPlaying = false;

    if (playerManager != null) {
      playerManager.release();
    }
  }

  @Override
  public void setProgram(Program program) {
    currentProgram = program;

    if (program != null) {
      infoView.setProgramName(program.getDisplayTitle());
      programInfoView.setup(program);
      // Progress is shown only for programmes with a positive duration; a null programme hides it
      // and stops the tick.
      showProgramProgress(program);
    } else {
      infoView.setProgramName(null);
      hideProgress();
    }
  }

  private void hideProgress() {
    handler.removeMessages(ScreenView.MSG_UPDATE_PROGRESS);
    playbackView.setPlaybackProgressVisibility(INVISIBLE);
  }

  private void showProgramProgress(Program program) {
    // Reads currentProgram, which setProgram set to this programme just before the call.
    if (program.getDuration() > 0) {
      String endTimeString = DateFormatter.formatLocalTime(currentProgram.getStopMillis(), getContext());
      playbackView.setDurationString(endTimeString);

      String startTimeString = DateFormatter.formatLocalTime(currentProgram.getStartMillis(), getContext());
      playbackView.setTimeString(startTimeString);

      // The tick is started only if none is pending, so one loop runs at a time.
      if (!handler.hasMessages(ScreenView.MSG_UPDATE_PROGRESS)) {
        progressActive = true;
        handler.sendEmptyMessage(ScreenView.MSG_UPDATE_PROGRESS);
      }

      playbackView.setPlaybackProgressVisibility(VISIBLE);
    }
  }

  @Override
  public void setCategoryString(String category) {
    infoView.setCategoryName(category);
  }

  @Override
  public void setBlocked(boolean blocked) {
    playbackView.setBlocked(blocked);
  }

  @Override
  public void setFavorite(boolean isFav) {
    playbackView.setFavorite(isFav);
  }

  @Override
  public void setFavoriteEnabled(boolean enabled) {
    if (enabled) {
      playbackView.showFavorite();
    } else {
      playbackView.hideFavorite();
    }
  }

  @Override
  public void setCustomChannelsPlayerType(PlayerType type) {
    playerType = type;
  }

  @Override
  public void setPromoEnabled(boolean enabled) {
    if (enabled) {
      flActivate.setVisibility(View.VISIBLE);
    } else {
      flActivate.setVisibility(View.GONE);
    }
  }

  @Override
  public void setDaysLeftToEndPromo(final int days) {
    this.btnActivate.setText(
        getResources().getQuantityString(R.plurals.endOfPromoMode, days, days));
  }

  @Override
  public void setPromoMessage(final int message) {
    this.btnActivate.setText(message);
  }

  @Override
  public PlayerType getCustomPlayerType() {
    return playerType;
  }

  @Override
  public void setScreenViewListener(final ScreenViewListener screenViewListener) {
    this.screenViewListener = screenViewListener;
  }

  @Override
  public void onChannelUp() {
    // Button actions use the "requested" callbacks, whereas keys and swipes call onNextChannel and
    // onPreviousChannel directly.
    screenViewListener.onNextChannelRequested();
  }

  @Override
  public void onChannelDown() {
    screenViewListener.onPreviousChannelRequested();
  }

  @Override
  public void onChannelUpKey() {
    // Key-driven steps also log a next/previous analytics event.
    progressActive = true;
    screenViewListener.onNextChannel();

    LoggerHelper.getAppAnalytics().trackNextPrevPlayback();
  }

  @Override
  public void onChannelDownKey() {
    progressActive = true;
    screenViewListener.onPreviousChannel();

    LoggerHelper.getAppAnalytics().trackNextPrevPlayback();
  }

  @Override
  public void cycleAspectRatio() {
    // Starts from the channel's stored ratio ordinal, steps to the next AspectRatio value and
    // wraps from the last value back to the first.
    AspectRatio ratio = AspectRatio.fromOrdinal(currentChannel.getAspectRatio());
    if (ratio.ordinal() == AspectRatio.values().length - 1) {
      ratio = AspectRatio.values()[0];
    } else {
      ratio = AspectRatio.values()[ratio.ordinal() + 1];
    }

    newVideoView.setAspectRatio(ratio);
    // The listener gets the new ordinal; this view does not change currentChannel itself.
    screenViewListener.onAspectRatioChanged(ratio.ordinal());
    applySurfaceMode(ratio);
  }

  // *****************************************************************************
  // * Stage Changes                                                             *
  // *****************************************************************************

  @Override
  public void stopStage() {
    // Hides both the controls and the info with animation and drops focus so no hidden control
    // keeps it.
    hideControls(true);

    clearFocus();
  }

  @Override
  public void startStage() {
    showControls(true);
  }

  public void showControls(boolean shouldAnimate) {
    // A pending info hide is cancelled because the re-armed stop-stage timer hides the info along
    // with the controls.
    handler.removeMessages(ScreenView.MSG_STOP_STAGE);
    handler.removeMessages(ScreenView.MSG_HIDE_INFO);

    handler.sendEmptyMessageDelayed(MSG_STOP_STAGE, 6000);

    showPlaybackControls();
    showInfoView(shouldAnimate);
  }

  public void hideControls(boolean shouldAnimate) {
    handler.removeMessages(ScreenView.MSG_HIDE_INFO);
    handler.removeMessages(ScreenView.MSG_STOP_STAGE);

    hideInfoView(shouldAnimate);
    hidePlaybackControls();
  }

  private void showPlaybackControls() {
    playbackViewBackground.startAnimation(
        AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    playbackViewBackground.setVisibility(VISIBLE);

    playbackView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
    playbackView.startStage();

    // Showing the controls starts the progress tick if none is pending.
    if (!handler.hasMessages(ScreenView.MSG_UPDATE_PROGRESS)) {
      progressActive = true;
      handler.sendEmptyMessage(ScreenView.MSG_UPDATE_PROGRESS);
    }
  }

  private void hidePlaybackControls() {
    // When the controls are already hidden, nothing is animated and the progress tick is left
    // running.
    if (!playbackView.isStageActive()) return;

    playbackView.startAnimation(
        AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom));
    playbackView.stopStage();

    playbackViewBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
    playbackViewBackground.setVisibility(INVISIBLE);
    // Hiding the controls ends the progress tick.
    handler.removeMessages(ScreenView.MSG_UPDATE_PROGRESS);
  }

  private void showInfoView(boolean shouldAnimate) {
    // Focus is updated before the early return, so it follows the controls even when the info is
    // already shown.
    updateInfoFocus();
    if (infoView.isStageActive()) return;

    infoView.clearAnimation();

    if (shouldAnimate) {
      infoView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top));
      infoViewBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }
    infoView.startStage();
    infoViewBackground.setVisibility(VISIBLE);
  }

  private void updateInfoFocus() {
    // The info action and activate buttons take focus only while the controls are shown.
    if (playbackView.isStageActive()) {
      infoView.setFocusableActionButton(true);
      btnActivate.setFocusable(true);
    } else {
      infoView.setFocusableActionButton(false);
    }
  }

  private void hideInfoView(boolean shouldAnimate) {
    if (!infoView.isStageActive()) return;

    if (shouldAnimate) {
      infoView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top));
      infoViewBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
    }
    infoView.stopStage();
    infoViewBackground.setVisibility(INVISIBLE);
    // The activate button loses focus whenever the info hides.
    btnActivate.setFocusable(false);
  }

  @Override
  public boolean isStageActive() {
    return playbackView.isStageActive();
  }

  @Override
  public void setControlsEnabled(boolean enabled) {
    controlsEnabled = enabled;
    if (controlsEnabled) {
      handler.removeMessages(ScreenView.MSG_STOP_STAGE);
      handler.removeMessages(ScreenView.MSG_HIDE_INFO);
      handler.sendEmptyMessageDelayed(ScreenView.MSG_STOP_STAGE, 6000);
    } else {
      // Disabling cancels both timers, so the controls and info stay as they are until re-enabled.
      handler.removeMessages(ScreenView.MSG_STOP_STAGE);
      handler.removeMessages(ScreenView.MSG_HIDE_INFO);
    }
  }

  @Override
  public void setOnStageChangedListener(OnStageChangedListener listener) {
    playbackView.setOnStageChangedListener(listener);
  }

  /**
   * Maps the chosen ratio to a surface label and shows it as an event toast.
   */
  private void applySurfaceMode(AspectRatio ratio) {
    String surface;

    switch (ratio) {
      case ASPECT_RATIO_16_9:
        surface = "SURFACE_SIXTEEN_TO_NINE";
        break;

      case ASPECT_RATIO_4_3:
        surface = "SURFACE_FOUR_TO_THREE";
        break;

      case HORIZONTAL:
        surface = "SURFACE_FIT_HORIZONTAl";
        break;

      case VERTICAL:
        surface = "SURFACE_FIT_VERTICAL";
        break;

      case FIT:
        surface = "SURFACE_FILL";
        break;

      case ORIGINAL:
        surface = "SURFACE_ORIGINAL";
        break;

      default:
        surface = null;
        break;
    }

    Toaster.showEvent(surface);
  }
}
