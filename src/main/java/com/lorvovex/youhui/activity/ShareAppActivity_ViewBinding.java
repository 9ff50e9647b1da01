/*
 * Connects the activity to its layout views: the constructor looks up each required view by id,
 * stores it in the matching field, and attaches debounced click listeners that call customCode and
 * copyCode. unbind reverses this by clearing the fields, removing both listeners and dropping the
 * target, and it may run only once.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;

public class ShareAppActivity_ViewBinding<T extends ShareAppActivity> implements Unbinder {
  protected T target;

  private View copyCodeView;

  private View customCodeView;

  /**
   * The findRequired lookups fail when an id is missing from the layout or has the wrong view
   * type, so every bound id must exist in the inflated layout.
   */
  @UiThread
  public ShareAppActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.share_app_rv = Utils.findRequiredViewAsType(source, R.id.share_app_rv, "field 'share_app_rv'", RecyclerView.class);
    target.share_app_platform_rv = Utils.findRequiredViewAsType(source, R.id.share_app_platform_rv, "field 'share_app_platform_rv'", RecyclerView.class);
    target.share_app_code_tv = Utils.findRequiredViewAsType(source, R.id.share_app_code_tv, "field 'share_app_code_tv'", TextView.class);
    target.share_app_tips_tv = Utils.findRequiredViewAsType(source, R.id.share_app_tips_tv, "field 'share_app_tips_tv'", TextView.class);
    target.share_app_custom_ll = Utils.findRequiredViewAsType(source, R.id.share_app_custom_ll, "field 'share_app_custom_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_app_custom_tv, "method 'customCode'");
    customCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.customCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app_copy_tv, "method 'copyCode'");
    copyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.share_app_rv = null;
    target.share_app_platform_rv = null;
    target.share_app_code_tv = null;
    target.share_app_tips_tv = null;
    target.share_app_custom_ll = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    customCodeView.setOnClickListener(null);
    customCodeView = null;
    copyCodeView.setOnClickListener(null);
    copyCodeView = null;

    this.target = null;
  }
}
