/*
 * Connects a PlaybackInfoStateView to its inflated layout. The constructor looks up six views by
 * id under source and stores each one, cast to its widget type, in a field of the target. unbind()
 * clears those fields. unbind() can run only once per binding, because it drops its target
 * reference and a second call throws IllegalStateException.
 */
package com.lorranix.ngtv.ui.screen.stateview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.hls.omegatv.boy.R;

public final class PlaybackInfoStateView_ViewBinding implements Unbinder {
  private PlaybackInfoStateView target;

  public PlaybackInfoStateView_ViewBinding(PlaybackInfoStateView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.infoContainer = Utils.findRequiredViewAsType(source, R.id.error_view_info_container, "field 'infoContainer'", ViewGroup.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.error_view_iv_error, "field 'ivError'", ImageView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.error_view_tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.error_view_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.error_view_btn_error_view_action, "field 'btnAction'", Button.class);
    target.frOverlay = Utils.findRequiredViewAsType(source, R.id.info_view_overlay, "field 'frOverlay'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PlaybackInfoStateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any repeated unbind() reaches the throw above
    // instead of touching the view again.
    this.target = null;

    target.infoContainer = null;
    target.ivError = null;
    target.tvErrorMsg = null;
    target.progressBar = null;
    target.btnAction = null;
    target.frOverlay = null;
  }
}
