/*
 * Static setter that the injection code uses to set PlaybackReceiver's package-private player
 * view.
 */
package com.lorranix.ngtv.data.receiver;

import com.lorranix.ngtv.contract.PlayerContract;

public final class PlaybackReceiverInjector {
  public static void injectListener(PlaybackReceiver playbackReceiver,
      PlayerContract.PlayerView listener) {
    playbackReceiver.listener = listener;
  }
}
