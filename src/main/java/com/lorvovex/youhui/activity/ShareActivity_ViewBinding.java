/*
 * Wires ShareActivity's six bound views to their ids in the given root view and sends clicks on
 * profit_rl to profitExplain; unbind reverses this.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  private View profitRl;

  @UiThread
  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, naming the field
    // in the message.
    target.profit_tv = Utils.findRequiredViewAsType(source, R.id.profit_tv, "field 'profit_tv'", TextView.class);
    target.share_content_et = Utils.findRequiredViewAsType(source, R.id.share_content_et, "field 'share_content_et'", EditText.class);
    target.image_rv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'image_rv'", RecyclerView.class);
    target.preview_iv = Utils.findRequiredViewAsType(source, R.id.preview_iv, "field 'preview_iv'", ImageView.class);
    target.share_platform_rv = Utils.findRequiredViewAsType(source, R.id.share_platform_rv, "field 'share_platform_rv'", RecyclerView.class);
    target.select_count_tv = Utils.findRequiredViewAsType(source, R.id.select_count_tv, "field 'select_count_tv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profit_rl, "method 'profitExplain'");
    // Kept so that unbind can remove the listener.
    profitRl = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap opens
    // one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profitExplain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profit_tv = null;
    target.share_content_et = null;
    target.image_rv = null;
    target.preview_iv = null;
    target.share_platform_rv = null;
    target.select_count_tv = null;

    // Removing the listener drops the click handler's reference to the activity.
    profitRl.setOnClickListener(null);
    profitRl = null;

    this.target = null;
  }
}
