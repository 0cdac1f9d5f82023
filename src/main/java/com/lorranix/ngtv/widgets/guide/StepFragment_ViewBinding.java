/*
 * Fills StepFragment's six view fields from an inflated root by id, then nulls them again in
 * unbind. Construction throws if any id is missing or has the wrong type. The stored target is
 * cleared on the first unbind, so a second call throws IllegalStateException.
 */
package com.lorranix.ngtv.widgets.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StepFragment_ViewBinding implements Unbinder {

  private StepFragment target;

  public StepFragment_ViewBinding(StepFragment target, View source) {
      this.target = target;

    // title is looked up by R.id.title, matching its @BindView in StepFragment. All ids come from
    // the app's R.
    target.title = Utils.findRequiredViewAsType(source, tv.hls.omegatv.boy.R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, tv.hls.omegatv.boy.R.id.content, "field 'content'", TextView.class);

    target.mainImage = Utils.findRequiredViewAsType(source, tv.hls.omegatv.boy.R.id.main_image, "field 'mainImage'", ImageView.class);
    target.additionalImage = Utils.findRequiredViewAsType(source, tv.hls.omegatv.boy.R.id.additional_image, "field 'additionalImage'", ImageView.class);

    target.layout = Utils.findRequiredViewAsType(source, tv.hls.omegatv.boy.R.id.container, "field 'layout'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, tv.hls.omegatv.boy.R.id.banner, "field 'banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    StepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so repeated unbind calls are rejected.
    this.target = null;

    target.title = null;
    target.content = null;
    target.mainImage = null;
    target.additionalImage = null;
    target.layout = null;
    target.banner = null;
  }
}
