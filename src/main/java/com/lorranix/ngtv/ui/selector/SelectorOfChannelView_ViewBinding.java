/*
 * Binds SelectorOfChannelView to its layout in the same way, with two views: the channel list, as
 * a DpadRecyclerView, and the key code text. A missing or mistyped view makes the constructor
 * fail. unbind() nulls both fields and may run only once.
 */
package com.lorranix.ngtv.ui.selector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadRecyclerView;

import tv.hls.omegatv.boy.R;

public final class SelectorOfChannelView_ViewBinding implements Unbinder {
  private SelectorOfChannelView target;

  public SelectorOfChannelView_ViewBinding(SelectorOfChannelView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rw_selector_channel, "field 'recyclerView'", DpadRecyclerView.class);
    target.tvEnterKeyCode = Utils.findRequiredViewAsType(source, R.id.tv_enter_keycode, "field 'tvEnterKeyCode'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectorOfChannelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the view must not use either field until it is bound again.
    target.recyclerView = null;
    target.tvEnterKeyCode = null;
  }
}
