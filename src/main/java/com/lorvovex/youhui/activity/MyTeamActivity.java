/*
 * Shows the signed-in user's team summary: name, level and level hint come from cached user info,
 * and the invite counts come from a server request. init binds the views, sets the toolbar title
 * and sends a user with no token to the login screen. Otherwise it fills the header and calls
 * loadTeamInfo, whose callback passes the parsed response to handleStats. The level-info link
 * opens a web page for the user's level, and two other areas both open the member list.
 */
package com.lorvovex.youhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.Analytics;
import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.InviteStats;
import com.lorvovex.youhui.model.UserInfo;

import java.lang.reflect.Type;

public class MyTeamActivity extends BaseActivity {
    @BindView(R.id.username_tv)
    TextView username_tv;
    @BindView(R.id.level_tv)
    TextView level_tv;
    @BindView(R.id.level_tips_tv)
    TextView level_tips_tv;
    @BindView(R.id.direct_num_tv)
    TextView direct_num_tv;
    @BindView(R.id.indirect_num_tv)
    TextView indirect_num_tv;
    @BindView(R.id.today_invite_num_tv)
    TextView today_invite_num_tv;
    @BindView(R.id.yesterday_invite_num_tv)
    TextView yesterday_invite_num_tv;
    @BindView(R.id.total_num_tv)
    TextView total_num_tv;
    @BindView(R.id.group_leader_ll)
    LinearLayout group_leader_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        init();
    }


    /**
     * ButterKnife.bind must run first, because every later step reads the bound view fields.
     */
    private void init() {
        ButterKnife.bind(this);
        onCreateToolbar(getString(R.string.myTeam));

        // With no token, the login screen is started with a "team" type extra and this screen
        // finishes. The early return means no cached user info is read and no request is sent.
        if (TextUtils.isEmpty(getToken())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", "team");
            startActivity(intent);
            finish();
            return;
        }

        UserInfo userInfo = AppPrefs.getUserInfo();
        username_tv.setText(userInfo.getNickname());
        level_tv.setText(userInfo.getLevel_name());
        level_tips_tv.setText(userInfo.getInvite_more_tip());

        // The group-leader block is visible only when the level string equals "5". Any other
        // value, null included, hides it, because the literal is the receiver of equals.
        group_leader_ll.setVisibility("5".equals(userInfo.getLevel()) ? View.VISIBLE : View.GONE);

        loadTeamInfo();
    }

    @OnClick(R.id.level_info_tv)
    public void levelInfo() {
        Analytics.trackEvent(this, "user_upgrade");
        Intent intent = new Intent(this, WebViewActivity.class);
        // The user's current level is appended to the query string, and showShare asks the web
        // screen to offer sharing.
        intent.putExtra("url", "http://api.shop.example/Touch/upgrade?level=" + AppPrefs.getUserInfo().getLevel());
        intent.putExtra("showShare", true);
        startActivity(intent);
    }

    @OnClick(R.id.invite_num_rl)
    public void inviteNum() {
        // This and inviteNum1 open the same member-list screen from two different tap areas.
        openActivity(MyTeamMemberActivity.class);
    }

    @OnClick(R.id.num_ll)
    public void inviteNum1() {
        openActivity(MyTeamMemberActivity.class);
    }

    private void loadTeamInfo() {
        // The TypeToken keeps the full generic type, so the response is parsed as
        // ApiResponse<InviteStats>. The unchecked cast in onSuccess relies on this type.
        Type type = new TypeToken<ApiResponse<InviteStats>>() {
        }.getType();
        ResponseCallback teamCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleStats((ApiResponse<InviteStats>) result);
            }

            @Override
            public void onError(String msg, Throwable t) {

            }
        };
        getApiRetrofit(teamCallback, type).getTeamDetail(getToken());
    }

    /**
     * getData() is read once per field, and its five counts go into the five count views in turn.
     */
    public void handleStats(ApiResponse<InviteStats> result) {
        direct_num_tv.setText(result.getData().getInvite_a_num());
        indirect_num_tv.setText(result.getData().getInvite_b_num());
        today_invite_num_tv.setText(result.getData().getToday_invite_num());
        yesterday_invite_num_tv.setText(result.getData().getYesterday_invite_num());
        total_num_tv.setText(result.getData().getTotal_team_members());
    }
}
