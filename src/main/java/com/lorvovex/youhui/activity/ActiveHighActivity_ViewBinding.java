/*
 * Connects ActiveHighActivity to its layout. The constructor looks up each required view by id in
 * the source view and stores it in the activity's matching field. It also attaches debounced click
 * listeners to the back button and the two pinned tab areas, which call back(), selectRate() and
 * selectAmount(). Those three views are kept here so unbind can detach their listeners. unbind
 * nulls every field it set and may run only once.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class ActiveHighActivity_ViewBinding<T extends ActiveHighActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  protected T target;

  private View backView;

  private View selectRateView;

  private View selectAmountView;

  @UiThread
  public ActiveHighActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.refresh_srl = Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'refresh_srl'", SmartRefreshLayout.class);
    target.active_rv = Utils.findRequiredViewAsType(source, R.id.active_rv, "field 'active_rv'", RecyclerView.class);
    target.header_type_ll1 = Utils.findRequiredViewAsType(source, R.id.header_type_ll, "field 'header_type_ll1'", LinearLayout.class);
    target.rate_tv1 = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rate_tv1'", TextView.class);
    target.amount_tv1 = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amount_tv1'", TextView.class);
    // Plain View fields need no cast, so the untyped lookup is used.
    target.rate_v1 = Utils.findRequiredView(source, R.id.rate_v, "field 'rate_v1'");
    target.amount_v1 = Utils.findRequiredView(source, R.id.amount_v, "field 'amount_v1'");
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so rapid
    // repeat taps call the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_rate_rl, "method 'selectRate'");
    selectRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_amount_rl, "method 'selectAmount'");
    selectAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAmount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_srl = null;
    target.active_rv = null;
    target.header_type_ll1 = null;
    target.rate_tv1 = null;
    target.amount_tv1 = null;
    target.rate_v1 = null;
    target.amount_v1 = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    selectRateView.setOnClickListener(null);
    selectRateView = null;
    selectAmountView.setOnClickListener(null);
    selectAmountView = null;

    this.target = null;
  }
}
