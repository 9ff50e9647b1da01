/*
 * Connects a search fragment to its layout with ButterKnife: the constructor looks up every widget
 * by resource id, stores it in the fragment's fields, and attaches click listeners that forward
 * taps to the fragment's search, clear, history and sort methods. The fragment's fields and these
 * listeners stay valid until unbind() runs, which nulls all of them and detaches the listeners.
 * Calls must follow the order construct once, then unbind once, since a second unbind throws.
 */
package com.lorvovex.youhui.fragment;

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

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.ui.widget.FlowLayout;

/**
 * The type parameter lets a subclass of SearchFragment reuse this binder while its fields keep the
 * subclass type.
 */
public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
    /**
     * Non-null only between construction and unbind(); unbind() uses a null value to detect that
     * bindings were already cleared.
     */
    protected T target;

    /**
     * These ten views are kept only so unbind() can remove their click listeners; the fragment
     * holds no field for them.
     */
    private View searchView;
    private View clearInputView;
    private View clickSpaceView;
    private View searchAppView;
    private View searchAllView;
    private View clearHistoryView;
    private View sortOfAllView;
    private View sortOfSalesView;
    private View sortOfTimeView;
    private View sortOfCouponView;

    @UiThread
    public SearchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted description only appears in the exception message, naming the field whose
        // view could not be found.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.search_hot_fl = Utils.findRequiredViewAsType(source, R.id.search_hot_fl, "field 'search_hot_fl'", FlowLayout.class);
        target.search_history_fl = Utils.findRequiredViewAsType(source, R.id.search_history_fl, "field 'search_history_fl'", FlowLayout.class);
        target.search_hot_ll = Utils.findRequiredViewAsType(source, R.id.search_hot_ll, "field 'search_hot_ll'", LinearLayout.class);
        target.search_history_ll = Utils.findRequiredViewAsType(source, R.id.search_history_ll, "field 'search_history_ll'", LinearLayout.class);
        target.search_tag_sv = Utils.findRequiredViewAsType(source, R.id.search_tag_sv, "field 'search_tag_sv'", ScrollView.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        // The layout id here is goods_rv, not search_goods_rv, so renaming either the id or the
        // field must keep this pairing.
        target.search_goods_rv = Utils.findRequiredViewAsType(source, R.id.goods_rv, "field 'search_goods_rv'", RecyclerView.class);
        target.search_goods_rl = Utils.findRequiredViewAsType(source, R.id.search_goods_rl, "field 'search_goods_rl'", RelativeLayout.class);
        target.search_empty_tv = Utils.findRequiredViewAsType(source, R.id.search_empty_tv, "field 'search_empty_tv'", TextView.class);
        // findRequiredView returns a plain View with no cast, so any widget class in the layout is
        // accepted for these marker views.
        target.search_app_v = Utils.findRequiredView(source, R.id.search_app_v, "field 'search_app_v'");
        target.search_all_v = Utils.findRequiredView(source, R.id.search_all_v, "field 'search_all_v'");
        target.sort_all_tv = Utils.findRequiredViewAsType(source, R.id.sort_all_tv, "field 'sort_all_tv'", TextView.class);
        target.sort_sales_tv = Utils.findRequiredViewAsType(source, R.id.sort_sales_tv, "field 'sort_sales_tv'", TextView.class);
        target.sort_time_tv = Utils.findRequiredViewAsType(source, R.id.sort_time_tv, "field 'sort_time_tv'", TextView.class);
        target.sort_coupon_tv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_tv, "field 'sort_coupon_tv'", TextView.class);
        target.sort_all_v = Utils.findRequiredView(source, R.id.sort_all_v, "field 'sort_all_v'");
        target.sort_sales_v = Utils.findRequiredView(source, R.id.sort_sales_v, "field 'sort_sales_v'");
        target.sort_time_v = Utils.findRequiredView(source, R.id.sort_time_v, "field 'sort_time_v'");
        target.sort_coupon_v = Utils.findRequiredView(source, R.id.sort_coupon_v, "field 'sort_coupon_v'");
        target.sort_coupon_up_iv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_up_iv, "field 'sort_coupon_up_iv'", ImageView.class);
        target.sort_coupon_down_iv = Utils.findRequiredViewAsType(source, R.id.sort_coupon_down_iv, "field 'sort_coupon_down_iv'", ImageView.class);
        searchView = Utils.findRequiredView(source, R.id.search_tv, "method 'search'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled and its reset posted, so a double tap triggers search() once.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.search();
            }
        });
        clearInputView = Utils.findRequiredView(source, R.id.search_clear_iv, "method 'clearInput'");
        clearInputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clearInput();
            }
        });
        // The listener sits on the root layout, so clickSpace() receives only taps that no child
        // view with its own click handling has already consumed.
        clickSpaceView = Utils.findRequiredView(source, R.id.root_ll, "method 'clickSpace'");
        clickSpaceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSpace();
            }
        });
        searchAppView = Utils.findRequiredView(source, R.id.search_app_ll, "method 'searchApp'");
        searchAppView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.searchApp();
            }
        });
        searchAllView = Utils.findRequiredView(source, R.id.search_all_ll, "method 'searchAll'");
        searchAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.searchAll();
            }
        });
        clearHistoryView = Utils.findRequiredView(source, R.id.search_clear_ll, "method 'clearHistory'");
        clearHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clearHistory();
            }
        });
        sortOfAllView = Utils.findRequiredView(source, R.id.sort_all_ll, "method 'sortOfAll'");
        sortOfAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sortOfAll();
            }
        });
        sortOfSalesView = Utils.findRequiredView(source, R.id.sort_sales_ll, "method 'sortOfSales'");
        sortOfSalesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sortOfSales();
            }
        });
        sortOfTimeView = Utils.findRequiredView(source, R.id.sort_time_ll, "method 'sortOfTime'");
        sortOfTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sortOfTime();
            }
        });
        sortOfCouponView = Utils.findRequiredView(source, R.id.sort_coupon_ll, "method 'sortOfCoupon'");
        sortOfCouponView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sortOfCoupon();
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second call: target is nulled at the end, so repeating unbind() fails
        // here rather than on the null listener views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields stops it from holding the old view hierarchy once its view
        // is destroyed; code in the fragment must check these for null after this point.
        target.toolbar = null;
        target.search_hot_fl = null;
        target.search_history_fl = null;
        target.search_hot_ll = null;
        target.search_history_ll = null;
        target.search_tag_sv = null;
        target.search_et = null;
        target.search_goods_rv = null;
        target.search_goods_rl = null;
        target.search_empty_tv = null;
        target.search_app_v = null;
        target.search_all_v = null;
        target.sort_all_tv = null;
        target.sort_sales_tv = null;
        target.sort_time_tv = null;
        target.sort_coupon_tv = null;
        target.sort_all_v = null;
        target.sort_sales_v = null;
        target.sort_time_v = null;
        target.sort_coupon_v = null;
        target.sort_coupon_up_iv = null;
        target.sort_coupon_down_iv = null;

        // Each listener is an anonymous class that captures target, so it is removed before the
        // field is cleared; otherwise a view that is still alive would keep the fragment reachable
        // and could still call into it.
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
        clearHistoryView.setOnClickListener(null);
        clearHistoryView = null;
        sortOfAllView.setOnClickListener(null);
        sortOfAllView = null;
        sortOfSalesView.setOnClickListener(null);
        sortOfSalesView = null;
        sortOfTimeView.setOnClickListener(null);
        sortOfTimeView = null;
        sortOfCouponView.setOnClickListener(null);
        sortOfCouponView = null;

        // Cleared last, so if an earlier step throws, target stays set and the failure is not
        // hidden behind the already-cleared message.
        this.target = null;
    }
}
