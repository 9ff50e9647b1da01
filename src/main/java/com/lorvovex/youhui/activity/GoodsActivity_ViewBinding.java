/*
 * Connects the goods screen's layout to a GoodsActivity: the constructor fills the activity's
 * list, refresh, empty-text, sort-tab, indicator and coupon-arrow fields, and sets click handlers
 * on five views that call changeStyle, sortOfTime, sortOfAll, sortOfSales and sortOfCoupon. Two of
 * those views, change_style_iv and sort_rate_ll, are stored both as activity fields and as click
 * targets. unbind() clears every field, detaches the five listeners and drops the target. It works
 * only once, after the constructor.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class GoodsActivity_ViewBinding<T extends GoodsActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind() can remove its listener.
   */
  private View changeStyleView;

  private View sortRateView;

  private View sortAllView;

  private View sortSalesView;

  private View sortCouponView;

  @UiThread
  public GoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field if source lacks this id or holds a view of
    // another type.
    target.goods_rv = Utils.findRequiredViewAsType(source, R.id.goods_rv, "field 'goods_rv'", RecyclerView.class);
    target.refresh_sr = Utils.findRequiredViewAsType(source, R.id.refresh_sr, "field 'refresh_sr'", SmartRefreshLayout.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.sort_all_tv = Utils.findRequiredViewAsType(source, R.id.sort_all_tv, "field 'sort_all_tv'", TextView.class);
    target.sort_sales_tv = Utils.findRequiredViewAsType(source, R.id.sort_sales_tv, "field 'sort_sales_tv'", TextView.class);
    target.sort_coupon_tv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_tv, "field 'sort_coupon_tv'", TextView.class);
    target.sort_rate_tv = Utils.findRequiredViewAsType(source, R.id.sort_rate_tv, "field 'sort_rate_tv'", TextView.class);
    // The four indicator views are bound as plain View, so no type check is made for them.
    target.sort_all_v = Utils.findRequiredView(source, R.id.sort_all_v, "field 'sort_all_v'");
    target.sort_sales_v = Utils.findRequiredView(source, R.id.sort_sales_v, "field 'sort_sales_v'");
    target.sort_rate_v = Utils.findRequiredView(source, R.id.sort_rate_v, "field 'sort_rate_v'");
    target.sort_coupon_v = Utils.findRequiredView(source, R.id.sort_coupon_v, "field 'sort_coupon_v'");
    target.sort_coupon_up_iv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_up_iv, "field 'sort_coupon_up_iv'", ImageView.class);
    target.sort_coupon_down_iv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_down_iv, "field 'sort_coupon_down_iv'", ImageView.class);
    // One lookup serves both the field and the click handler; castView checks the type, and the
    // message names both uses so a missing view points to each of them.
    view = Utils.findRequiredView(source, R.id.change_style_iv, "field 'change_style_iv' and method 'changeStyle'");
    target.change_style_iv = Utils.castView(view, R.id.change_style_iv, "field 'change_style_iv'", ImageView.class);
    changeStyleView = view;
    // The debouncing listener ignores a repeat click that comes before the main thread's next
    // turn, so a double tap switches the layout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeStyle();
      }
    });
    // The sort_rate_ll tap calls sortOfTime(), which sorts by the commission-rate key.
    view = Utils.findRequiredView(source, R.id.sort_rate_ll, "field 'sort_rate_ll' and method 'sortOfTime'");
    target.sort_rate_ll = Utils.castView(view, R.id.sort_rate_ll, "field 'sort_rate_ll'", LinearLayout.class);
    sortRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfTime();
      }
    });
    // The remaining three sort tabs bind only a click handler; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.sort_all_ll, "method 'sortOfAll'");
    sortAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_sales_ll, "method 'sortOfSales'");
    sortSalesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfSales();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_coupon_ll, "method 'sortOfCoupon'");
    sortCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goods_rv = null;
    target.refresh_sr = null;
    target.empty_tv = null;
    target.sort_all_tv = null;
    target.sort_sales_tv = null;
    target.sort_coupon_tv = null;
    target.sort_rate_tv = null;
    target.sort_all_v = null;
    target.sort_sales_v = null;
    target.sort_rate_v = null;
    target.sort_coupon_v = null;
    target.sort_coupon_up_iv = null;
    target.sort_coupon_down_iv = null;
    target.change_style_iv = null;
    target.sort_rate_ll = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the activity.
    changeStyleView.setOnClickListener(null);
    changeStyleView = null;
    sortRateView.setOnClickListener(null);
    sortRateView = null;
    sortAllView.setOnClickListener(null);
    sortAllView = null;
    sortSalesView.setOnClickListener(null);
    sortSalesView = null;
    sortCouponView.setOnClickListener(null);
    sortCouponView = null;

    // Cleared last, which marks the bindings as released.
    this.target = null;
  }
}
