/*
 * A ButterKnife binding. The constructor finds each view by id, checks its type, stores it in the
 * fragment and attaches listeners that call the fragment's handlers, and unbind reverses all of
 * it. Views with listeners are also kept in this object's own fields, so unbind can remove those
 * listeners after the fragment's fields are cleared. Each binding can be unbound only once, since
 * unbind clears target and a second call throws.
 */
package com.lorranix.ngtv.ui.homemenu.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorranix.ngtv.widgets.HeaderTextView;

import tv.hls.omegatv.boy.R;

/**
 * Binds SettingsFragment's reset button, switches and headers, and sends the button's clicks and
 * the switches' changes to its handlers. unbind() clears the fields and listeners.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;
  /**
   * Kept only so unbind can detach the listeners. The header views get no listener and so have no
   * field here.
   */
  private View viewBtnResetToDefault;
  private View viewSwitchAutoStart;
  private View viewSwitchDebugMode;
  private View viewSwitchFullScreen;
  private View viewSwitchPlayerLite;
  private View viewSwitchShowCurrentProgram;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws IllegalStateException when the id is absent from the layout, and
    // castView throws when the view has another type. A missing or changed view therefore fails at
    // binding time rather than later.
    view = Utils.findRequiredView(source, R.id.fragment_settings_btn_reset_to_default, "field 'btnResetToDefault' and method 'onResetToDefaultClick'");
    target.btnResetToDefault = Utils.castView(view, R.id.fragment_settings_btn_reset_to_default, "field 'btnResetToDefault'", Button.class);
    viewBtnResetToDefault = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double press triggers one reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onResetToDefaultClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_switch_auto_start, "field 'switchAutoStart' and method 'onAutoStartSwitchCheckedChanged'");
    target.switchAutoStart = Utils.castView(view, R.id.fragment_settings_switch_auto_start, "field 'switchAutoStart'", SwitchCompat.class);
    viewSwitchAutoStart = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the new checked state is passed on; the button argument is not used.
        target.onAutoStartSwitchCheckedChanged(checked);
      }
    });
    // Headers are found and type-checked in one step and carry no listener.
    target.headerAutoStart = Utils.findRequiredViewAsType(source, R.id.fragment_settings_tw_autostart, "field 'headerAutoStart'", HeaderTextView.class);
    // The debug mode switch has no header bound beside it, unlike the other three switches.
    view = Utils.findRequiredView(source, R.id.fragment_settings_switch_debug_mode, "field 'switchDebugMode' and method 'onDebugModeCheckedChanged'");
    target.switchDebugMode = Utils.castView(view, R.id.fragment_settings_switch_debug_mode, "field 'switchDebugMode'", SwitchCompat.class);
    viewSwitchDebugMode = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onDebugModeCheckedChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_switch_full_screen, "field 'switchFullScreen' and method 'onFullScreenSwitchCheckedChanged'");
    target.switchFullScreen = Utils.castView(view, R.id.fragment_settings_switch_full_screen, "field 'switchFullScreen'", SwitchCompat.class);
    viewSwitchFullScreen = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onFullScreenSwitchCheckedChanged(checked);
      }
    });
    target.headerFullScreen = Utils.findRequiredViewAsType(source, R.id.fragment_settings_tw_full_screen, "field 'headerFullScreen'", HeaderTextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_settings_switch_player_lite, "field 'switchPlayerLite' and method 'onLitePlayerSwitchCheckedChanged'");
    target.switchPlayerLite = Utils.castView(view, R.id.fragment_settings_switch_player_lite, "field 'switchPlayerLite'", SwitchCompat.class);
    viewSwitchPlayerLite = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onLitePlayerSwitchCheckedChanged(checked);
      }
    });
    target.headerLitePlayer = Utils.findRequiredViewAsType(source, R.id.fragment_settings_tw_player_lite, "field 'headerLitePlayer'", HeaderTextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_settings_switch_show_current_program, "field 'switchShowCurrentProgram' and method 'onShowCurrentProgramSwitchCheckedChanged'");
    target.switchShowCurrentProgram = Utils.castView(view, R.id.fragment_settings_switch_show_current_program, "field 'switchShowCurrentProgram'", SwitchCompat.class);
    viewSwitchShowCurrentProgram = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onShowCurrentProgramSwitchCheckedChanged(checked);
      }
    });
    target.headerShowCurrentProgram = Utils.findRequiredViewAsType(source, R.id.fragment_settings_tw_show_current_program, "field 'headerShowCurrentProgram'", HeaderTextView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target first makes any second call fail here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released even while the fragment lives on.
    target.btnResetToDefault = null;
    target.switchAutoStart = null;
    target.headerAutoStart = null;
    target.switchDebugMode = null;
    target.switchFullScreen = null;
    target.headerFullScreen = null;
    target.switchPlayerLite = null;
    target.headerLitePlayer = null;
    target.switchShowCurrentProgram = null;
    target.headerShowCurrentProgram = null;

    // The listeners hold the final target, so removing them stops the views from reaching the
    // fragment after unbind.
    viewBtnResetToDefault.setOnClickListener(null);
    viewBtnResetToDefault = null;
    ((CompoundButton) viewSwitchAutoStart).setOnCheckedChangeListener(null);
    viewSwitchAutoStart = null;
    ((CompoundButton) viewSwitchDebugMode).setOnCheckedChangeListener(null);
    viewSwitchDebugMode = null;
    ((CompoundButton) viewSwitchFullScreen).setOnCheckedChangeListener(null);
    viewSwitchFullScreen = null;
    ((CompoundButton) viewSwitchPlayerLite).setOnCheckedChangeListener(null);
    viewSwitchPlayerLite = null;
    ((CompoundButton) viewSwitchShowCurrentProgram).setOnCheckedChangeListener(null);
    viewSwitchShowCurrentProgram = null;
  }
}
