/*
 * Looks up the pb_auth progress bar in a view tree and stores it in AuthActivity's pbAuth; unbind
 * later sets that field back to null.
 */
package com.lorranix.ngtv.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.hls.omegatv.boy.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    target.pbAuth = Utils.findRequiredViewAsType(source, R.id.pb_auth, "field 'pbAuth'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    // target doubles as the bound flag, so a second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbAuth = null;
  }
}
