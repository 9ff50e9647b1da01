/*
 * Links MyTeamActivity's bound fields and click methods to views under a layout root. The
 * constructor looks up each required view by id and stores it in the target's field. It then
 * attaches debouncing click listeners that call levelInfo, inviteNum and inviteNum1. unbind
 * reverses all of this: it clears the fields, removes the listeners and drops the target, so a
 * second unbind throws.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;

public class MyTeamActivity_ViewBinding<T extends MyTeamActivity> implements Unbinder {
    /**
     * Set for the life of the binding and nulled by unbind. unbind uses a null value to detect
     * that bindings were already cleared.
     */
    protected T target;

    /**
     * This and the next two fields keep the views that got listeners, so unbind can detach those
     * listeners later.
     */
    private View levelInfoView;

    private View inviteNumView;

    private View numView;

    @UiThread
    public MyTeamActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for each click target: it is looked up, saved in its field, then
        // given a listener.
        View view;
        // Required lookups throw if the id is absent from the layout or the view is not of the
        // requested class. The quoted description names the field in that error.
        target.username_tv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'username_tv'", TextView.class);
        target.level_tv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'level_tv'", TextView.class);
        target.level_tips_tv = Utils.findRequiredViewAsType(source, R.id.level_tips_tv, "field 'level_tips_tv'", TextView.class);
        target.direct_num_tv = Utils.findRequiredViewAsType(source, R.id.direct_num_tv, "field 'direct_num_tv'", TextView.class);
        target.indirect_num_tv = Utils.findRequiredViewAsType(source, R.id.indirect_num_tv, "field 'indirect_num_tv'", TextView.class);
        target.today_invite_num_tv = Utils.findRequiredViewAsType(source, R.id.today_invite_num_tv, "field 'today_invite_num_tv'", TextView.class);
        target.yesterday_invite_num_tv = Utils.findRequiredViewAsType(source, R.id.yesterday_invite_num_tv, "field 'yesterday_invite_num_tv'", TextView.class);
        target.total_num_tv = Utils.findRequiredViewAsType(source, R.id.total_num_tv, "field 'total_num_tv'", TextView.class);
        target.group_leader_ll = Utils.findRequiredViewAsType(source, R.id.group_leader_ll, "field 'group_leader_ll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.level_info_tv, "method 'levelInfo'");
        levelInfoView = view;
        // The anonymous listener captures the final target, so the activity stays reachable from
        // this view until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.levelInfo();
            }
        });
        // Same steps as for level_info_tv, routed to inviteNum.
        view = Utils.findRequiredView(source, R.id.invite_num_rl, "method 'inviteNum'");
        inviteNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteNum();
            }
        });
        // num_ll is a second area wired the same way, routed to inviteNum1.
        view = Utils.findRequiredView(source, R.id.num_ll, "method 'inviteNum1'");
        numView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteNum1();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the null check and the field clearing all use one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.username_tv = null;
        target.level_tv = null;
        target.level_tips_tv = null;
        target.direct_num_tv = null;
        target.indirect_num_tv = null;
        target.today_invite_num_tv = null;
        target.yesterday_invite_num_tv = null;
        target.total_num_tv = null;
        target.group_leader_ll = null;

        // Removing each listener releases its captured target. The saved view reference is then
        // dropped as well.
        levelInfoView.setOnClickListener(null);
        levelInfoView = null;
        inviteNumView.setOnClickListener(null);
        inviteNumView = null;
        numView.setOnClickListener(null);
        numView = null;

        // Nulling target last makes any later unbind call fail the check above.
        this.target = null;
    }
}
