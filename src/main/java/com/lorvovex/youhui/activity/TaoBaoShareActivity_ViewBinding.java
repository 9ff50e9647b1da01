/*
 * Wires TaoBaoShareActivity's views and click handlers to a layout. The constructor finds the
 * required views in source, sets the activity's three TextView fields, and attaches debounced
 * click listeners that call taoBaoShareRecord, back, taoBaoShare and filterClick. It keeps the
 * clicked views so unbind can remove their listeners. unbind then clears the fields, and it can
 * run only once.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;

public class TaoBaoShareActivity_ViewBinding<T extends TaoBaoShareActivity> implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value marks bindings that are already
   * cleared.
   */
  protected T target;

  /**
   * Each clicked view is kept only so unbind can remove its listener.
   */
  private View recordView;

  private View backView;

  private View shareView;

  private View filterView;

  @UiThread
  public TaoBaoShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found; the description string goes into that error
    // message.
    view = Utils.findRequiredView(source, R.id.taobao_share_record_tv, "field 'taobao_share_record_tv' and method 'taoBaoShareRecord'");
    // The record text view is both a field and a click target, so one lookup serves both.
    target.taobao_share_record_tv = Utils.castView(view, R.id.taobao_share_record_tv, "field 'taobao_share_record_tv'", TextView.class);
    recordView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taoBaoShareRecord();
      }
    });
    target.taobao_share_text_tv = Utils.findRequiredViewAsType(source, R.id.taobao_share_text_tv, "field 'taobao_share_text_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // The back image has only a click handler and no field, so the view is kept only in backView.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "method 'taoBaoShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taoBaoShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.taobao_share_filter_iv, "method 'filterClick'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.taobao_share_record_tv = null;
    target.taobao_share_text_tv = null;
    target.title_tv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that point to the activity.
    recordView.setOnClickListener(null);
    recordView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    filterView.setOnClickListener(null);
    filterView = null;

    this.target = null;
  }
}
