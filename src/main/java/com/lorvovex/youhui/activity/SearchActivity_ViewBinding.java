/*
 * Connects the search activity to its layout in two phases. The constructor finds each view by id,
 * assigns the activity's fields, and attaches click listeners that call activity methods, keeping
 * each clickable view in a private field. unbind reverses that: it clears the fields, detaches the
 * listeners, then drops target. Calls must come in order, the constructor once and then a single
 * unbind, because a second unbind throws. Every required id must exist with the expected class, or
 * construction throws.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.ui.widget.FlowLayout;
import com.lorvovex.youhui.R;

/**
 * Binds the search screen's views and its clicks. Each id is required, so a layout missing one
 * throws on bind.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which throws if it finds it already null.
   */
  protected T target;

  /**
   * Views that hold listeners. They are kept here because many have no target field (search_btn
   * and history_clear, for example), yet unbind must still reach them.
   */
  private View backView;
  private View closeGuideView;
  private View guideClickView;
  private View searchView;
  private View clearInputView;
  private View clickSpaceView;
  private View searchAppView;
  private View searchAllView;
  private View searchJdView;
  private View searchPddView;
  private View emptyClickView;
  private View clearHistoryView;
  private View sortOfAllView;
  private View sortOfSalesView;
  private View sortOfRateView;
  private View sortOfCouponView;
  private View changeStyleView;

  /**
   * source is the view tree every id is searched in. Each description string appears only in the
   * exception message of a failed lookup or cast.
   */
  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.guide_rl = Utils.findRequiredViewAsType(source, R.id.guide_rl, "field 'guide_rl'", RelativeLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.search_goods_rl = Utils.findRequiredViewAsType(source, R.id.search_goods_rl, "field 'search_goods_rl'", LinearLayout.class);
    target.empty_ll = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'empty_ll'", LinearLayout.class);
    target.empty_iv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'empty_iv'", ImageView.class);
    target.empty_tip_tv = Utils.findRequiredViewAsType(source, R.id.empty_tip_tv, "field 'empty_tip_tv'", TextView.class);
    target.empty_advice_tv = Utils.findRequiredViewAsType(source, R.id.empty_advice_tv, "field 'empty_advice_tv'", TextView.class);
    // The field search_goods_rv is bound to the id goods_rv. Renaming the field or the id does not
    // carry over to the other, and the description names the field, not the id.
    target.search_goods_rv = Utils.findRequiredViewAsType(source, R.id.goods_rv, "field 'search_goods_rv'", RecyclerView.class);
    target.search_history_ll = Utils.findRequiredViewAsType(source, R.id.search_history_ll, "field 'search_history_ll'", LinearLayout.class);
    // The layout must use FlowLayout at these ids, or the cast throws.
    target.search_history_fl = Utils.findRequiredViewAsType(source, R.id.search_history_fl, "field 'search_history_fl'", FlowLayout.class);
    target.search_hot_ll = Utils.findRequiredViewAsType(source, R.id.search_hot_ll, "field 'search_hot_ll'", LinearLayout.class);
    target.search_hot_fl = Utils.findRequiredViewAsType(source, R.id.search_hot_fl, "field 'search_hot_fl'", FlowLayout.class);
    target.search_type_ll = Utils.findRequiredViewAsType(source, R.id.search_type_ll, "field 'search_type_ll'", LinearLayout.class);
    target.search_app_tv = Utils.findRequiredViewAsType(source, R.id.search_app_tv, "field 'search_app_tv'", TextView.class);
    // The _v partners of the tab labels are bound as plain View, so any view class satisfies them.
    target.search_app_v = Utils.findRequiredView(source, R.id.search_app_v, "field 'search_app_v'");
    target.search_all_tv = Utils.findRequiredViewAsType(source, R.id.search_all_tv, "field 'search_all_tv'", TextView.class);
    target.search_all_v = Utils.findRequiredView(source, R.id.search_all_v, "field 'search_all_v'");
    target.search_jd_tv = Utils.findRequiredViewAsType(source, R.id.search_jd_tv, "field 'search_jd_tv'", TextView.class);
    target.search_jd_v = Utils.findRequiredView(source, R.id.search_jd_v, "field 'search_jd_v'");
    target.search_pdd_tv = Utils.findRequiredViewAsType(source, R.id.search_pdd_tv, "field 'search_pdd_tv'", TextView.class);
    target.search_pdd_v = Utils.findRequiredView(source, R.id.search_pdd_v, "field 'search_pdd_v'");
    target.search_tag_sv = Utils.findRequiredViewAsType(source, R.id.search_tag_sv, "field 'search_tag_sv'", ScrollView.class);
    target.sort_all_tv = Utils.findRequiredViewAsType(source, R.id.sort_all_tv, "field 'sort_all_tv'", TextView.class);
    // The sort entries follow the same pattern: a TextView label plus a plain View partner.
    target.sort_all_v = Utils.findRequiredView(source, R.id.sort_all_v, "field 'sort_all_v'");
    target.sort_sales_tv = Utils.findRequiredViewAsType(source, R.id.sort_sales_tv, "field 'sort_sales_tv'", TextView.class);
    target.sort_sales_v = Utils.findRequiredView(source, R.id.sort_sales_v, "field 'sort_sales_v'");
    target.sort_rate_tv = Utils.findRequiredViewAsType(source, R.id.sort_rate_tv, "field 'sort_rate_tv'", TextView.class);
    target.sort_rate_v = Utils.findRequiredView(source, R.id.sort_rate_v, "field 'sort_rate_v'");
    target.sort_coupon_tv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_tv, "field 'sort_coupon_tv'", TextView.class);
    target.sort_coupon_v = Utils.findRequiredView(source, R.id.sort_coupon_v, "field 'sort_coupon_v'");
    // The coupon sort has two arrow images, bound separately so each can be set on its own.
    target.sort_coupon_up_iv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_up_iv, "field 'sort_coupon_up_iv'", ImageView.class);
    target.sort_coupon_down_iv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_down_iv, "field 'sort_coupon_down_iv'", ImageView.class);
    // One local serves every clickable view; each is copied into its private field before the next
    // lookup replaces it.
    View view;
    // back, close_guide_iv and iknow_tv carry only a click and have no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // All debouncing listeners share one enabled flag, so a second tap on any of them is ignored
    // until the first click's re-enable has been posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_guide_iv, "method 'closeGuide'");
    closeGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.iknow_tv, "method 'guideClick'");
    guideClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideClick();
      }
    });
    // Only the button starts search: this binding attaches nothing to search_et itself.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clear, "method 'clearInput'");
    clearInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
    // search_space_v is a click-only view that calls clickSpace.
    view = Utils.findRequiredView(source, R.id.search_space_v, "method 'clickSpace'");
    clickSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpace();
      }
    });
    // Each of the four platform entries calls its own method, while their _tv and _v children were
    // bound as fields above.
    view = Utils.findRequiredView(source, R.id.search_app_ll, "method 'searchApp'");
    searchAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_all_ll, "method 'searchAll'");
    searchAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_jd_ll, "method 'searchJd'");
    searchJdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchJd();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_pdd_ll, "method 'searchPdd'");
    searchPddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPdd();
      }
    });
    // empty_action_tv is both a field and the emptyClick target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.empty_action_tv, "field 'empty_action_tv' and method 'emptyClick'");
    target.empty_action_tv = Utils.castView(view, R.id.empty_action_tv, "field 'empty_action_tv'", TextView.class);
    emptyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_clear, "method 'clearHistory'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    // In the sort bar, sort_all_ll and sort_coupon_ll carry only clicks, while sort_sales_ll and
    // sort_rate_ll also become target fields.
    view = Utils.findRequiredView(source, R.id.sort_all_ll, "method 'sortOfAll'");
    sortOfAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_sales_ll, "field 'sort_sales_ll' and method 'sortOfSales'");
    target.sort_sales_ll = Utils.castView(view, R.id.sort_sales_ll, "field 'sort_sales_ll'", LinearLayout.class);
    sortOfSalesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfSales();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_rate_ll, "field 'sort_rate_ll' and method 'sortOfRate'");
    target.sort_rate_ll = Utils.castView(view, R.id.sort_rate_ll, "field 'sort_rate_ll'", LinearLayout.class);
    sortOfRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_coupon_ll, "method 'sortOfCoupon'");
    sortOfCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOfCoupon();
      }
    });
    // change_style_iv is a field and a click target at once, and is the last listener set in the
    // constructor.
    view = Utils.findRequiredView(source, R.id.change_style_iv, "field 'change_style_iv' and method 'changeStyle'");
    target.change_style_iv = Utils.castView(view, R.id.change_style_iv, "field 'change_style_iv'", ImageView.class);
    changeStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeStyle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener fields below after
    // they were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned, the castView ones included, is set back to null.
    target.toolbar = null;
    target.guide_rl = null;
    target.search_et = null;
    target.search_goods_rl = null;
    target.change_style_iv = null;
    target.empty_ll = null;
    target.empty_iv = null;
    target.empty_tip_tv = null;
    target.empty_advice_tv = null;
    target.empty_action_tv = null;
    target.search_goods_rv = null;
    target.search_history_ll = null;
    target.search_history_fl = null;
    target.search_hot_ll = null;
    target.search_hot_fl = null;
    target.search_type_ll = null;
    target.search_app_tv = null;
    target.search_app_v = null;
    target.search_all_tv = null;
    target.search_all_v = null;
    target.search_jd_tv = null;
    target.search_jd_v = null;
    target.search_pdd_tv = null;
    target.search_pdd_v = null;
    target.search_tag_sv = null;
    target.sort_all_tv = null;
    target.sort_all_v = null;
    target.sort_sales_ll = null;
    target.sort_sales_tv = null;
    target.sort_sales_v = null;
    target.sort_rate_ll = null;
    target.sort_rate_tv = null;
    target.sort_rate_v = null;
    target.sort_coupon_tv = null;
    target.sort_coupon_v = null;
    target.sort_coupon_up_iv = null;
    target.sort_coupon_down_iv = null;

    // Each listener is removed before its view is dropped, because the listener captures target
    // and the view could otherwise keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    closeGuideView.setOnClickListener(null);
    closeGuideView = null;
    guideClickView.setOnClickListener(null);
    guideClickView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    clearInputView.setOnClickListener(null);
    clearInputView = null;
    clickSpaceView.setOnClickListener(null);
    clickSpaceView = null;
    searchAppView.setOnClickListener(null);
    searchAppView = null;
    searchAllView.setOnClickListener(null);
    searchAllView = null;
    searchJdView.setOnClickListener(null);
    searchJdView = null;
    searchPddView.setOnClickListener(null);
    searchPddView = null;
    emptyClickView.setOnClickListener(null);
    emptyClickView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    sortOfAllView.setOnClickListener(null);
    sortOfAllView = null;
    sortOfSalesView.setOnClickListener(null);
    sortOfSalesView = null;
    sortOfRateView.setOnClickListener(null);
    sortOfRateView = null;
    sortOfCouponView.setOnClickListener(null);
    sortOfCouponView = null;
    changeStyleView.setOnClickListener(null);
    changeStyleView = null;

    // Set only after all the clearing above has finished, so the next unbind call stops at the
    // guard.
    this.target = null;
  }
}
