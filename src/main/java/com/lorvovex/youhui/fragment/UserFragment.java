/*
 * Switches between a login prompt and the user's details depending on whether a token is stored.
 * refresh shows the cached user at once, then fetches the user index, saves it and shows it again.
 * It runs when the view is built and on every "login_success" or "user_exit" local broadcast. Each
 * entry row opens its screen through the host's openActivity.
 */
package com.lorvovex.youhui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.AboutActivity;
import com.lorvovex.youhui.activity.GeneralizeProfitActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.activity.MyTeamActivity;
import com.lorvovex.youhui.activity.SettingActivity;
import com.lorvovex.youhui.activity.ShareAppActivity;
import com.lorvovex.youhui.activity.TaoBaoShareActivity;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.UserInfo;

/**
 * The user centre: the login while signed out; the user's figures and screens while signed in.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    private View userInfoLayout;
    private View loginView;
    private TextView nameText;
    private TextView levelText;
    private TextView inviteCodeText;
    private TextView balanceText;
    private TextView commissionText;
    /**
     * Updates the view on login or logout without needing the fragment to be recreated.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        userInfoLayout = view.findViewById(R.id.user_info_ll);
        loginView = view.findViewById(R.id.user_login_tv);
        nameText = view.findViewById(R.id.user_name_tv);
        levelText = view.findViewById(R.id.user_level_tv);
        inviteCodeText = view.findViewById(R.id.user_invite_code_tv);
        balanceText = view.findViewById(R.id.user_balance_tv);
        commissionText = view.findViewById(R.id.user_commission_tv);
        // Every id here must exist in frag_user, since each one is looked up and given this
        // fragment as click listener.
        int[] entries = {R.id.user_login_tv, R.id.user_team_tv, R.id.user_profit_tv, R.id.user_invite_tv,
                R.id.user_red_packet_tv, R.id.user_setting_tv, R.id.user_about_tv};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("user_exit");
        // Registered while the view is built and removed in onDestroy, so broadcasts reach refresh
        // for as long as the fragment lives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Public so the host can call it as well; it returns early when the view is not built yet.
     */
    public void refresh() {
        if (userInfoLayout == null) {
            return;
        }
        // With no token the cached user is not shown and no request is made.
        if (TextUtils.isEmpty(getToken())) {
            userInfoLayout.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
            return;
        }
        // The cached user appears first so the screen is filled while the request runs;
        // getCurrentUserInfo is never null, but fields may be empty.
        showUser(getCurrentUserInfo());
        baseActivity.getApiRetrofit(new ResponseCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                // Saved before display so later reads of AppPrefs.getUserInfo see the fresh data.
                AppPrefs.saveUserInfo(response.getData());
                showUser(response.getData());
            }

            @Override
            public void onError(String status, Throwable error) {
                baseActivity.showToastShort(error.getMessage());
            }
        }, new TypeToken<ApiResponse<UserInfo>>() {
        }.getType()).getUserIndex(getToken());
    }

    private void showUser(UserInfo user) {
        loginView.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);
        nameText.setText(user.getNickname());
        levelText.setText(user.getLevel_name());
        // Each value is prefixed with a fixed label; the two commission figures share one line.
        inviteCodeText.setText("邀请码：" + user.getInvite_code());
        balanceText.setText("余额：" + user.getAccount_balance());
        commissionText.setText("今日预估：" + user.getToday_paid_commission() + "  本月预估：" + user.getCurrent_month_paid_commission());
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.user_team_tv:
                target = MyTeamActivity.class;
                break;
            case R.id.user_profit_tv:
                target = GeneralizeProfitActivity.class;
                break;
            case R.id.user_invite_tv:
                target = ShareAppActivity.class;
                break;
            case R.id.user_red_packet_tv:
                target = TaoBaoShareActivity.class;
                break;
            case R.id.user_setting_tv:
                target = SettingActivity.class;
                break;
            case R.id.user_about_tv:
                target = AboutActivity.class;
                break;
            // The login view is the only wired id without a case of its own, so it lands here.
            default:
                target = LoginActivity.class;
                break;
        }
        baseActivity.openActivity(target);
    }
}
