/*
 * Wires an ActiveNineActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's field, and attaches click handlers that call back() and choiceClick();
 * unbind() reverses all of it. The binding keeps the two clicked views itself so it can detach
 * their listeners later. It must be unbound at most once, since a second call finds target null
 * and throws.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

/**
 * Binds the list, the pinned category bar and the two clicks. Each id is required, so a layout
 * missing one throws on bind.
 */
public class ActiveNineActivity_ViewBinding<T extends ActiveNineActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View backView;
  private View choiceClickView;

  @UiThread
  public ActiveNineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.refresh_srl = Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'refresh_srl'", SmartRefreshLayout.class);
    target.active_rv = Utils.findRequiredViewAsType(source, R.id.active_rv, "field 'active_rv'", RecyclerView.class);
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", RelativeLayout.class);
    // Field and id names differ here (home_category_rl1 binds R.id.home_category_rl); the quoted
    // string is used only in the error message.
    target.home_category_rl1 = Utils.findRequiredViewAsType(source, R.id.home_category_rl, "field 'home_category_rl1'", RelativeLayout.class);
    target.category_rv1 = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'category_rv1'", RecyclerView.class);
    target.choice_tv1 = Utils.findRequiredViewAsType(source, R.id.choice_tv, "field 'choice_tv1'", TextView.class);
    target.choice_v1 = Utils.findRequiredView(source, R.id.choice_v, "field 'choice_v1'");
    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    // Debounced, so a quick double tap calls back() once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_rl, "field 'choice_rl1' and method 'choiceClick'");
    // choice_rl is both a field and a click target: it is looked up once and then cast, so a view
    // of another type throws with the field's name.
    target.choice_rl1 = Utils.castView(view, R.id.choice_rl, "field 'choice_rl1'", RelativeLayout.class);
    choiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_srl = null;
    target.active_rv = null;
    target.title_rl = null;
    target.home_category_rl1 = null;
    target.category_rv1 = null;
    target.choice_rl1 = null;
    target.choice_tv1 = null;
    target.choice_v1 = null;

    backView.setOnClickListener(null);
    backView = null;
    choiceClickView.setOnClickListener(null);
    choiceClickView = null;

    this.target = null;
  }
}
