/*
 * Links MyTeamMemberActivity's bound fields and six click methods to views under a layout root.
 * For team_filter_rl and empty_action_tv, one lookup serves both the field and the listener: the
 * view is found once, cast to its field type and given a listener. unbind nulls every field,
 * detaches every listener and drops the target, so calling it twice throws.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.R;

public class MyTeamMemberActivity_ViewBinding<T extends MyTeamMemberActivity> implements Unbinder {
    protected T target;

    /**
     * This and the next five fields keep each view that got a listener, so unbind can detach the
     * listeners even from views with no matching field.
     */
    private View filterSpaceView;

    private View emptyActionView;

    private View backView;

    private View directView;

    private View redirectView;

    private View filterView;

    @UiThread
    public MyTeamMemberActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.refresh_sr = Utils.findRequiredViewAsType(source, R.id.refresh_sr, "field 'refresh_sr'", SmartRefreshLayout.class);
        target.team_direct_tv = Utils.findRequiredViewAsType(source, R.id.team_direct_tv, "field 'team_direct_tv'", TextView.class);
        // team_direct_v is declared as a plain View, so it needs no cast.
        target.team_direct_v = Utils.findRequiredView(source, R.id.team_direct_v, "field 'team_direct_v'");
        target.team_redirect_tv = Utils.findRequiredViewAsType(source, R.id.team_redirect_tv, "field 'team_redirect_tv'", TextView.class);
        target.team_redirect_v = Utils.findRequiredView(source, R.id.team_redirect_v, "field 'team_redirect_v'");
        target.team_rv = Utils.findRequiredViewAsType(source, R.id.team_rv, "field 'team_rv'", RecyclerView.class);
        target.team_filter_rv = Utils.findRequiredViewAsType(source, R.id.team_filter_rv, "field 'team_filter_rv'", RecyclerView.class);
        // The description names both the field and the method, so a missing-view error points at
        // both uses.
        view = Utils.findRequiredView(source, R.id.team_filter_rl, "field 'team_filter_rl' and method 'filterSpaceClick'");
        // castView throws if the view found above is not a RelativeLayout.
        target.team_filter_rl = Utils.castView(view, R.id.team_filter_rl, "field 'team_filter_rl'", RelativeLayout.class);
        filterSpaceView = view;
        // Tapping the overlay itself calls filterSpaceClick, which hides it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterSpaceClick();
            }
        });
        target.select_level_tv = Utils.findRequiredViewAsType(source, R.id.select_level_tv, "field 'select_level_tv'", TextView.class);
        target.empty_iv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'empty_iv'", ImageView.class);
        target.empty_tip_tv = Utils.findRequiredViewAsType(source, R.id.empty_tip_tv, "field 'empty_tip_tv'", TextView.class);
        // The empty-action button is both a field, whose text is set in init, and a click target.
        view = Utils.findRequiredView(source, R.id.empty_action_tv, "field 'empty_action_tv' and method 'emptyAction'");
        target.empty_action_tv = Utils.castView(view, R.id.empty_action_tv, "field 'empty_action_tv'", TextView.class);
        emptyActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emptyAction();
            }
        });
        target.empty_ll = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'empty_ll'", LinearLayout.class);
        // back_iv, team_direct_ll, team_redirect_ll and team_filter_ll are click targets only,
        // with no field on the activity.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.team_direct_ll, "method 'directClick'");
        directView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.directClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.team_redirect_ll, "method 'redirectClick'");
        redirectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.redirectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.team_filter_ll, "method 'filterClick'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the null check and the field clearing on one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refresh_sr = null;
        target.team_direct_tv = null;
        target.team_direct_v = null;
        target.team_redirect_tv = null;
        target.team_redirect_v = null;
        target.team_rv = null;
        target.team_filter_rv = null;
        // The field is cleared here, but filterSpaceView still holds the same view until its
        // listener is removed below.
        target.team_filter_rl = null;
        target.select_level_tv = null;
        target.empty_iv = null;
        target.empty_tip_tv = null;
        target.empty_action_tv = null;
        target.empty_ll = null;

        // Removing each listener releases the target captured by the anonymous listener.
        filterSpaceView.setOnClickListener(null);
        filterSpaceView = null;
        emptyActionView.setOnClickListener(null);
        emptyActionView = null;
        backView.setOnClickListener(null);
        backView = null;
        directView.setOnClickListener(null);
        directView = null;
        redirectView.setOnClickListener(null);
        redirectView = null;
        filterView.setOnClickListener(null);
        filterView = null;

        // Nulling target last makes a repeated unbind fail the check at the top.
        this.target = null;
    }
}
