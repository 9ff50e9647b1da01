/*
 * Wires ActiveGoodActivity to its layout in ButterKnife's binding form: it casts the refresh
 * layout and the list into the activity's fields and makes the back view call back(). Unbind
 * clears those fields, detaches the back listener, drops the target, and throws if called again.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class ActiveGoodActivity_ViewBinding<T extends ActiveGoodActivity> implements Unbinder {
    protected T target;
    private View backView;

    @UiThread
    public ActiveGoodActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type fails at bind time.
        target.refresh_srl = (SmartRefreshLayout) Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'refresh_srl'", SmartRefreshLayout.class);
        target.active_rv = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.active_rv, "field 'active_rv'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.refresh_srl = null;
        target.active_rv = null;

        // Removing the listener stops the back view from holding a reference to the activity.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
