/*
 * Connects RankingFragment's four view fields to views looked up by id in the given root view, and
 * clears them again in unbind. The constructor fills each field with findRequiredViewAsType, which
 * fails if a view is missing or has another type. unbind sets the same four fields and the stored
 * target to null, so a second call throws.
 */
package com.lorvovex.youhui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class RankingFragment_ViewBinding<T extends RankingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RankingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refresh_srl = Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'refresh_srl'", SmartRefreshLayout.class);
    target.goods_rv = Utils.findRequiredViewAsType(source, R.id.goods_rv, "field 'goods_rv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cut_down_tv = Utils.findRequiredViewAsType(source, R.id.cut_down_tv, "field 'cut_down_tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_srl = null;
    target.goods_rv = null;
    target.toolbar = null;
    target.cut_down_tv = null;

    this.target = null;
  }
}
