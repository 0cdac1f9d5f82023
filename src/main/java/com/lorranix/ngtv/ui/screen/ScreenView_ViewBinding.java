/*
 * Binds ScreenView's view fields to children of a source view on construction and clears them on
 * unbind. The constructor finds each child by resource id and casts it to the field's type,
 * failing when an id is absent or the view has a different type. It also attaches a debounced
 * click listener to the activate button. unbind works only once; a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.lorranix.ngtv.ui.screen;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorranix.ngtv.ui.screen.infoview.InfoView;
import com.lorranix.ngtv.ui.screen.playback.PlaybackView;
import com.lorranix.ngtv.ui.screen.stateview.PlaybackInfoStateView;

import tv.hls.omegatv.boy.R;

public class ScreenView_ViewBinding implements Unbinder {
    /**
     * Held until unbind, where its null value signals that the bindings were already cleared.
     */
    private ScreenView target;
    /**
     * Keeps the button separately so unbind can remove its listener after the target's field is
     * nulled.
     */
    private View viewBtnActivate;

    public ScreenView_ViewBinding(ScreenView target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing under source; the quoted text names the field in
        // that error.
        target.newVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'newVideoView'", VideoView.class);
        target.playbackView = Utils.findRequiredViewAsType(source, R.id.playback_view, "field 'playbackView'", PlaybackView.class);
        target.playbackViewBackground = Utils.findRequiredViewAsType(source, R.id.playback_view_background, "field 'playbackViewBackground'", FrameLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.playback_state_info_view, "field 'errorView'", PlaybackInfoStateView.class);
        target.infoViewBackground = Utils.findRequiredViewAsType(source, R.id.info_view_background, "field 'infoViewBackground'", FrameLayout.class);
        target.infoView = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'infoView'", InfoView.class);
        target.programInfoView = Utils.findRequiredViewAsType(source, R.id.program_info_view, "field 'programInfoView'", ProgramInfoView.class);
        target.flActivate = Utils.findRequiredViewAsType(source, R.id.activate_view, "field 'flActivate'", FrameLayout.class);
        // Fetched untyped first so the same view fills btnActivate and receives the click
        // listener, and the error text names both uses.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_activate, "field 'btnActivate' and method 'onClickActivatePromoButton'");
        target.btnActivate = Utils.castView(view, R.id.btn_activate, "field 'btnActivate'", Button.class);
        viewBtnActivate = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls
        // onClickActivatePromoButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickActivatePromoButton();
            }
        });
    }

    @Override
    public void unbind() {
        ScreenView target = this.target;
        // Guard against a second unbind or an unbind after clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later call hits the guard above.
        this.target = null;

        target.newVideoView = null;
        target.playbackView = null;
        target.playbackViewBackground = null;
        target.errorView = null;
        target.infoViewBackground = null;
        target.infoView = null;
        target.programInfoView = null;
        target.flActivate = null;
        target.btnActivate = null;

        // Removes the listener so the button no longer keeps the anonymous listener, and through
        // it the target, reachable.
        viewBtnActivate.setOnClickListener(null);
        viewBtnActivate = null;
    }
}
