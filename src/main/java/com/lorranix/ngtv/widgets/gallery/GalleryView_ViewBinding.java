/*
 * Looks up a GalleryView's child views by id inside a given source view and stores them in the
 * target's fields. It also attaches click listeners so the two arrow views call scrollLeft and
 * scrollRight. All binding happens in the constructor. unbind later nulls the target's fields and
 * detaches the arrow listeners. unbind may run only once, because it clears the stored target
 * first and throws if it finds it already null.
 */
package com.lorranix.ngtv.widgets.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.hls.omegatv.boy.R;

public final class GalleryView_ViewBinding implements Unbinder {

  /**
   * Held from construction until unbind. Null afterwards, which is how unbind detects a repeated
   * call.
   */
  private GalleryView target;

  /**
   * Left arrow kept here as a plain View, so unbind can still detach its listener after
   * target.arrowLeft has been nulled.
   */
  private View arrowLeftView;

  private View arrowRightView;

  public GalleryView_ViewBinding(GalleryView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView. The
    // quoted description names the field in that error.
    target.mainImageView = Utils.findRequiredViewAsType(source, R.id.gallery_view_main_image,
        "field 'mainImageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_view_recycler_view,
        "field 'recyclerView'", GalleryRecyclerView.class);
    // One lookup serves both the arrowLeft field and the scrollLeft click binding, so the failure
    // message names both.
    view = Utils.findRequiredView(source, R.id.gallery_view_arrow_left, "field 'arrowLeft' and method 'scrollLeft'");
    target.arrowLeft = Utils.castView(view, R.id.gallery_view_arrow_left, "field 'arrowLeft'", ImageView.class);
    arrowLeftView = view;
    // The anonymous listener captures target, so the arrow view keeps the GalleryView reachable
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_view_arrow_right, "field 'arrowRight' and method 'scrollRight'");
    target.arrowRight = Utils.castView(view, R.id.gallery_view_arrow_right, "field 'arrowRight'", ImageView.class);
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollRight();
      }
    });
    target.mainDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.gallery_view_main_download_progress, "field 'mainDownloadProgressBar'", ProgressBar.class);
    target.recyclerViewHolder = Utils.findRequiredViewAsType(source, R.id.gallery_view_recycler_holder,
        "field 'recyclerViewHolder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GalleryView target = this.target;
    // The target is cleared before any field is touched, so a second unbind fails fast instead of
    // nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImageView = null;
    target.recyclerView = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.mainDownloadProgressBar = null;
    target.recyclerViewHolder = null;

    // Removing the listeners drops the arrow views' reference to the captured target. Without
    // this, the views would still call scrollLeft and scrollRight on an unbound GalleryView.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
  }
}
