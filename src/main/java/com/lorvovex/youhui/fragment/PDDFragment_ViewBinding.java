/*
 * Binds the fragment's four annotated views: the constructor looks up each required view by id and
 * casts it to the field's type. unbind clears the fields and the target.
 */
package com.lorvovex.youhui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class PDDFragment_ViewBinding<T extends PDDFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PDDFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refresh_srl = Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'refresh_srl'", SmartRefreshLayout.class);
    target.list_rv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'list_rv'", RecyclerView.class);
    target.share_platform_rv = Utils.findRequiredViewAsType(source, R.id.share_platform_rv, "field 'share_platform_rv'", RecyclerView.class);
    target.share_ll = Utils.findRequiredViewAsType(source, R.id.share_ll, "field 'share_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_srl = null;
    target.list_rv = null;
    target.share_platform_rv = null;
    target.share_ll = null;

    this.target = null;
  }
}
