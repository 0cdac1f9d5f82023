/*
 * Looks up TutorialActivity's views by id inside the source and stores them in its fields,
 * throwing at construction if one is missing or has the wrong type. The Next and Prev views are
 * also kept in this object's own fields. unbind uses those to remove their listeners after the
 * activity's fields have been nulled.
 */
package com.lorranix.ngtv.widgets.guide;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.hls.omegatv.boy.R;

/**
 * Binds TutorialActivity's views and routes next/prev clicks to onClickNext and onClickPrev.
 * unbind() may run only once.
 */
public class TutorialActivity_ViewBinding implements Unbinder {

  /**
   * Null after unbind. A second unbind sees this and throws.
   */
  private TutorialActivity target;

  /**
   * Kept separately from target.next so the listener can still be removed once that field is null.
   */
  private View nextView;

  private View prevView;

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pager'", ViewPager.class);
    // One lookup serves both the next field and the onClickNext binding, so a failure message
    // names both.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClickNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    // Debounced, so a quick double press calls onClickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, so the Next view
        // references the activity until unbind.
        target.onClickNext();
      }
    });
    // Same pattern as Next: field cast plus a click route to onClickPrev.
    view = Utils.findRequiredView(source, R.id.prev, "field 'prev' and method 'onClickPrev'");
    target.prev = Utils.castView(view, R.id.prev, "field 'prev'", Button.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrev();
      }
    });
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'indicatorLayout'", LinearLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", FrameLayout.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that repeated unbind calls are rejected before anything else is nulled.
    this.target = null;

    target.pager = null;
    target.next = null;
    target.prev = null;
    target.indicatorLayout = null;
    target.containerLayout = null;
    target.buttonContainer = null;

    // Detaching the listeners drops the buttons' captured reference to the activity. Without this,
    // clicks would still reach onClickNext and onClickPrev after unbinding.
    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
  }
}
