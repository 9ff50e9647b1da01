/*
 * Binds TaoBaoShareQrActivity's RecyclerView and QR ImageView from a layout. It attaches no click
 * listeners, and unbind clears both fields once.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;

public class TaoBaoShareQrActivity_ViewBinding<T extends TaoBaoShareQrActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TaoBaoShareQrActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.platform_rv = Utils.findRequiredViewAsType(source, R.id.platform_rv, "field 'platform_rv'", RecyclerView.class);
    target.qr_iv = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'qr_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.platform_rv = null;
    target.qr_iv = null;

    this.target = null;
  }
}
