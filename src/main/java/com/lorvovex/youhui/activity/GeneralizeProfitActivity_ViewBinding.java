/*
 * Connects the profit screen's layout to a GeneralizeProfitActivity: the constructor looks up four
 * views and stores them in the activity's fields, then attaches click handlers to five more views
 * that call the activity's back, wordMeans, withdraw, incomeRecord and withdrawRecord methods. The
 * constructor must run before unbind(), and unbind() works only once, because it clears the
 * fields, detaches the five listeners and drops the target.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;

public class GeneralizeProfitActivity_ViewBinding<T extends GeneralizeProfitActivity> implements Unbinder {
  /**
   * Kept so unbind() can clear the activity's fields; it is set to null at the end of unbind(),
   * which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each clickable view is kept only so unbind() can detach its listener; the activity has no
   * field for it.
   */
  private View backView;

  private View wordMeansView;

  private View withdrawView;

  private View incomeRecordView;

  private View withdrawRecordView;

  @UiThread
  public GeneralizeProfitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field if source has no view with this id or the view
    // is of another type, so a layout change shows up when the screen opens.
    target.total_profit_tv = Utils.findRequiredViewAsType(source, R.id.total_profit_tv, "field 'total_profit_tv'", TextView.class);
    target.profit_balance_tv = Utils.findRequiredViewAsType(source, R.id.profit_balance_tv, "field 'profit_balance_tv'", PriceFontTextView.class);
    target.profit_select_rv = Utils.findRequiredViewAsType(source, R.id.profit_select_rv, "field 'profit_select_rv'", RecyclerView.class);
    target.profit_data_rv = Utils.findRequiredViewAsType(source, R.id.profit_data_rv, "field 'profit_data_rv'", RecyclerView.class);
    // Only the handler method is bound for this view, so findRequiredView is used with no type
    // check and no field is set.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    // The debouncing listener ignores a second click that comes before the main thread's next
    // turn, so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.word_means_tv, "method 'wordMeans'");
    wordMeansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wordMeans();
      }
    });
    view = Utils.findRequiredView(source, R.id.profit_withdraw_tv, "method 'withdraw'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.profit_income_record_tv, "method 'incomeRecord'");
    incomeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incomeRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.profit_withdraw_record_tv, "method 'withdrawRecord'");
    withdrawRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.total_profit_tv = null;
    target.profit_balance_tv = null;
    target.profit_select_rv = null;
    target.profit_data_rv = null;

    // Each listener is removed before its reference is dropped, so these views can no longer call
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    wordMeansView.setOnClickListener(null);
    wordMeansView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    incomeRecordView.setOnClickListener(null);
    incomeRecordView = null;
    withdrawRecordView.setOnClickListener(null);
    withdrawRecordView = null;

    this.target = null;
  }
}
