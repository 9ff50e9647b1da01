/*
 * Connects SettingActivity's layout to its fields and click methods. The constructor finds each
 * required view in source, casts and assigns the target's eight view fields, and attaches a
 * DebouncingOnClickListener that forwards clicks to the matching target method. It keeps its own
 * reference to all eleven clickable views so unbind can remove their listeners. unbind may run
 * once: it nulls the target's fields, detaches every listener and drops target, and a second call
 * throws IllegalStateException.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each of these view fields is held only so unbind can remove the listener from that view.
   */
  private View miniProgramView;

  private View modifyView;

  private View withdrawView;

  private View clearView;

  private View exitView;

  private View tklSwitchSwView;

  private View tklSwitchRlView;

  private View linkSwitchSwView;

  private View linkSwitchRlView;

  private View clipSwitchSwView;

  private View clipSwitchRlView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The cache label is a field only, with no click handler. The lookup fails if the id is
    // missing or the view is of another type, and the description string names the field in that
    // error.
    target.setting_cache_tv = Utils.findRequiredViewAsType(source, R.id.setting_cache_tv, "field 'setting_cache_tv'", TextView.class);
    // Views that are both fields and click targets are found once, cast into the field, kept for
    // unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.setting_exit_tv, "field 'setting_exit_tv' and method 'exit'");
    target.setting_exit_tv = Utils.castView(view, R.id.setting_exit_tv, "field 'setting_exit_tv'", TextView.class);
    exitView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on logout does
    // not stack dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    // The switch gets both a field and the tklSwitch1 handler, which stores the state the switch
    // has after its own toggle.
    view = Utils.findRequiredView(source, R.id.set_tkl_switch_sw, "field 'set_tkl_switch_sw' and method 'tklSwitch1'");
    target.set_tkl_switch_sw = Utils.castView(view, R.id.set_tkl_switch_sw, "field 'set_tkl_switch_sw'", Switch.class);
    tklSwitchSwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tklSwitch1();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_link_switch_sw, "field 'set_link_switch_sw' and method 'linkSwitch1'");
    target.set_link_switch_sw = Utils.castView(view, R.id.set_link_switch_sw, "field 'set_link_switch_sw'", Switch.class);
    linkSwitchSwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkSwitch1();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_clip_switch_sw, "field 'set_clip_switch_sw' and method 'clipSwitch1'");
    target.set_clip_switch_sw = Utils.castView(view, R.id.set_clip_switch_sw, "field 'set_clip_switch_sw'", Switch.class);
    clipSwitchSwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clipSwitch1();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_mini_program_rl, "field 'setting_mini_program_rl' and method 'reBindMiniProgram'");
    target.setting_mini_program_rl = Utils.castView(view, R.id.setting_mini_program_rl, "field 'setting_mini_program_rl'", RelativeLayout.class);
    miniProgramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reBindMiniProgram();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_modify_rl, "field 'setting_modify_rl' and method 'modifyPw'");
    target.setting_modify_rl = Utils.castView(view, R.id.setting_modify_rl, "field 'setting_modify_rl'", RelativeLayout.class);
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPw();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_withdraw_rl, "field 'set_withdraw_rl' and method 'withdrawSet'");
    target.set_withdraw_rl = Utils.castView(view, R.id.set_withdraw_rl, "field 'set_withdraw_rl'", RelativeLayout.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawSet();
      }
    });
    // The three switch rows and the clear row are bound only for clicks, so the target has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.set_tkl_switch_rl, "method 'tklSwitch'");
    tklSwitchRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tklSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_link_switch_rl, "method 'linkSwitch'");
    linkSwitchRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_clip_switch_rl, "method 'clipSwitch'");
    clipSwitchRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clipSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_rl, "method 'clearCache'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and the field clearing below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the target's view fields so the activity no longer refers to the layout after
    // unbinding.
    target.setting_cache_tv = null;
    target.setting_exit_tv = null;
    target.set_tkl_switch_sw = null;
    target.set_link_switch_sw = null;
    target.set_clip_switch_sw = null;
    target.setting_mini_program_rl = null;
    target.setting_modify_rl = null;
    target.set_withdraw_rl = null;

    // Each listener captures target, so it is removed before its view reference is dropped;
    // otherwise the views would keep the activity reachable.
    exitView.setOnClickListener(null);
    exitView = null;
    tklSwitchSwView.setOnClickListener(null);
    tklSwitchSwView = null;
    linkSwitchSwView.setOnClickListener(null);
    linkSwitchSwView = null;
    clipSwitchSwView.setOnClickListener(null);
    clipSwitchSwView = null;
    miniProgramView.setOnClickListener(null);
    miniProgramView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    tklSwitchRlView.setOnClickListener(null);
    tklSwitchRlView = null;
    linkSwitchRlView.setOnClickListener(null);
    linkSwitchRlView = null;
    clipSwitchRlView.setOnClickListener(null);
    clipSwitchRlView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    // Cleared last, which makes a later call fail the check at the top.
    this.target = null;
  }
}
