/*
 * Fills the fragment's refresh-layout and list fields from the inflated view by id, and on unbind
 * sets them and the stored fragment back to null.
 */
package com.lorvovex.youhui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class MomentsFragment_ViewBinding<T extends MomentsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MomentsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.refresh_srl = Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'refresh_srl'", SmartRefreshLayout.class);
    target.moments_rv = Utils.findRequiredViewAsType(source, R.id.moments_rv, "field 'moments_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_srl = null;
    target.moments_rv = null;

    this.target = null;
  }
}
