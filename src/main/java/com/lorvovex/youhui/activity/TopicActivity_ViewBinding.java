/*
 * Binds TopicActivity's refresh layout and goods list from a layout, and attaches a debounced
 * click listener that calls back on the back button. The back view is kept so unbind can remove
 * its listener, and unbind clears everything once.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View backView;

  @UiThread
  public TopicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.refresh_srl = Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'refresh_srl'", SmartRefreshLayout.class);
    target.topic_rv = Utils.findRequiredViewAsType(source, R.id.topic_rv, "field 'topic_rv'", RecyclerView.class);
    View view;
    // The back button has no field; findRequiredView throws if the id is missing, using "method
    // 'back'" in the message.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    // The debounced listener lets a quick double tap call back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_srl = null;
    target.topic_rv = null;

    // The listener is removed so the view no longer points to the activity through it.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
