/*
 * Connects a JDGoodsDetailsActivity to the views of its inflated layout. The constructor looks up
 * every id under source, writes the views into the activity's fields, and installs click listeners
 * that forward to the activity's handler methods. The views that carry listeners are also kept in
 * this object so that unbind can later detach them. Construct it once after the layout is set and
 * call unbind once when the activity is torn down; a second unbind throws.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.R;

/**
 * Binds the details screen's views and its clicks in activity_goods_details. Each id is
 * required, so a layout missing one throws on bind.
 */
public class JDGoodsDetailsActivity_ViewBinding<T extends JDGoodsDetailsActivity> implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and the end of unbind clears it, and unbind
   * uses the null value to detect a repeated call.
   */
  protected T target;

  /**
   * One reference per clickable view, kept only so unbind can remove its listener. Several of
   * these views, such as back_iv1 and buy_tv, have no matching field on the activity, so this is
   * the only place they are held.
   */
  private View backView;
  private View shareView;
  private View returnTopView;
  private View back1View;
  private View moreMenuView;
  private View moreMenu1View;
  private View detailsLoadView;
  private View goodsLayoutClickView;
  private View detailsLayoutClickView;
  private View recommendLayoutClickView;
  private View goHomeView;
  private View recordView;
  private View share1View;
  private View profitExplainView;
  private View detailsView;
  private View buyNoCouponView;
  private View buyForCouponView;

  /**
   * Must run on the UI thread, and source must already hold the full layout. Every lookup is
   * required, so a missing id throws IllegalStateException naming the field or method from the
   * quoted description, and a view of the wrong class fails the type check rather than being cast.
   */
  @UiThread
  public JDGoodsDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Plain view fields are assigned first; none of them gets a listener, so unbind only needs to
    // null them.
    target.header_rl = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'header_rl'", RelativeLayout.class);
    target.tool_bar_rl = Utils.findRequiredViewAsType(source, R.id.tool_bar_rl, "field 'tool_bar_rl'", RelativeLayout.class);
    target.scroll_nsv = Utils.findRequiredViewAsType(source, R.id.scroll_nsv, "field 'scroll_nsv'", NestedScrollView.class);
    target.goods_details_vp = Utils.findRequiredViewAsType(source, R.id.goods_details_vp, "field 'goods_details_vp'", ViewPager.class);
    target.coupon_rl = Utils.findRequiredViewAsType(source, R.id.coupon_rl, "field 'coupon_rl'", RelativeLayout.class);
    target.current_count_tv = Utils.findRequiredViewAsType(source, R.id.current_count_tv, "field 'current_count_tv'", TextView.class);
    target.total_count_tv = Utils.findRequiredViewAsType(source, R.id.total_count_tv, "field 'total_count_tv'", TextView.class);
    target.end_tips_tv = Utils.findRequiredViewAsType(source, R.id.end_tips_tv, "field 'end_tips_tv'", TextView.class);
    target.end_time_tv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'end_time_tv'", TextView.class);
    target.goods_details_title = Utils.findRequiredViewAsType(source, R.id.goods_details_title, "field 'goods_details_title'", TextView.class);
    target.goods_details_price = Utils.findRequiredViewAsType(source, R.id.goods_details_price, "field 'goods_details_price'", PriceFontTextView.class);
    target.profit_rl = Utils.findRequiredViewAsType(source, R.id.profit_rl, "field 'profit_rl'", RelativeLayout.class);
    target.profit_tips_tv = Utils.findRequiredViewAsType(source, R.id.profit_tips_tv, "field 'profit_tips_tv'", TextView.class);
    target.goods_details_profit = Utils.findRequiredViewAsType(source, R.id.goods_details_profit, "field 'goods_details_profit'", TextView.class);
    target.goods_details_leader_profit = Utils.findRequiredViewAsType(source, R.id.goods_details_leader_profit, "field 'goods_details_leader_profit'", TextView.class);
    target.goods_details_tv = Utils.findRequiredViewAsType(source, R.id.goods_details_tv, "field 'goods_details_tv'", TextView.class);
    target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", TextView.class);
    target.similar_tv = Utils.findRequiredViewAsType(source, R.id.similar_tv, "field 'similar_tv'", TextView.class);
    target.details_tv = Utils.findRequiredViewAsType(source, R.id.details_tv, "field 'details_tv'", TextView.class);
    target.details_web_rl = Utils.findRequiredViewAsType(source, R.id.details_web_rl, "field 'details_web_rl'", RelativeLayout.class);
    target.recommend_rv = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'recommend_rv'", RecyclerView.class);
    target.recommend_tv = Utils.findRequiredViewAsType(source, R.id.recommend_tv, "field 'recommend_tv'", TextView.class);
    target.sale_num_ll = Utils.findRequiredViewAsType(source, R.id.sale_num_ll, "field 'sale_num_ll'", LinearLayout.class);
    target.goods_details_old_price = Utils.findRequiredViewAsType(source, R.id.goods_details_old_price, "field 'goods_details_old_price'", TextView.class);
    target.goods_details_coupon_money = Utils.findRequiredViewAsType(source, R.id.goods_details_coupon_money, "field 'goods_details_coupon_money'", TextView.class);
    target.goods_details_load_tv = Utils.findRequiredViewAsType(source, R.id.goods_details_load_tv, "field 'goods_details_load_tv'", TextView.class);
    target.image_wv = Utils.findRequiredViewAsType(source, R.id.image_wv, "field 'image_wv'", WebView.class);
    target.goods_details_sales = Utils.findRequiredViewAsType(source, R.id.goods_details_sales, "field 'goods_details_sales'", TextView.class);
    target.notice_vf = Utils.findRequiredViewAsType(source, R.id.notice_vf, "field 'notice_vf'", ViewFlipper.class);
    target.buy_tip_text_tv = Utils.findRequiredViewAsType(source, R.id.buy_tip_text_tv, "field 'buy_tip_text_tv'", TextView.class);
    target.share_amount_tv = Utils.findRequiredViewAsType(source, R.id.share_amount_tv, "field 'share_amount_tv'", TextView.class);
    target.buy_amount_tv = Utils.findRequiredViewAsType(source, R.id.buy_amount_tv, "field 'buy_amount_tv'", TextView.class);
    // shade_v, details_v, recommend_v, details_space_v, goods_v and share_v are stored as plain
    // View, so any view class is accepted for these ids.
    target.shade_v = Utils.findRequiredView(source, R.id.shade_v, "field 'shade_v'");
    target.menu_rl = Utils.findRequiredViewAsType(source, R.id.menu_rl, "field 'menu_rl'", RelativeLayout.class);
    target.goods_details_buy = Utils.findRequiredViewAsType(source, R.id.goods_details_buy, "field 'goods_details_buy'", LinearLayout.class);
    target.goods_details_share = Utils.findRequiredViewAsType(source, R.id.goods_details_share, "field 'goods_details_share'", LinearLayout.class);
    target.details_v = Utils.findRequiredView(source, R.id.details_v, "field 'details_v'");
    target.recommend_v = Utils.findRequiredView(source, R.id.recommend_v, "field 'recommend_v'");
    target.space_iv = Utils.findRequiredViewAsType(source, R.id.space_iv, "field 'space_iv'", ImageView.class);
    target.details_space_v = Utils.findRequiredView(source, R.id.details_space_v, "field 'details_space_v'");
    target.goods_tv = Utils.findRequiredViewAsType(source, R.id.goods_tv, "field 'goods_tv'", TextView.class);
    target.goods_v = Utils.findRequiredView(source, R.id.goods_v, "field 'goods_v'");
    target.share_v = Utils.findRequiredView(source, R.id.share_v, "field 'share_v'");
    // Reused for each clickable id below. The view is found once, optionally cast into an activity
    // field, saved in its private field for unbind, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back'");
    target.back_iv = Utils.castView(view, R.id.back_iv, "field 'back_iv'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // runs its posted re-enable, so a burst of taps calls back once. The listener captures the
    // constructor's final target, not this.target, so it keeps reaching the activity after
    // this.target is cleared; that is why unbind must also detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'share_tv' and method 'share'");
    target.share_tv = Utils.castView(view, R.id.share_tv, "field 'share_tv'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_top_iv, "field 'return_top_iv' and method 'returnTop'");
    target.return_top_iv = Utils.castView(view, R.id.return_top_iv, "field 'return_top_iv'", ImageView.class);
    returnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnTop();
      }
    });
    // back_iv1 is looked up only for its click and routes to back1, a different handler from
    // back_iv's back. Its description names only the method because no field receives the view.
    view = Utils.findRequiredView(source, R.id.back_iv1, "method 'back1'");
    back1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back1();
      }
    });
    // more_iv and more_iv1 are separate views with separate handlers, moreMenu and moreMenu1. The
    // same pairing holds for share_tv with share and share_ll1 with share1.
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'more_iv' and method 'moreMenu'");
    target.more_iv = Utils.castView(view, R.id.more_iv, "field 'more_iv'", ImageView.class);
    moreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv1, "method 'moreMenu1'");
    moreMenu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreMenu1();
      }
    });
    // details_load_rl and details_load_tv are separate targets: the first calls detailsLoad and
    // the second calls details. goods_details_load_tv is yet another id, bound above as a plain
    // field without a listener.
    view = Utils.findRequiredView(source, R.id.details_load_rl, "method 'detailsLoad'");
    detailsLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detailsLoad();
      }
    });
    // goods_ll, details_ll and recommend_ll each get their own handler. goods_tv, goods_v,
    // details_tv, details_v, recommend_tv and recommend_v are bound above without listeners, so
    // taps on them do nothing here.
    view = Utils.findRequiredView(source, R.id.goods_ll, "method 'goodsLayoutClick'");
    goodsLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.details_ll, "method 'detailsLayoutClick'");
    detailsLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detailsLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_ll, "method 'recommendLayoutClick'");
    recommendLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recommendLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_ll, "method 'goHome'");
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_ll, "method 'record'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ll1, "method 'share1'");
    share1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share1();
      }
    });
    // The id is level_explain_rl while the handler is profitExplain, so the two names do not match
    // when tracing from the layout.
    view = Utils.findRequiredView(source, R.id.level_explain_rl, "method 'profitExplain'");
    profitExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profitExplain();
      }
    });
    view = Utils.findRequiredView(source, R.id.details_load_tv, "method 'details'");
    detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.details();
      }
    });
    // no_coupon_buy_tv is both a field and a click target, so the activity holds a reference to it
    // as well as receiving its taps in buyNoCoupon. buy_tv below gets only the click.
    view = Utils.findRequiredView(source, R.id.no_coupon_buy_tv, "field 'no_coupon_buy_tv' and method 'buyNoCoupon'");
    target.no_coupon_buy_tv = Utils.castView(view, R.id.no_coupon_buy_tv, "field 'no_coupon_buy_tv'", TextView.class);
    buyNoCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNoCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_tv, "method 'buyForCoupon'");
    buyForCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyForCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and all the field writes use one value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor writes is set back to null here, including the five that are
    // also click targets: return_top_iv, back_iv, more_iv, share_tv and no_coupon_buy_tv. A field
    // added to the constructor needs a matching line here.
    target.header_rl = null;
    target.tool_bar_rl = null;
    target.scroll_nsv = null;
    target.goods_details_vp = null;
    target.coupon_rl = null;
    target.current_count_tv = null;
    target.total_count_tv = null;
    target.end_tips_tv = null;
    target.end_time_tv = null;
    target.goods_details_title = null;
    target.goods_details_price = null;
    target.profit_rl = null;
    target.profit_tips_tv = null;
    target.goods_details_profit = null;
    target.goods_details_leader_profit = null;
    target.goods_details_tv = null;
    target.intro_tv = null;
    target.similar_tv = null;
    target.details_tv = null;
    target.details_web_rl = null;
    target.recommend_rv = null;
    target.recommend_tv = null;
    target.sale_num_ll = null;
    target.return_top_iv = null;
    target.goods_details_old_price = null;
    target.goods_details_coupon_money = null;
    target.goods_details_load_tv = null;
    target.image_wv = null;
    target.goods_details_sales = null;
    target.back_iv = null;
    target.more_iv = null;
    target.notice_vf = null;
    target.buy_tip_text_tv = null;
    target.share_amount_tv = null;
    target.buy_amount_tv = null;
    target.shade_v = null;
    target.menu_rl = null;
    target.goods_details_buy = null;
    target.goods_details_share = null;
    target.details_v = null;
    target.recommend_v = null;
    target.space_iv = null;
    target.details_space_v = null;
    target.goods_tv = null;
    target.goods_v = null;
    target.share_v = null;
    target.share_tv = null;
    target.no_coupon_buy_tv = null;

    // Each listener holds the activity through the captured target, so it is removed from its view
    // before the view reference is dropped. Otherwise a view that outlives the activity would keep
    // the activity reachable, and a late tap could still run its handlers.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    returnTopView.setOnClickListener(null);
    returnTopView = null;
    back1View.setOnClickListener(null);
    back1View = null;
    moreMenuView.setOnClickListener(null);
    moreMenuView = null;
    moreMenu1View.setOnClickListener(null);
    moreMenu1View = null;
    detailsLoadView.setOnClickListener(null);
    detailsLoadView = null;
    goodsLayoutClickView.setOnClickListener(null);
    goodsLayoutClickView = null;
    detailsLayoutClickView.setOnClickListener(null);
    detailsLayoutClickView = null;
    recommendLayoutClickView.setOnClickListener(null);
    recommendLayoutClickView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    share1View.setOnClickListener(null);
    share1View = null;
    profitExplainView.setOnClickListener(null);
    profitExplainView = null;
    detailsView.setOnClickListener(null);
    detailsView = null;
    buyNoCouponView.setOnClickListener(null);
    buyNoCouponView = null;
    buyForCouponView.setOnClickListener(null);
    buyForCouponView = null;

    // Clearing target last arms the check above, so a second unbind throws with "Bindings already
    // cleared."
    this.target = null;
  }
}
