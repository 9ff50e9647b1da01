/*
 * Shows a paged list of team members. Two tabs select the invite type ("son" or "other"), and a
 * level-filter overlay, pull-to-refresh, load-more and an empty-state view surround the list.
 * Every tab change, filter choice or refresh calls resetPaging and then loadMembers. loadMembers
 * sends inviteType, levelFilter and the current page, and advances pageNumber right away.
 * handleMembers replaces the list when the first page arrives, appends later pages, and sets
 * hasNext from the page size. hasNext and isLoading gate extra loads from the refresh layout and
 * from MemberHandler, whose handler object is given to the member adapter.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.Analytics;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.LevelFilterAdapter;
import com.lorvovex.youhui.adapter.TeamMemberAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.TeamMember;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyTeamMemberActivity extends BaseActivity {
    @BindView(R.id.refresh_sr)
    SmartRefreshLayout refresh_sr;

    @BindView(R.id.team_direct_tv)
    TextView team_direct_tv;
    @BindView(R.id.team_direct_v)
    View team_direct_v;
    @BindView(R.id.team_redirect_tv)
    TextView team_redirect_tv;
    @BindView(R.id.team_redirect_v)
    View team_redirect_v;

    @BindView(R.id.team_rv)
    RecyclerView team_rv;
    private TeamMemberAdapter memberAdapter;
    /**
     * A single list instance is shared with TeamMemberAdapter; it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<TeamMember> members = new ArrayList<>();
    /**
     * Becomes false after a page with fewer than 20 items, which stops further load-more requests.
     */
    private boolean hasNext = true;
    /**
     * True from the moment a request is sent until its success or error callback runs.
     */
    private boolean isLoading = false;
    /**
     * The 1-based number of the next page to request.
     */
    private int pageNumber = 1;

    @BindView(R.id.team_filter_rl)
    RelativeLayout team_filter_rl;
    @BindView(R.id.team_filter_rv)
    RecyclerView team_filter_rv;
    @BindView(R.id.select_level_tv)
    TextView select_level_tv;

    @BindView(R.id.empty_iv)
    ImageView empty_iv;
    @BindView(R.id.empty_tip_tv)
    TextView empty_tip_tv;
    @BindView(R.id.empty_action_tv)
    TextView empty_action_tv;
    @BindView(R.id.empty_ll)
    LinearLayout empty_ll;

    /**
     * Holds whatever value the level filter adapter reports for the chosen row, starting at "-1".
     */
    private String levelFilter = "-1";
    /**
     * "son" is the default, first-tab value; "other" belongs to the second tab.
     */
    private String inviteType = "son";


    private final MemberHandler handler = new MemberHandler(this);

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity in memory.
     */
    private static class MemberHandler extends Handler {
        private final WeakReference<MyTeamMemberActivity> activityRef;

        public MemberHandler(MyTeamMemberActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyTeamMemberActivity activity = activityRef.get();
            // Only message code 1 is handled. It loads the next page under the same hasNext and
            // isLoading check used by onLoadMore.
            switch (msg.what) {
                case 1: {
                    //load member
                    if (activity.hasNext && !activity.isLoading) {
                        activity.loadMembers();
                    }
                    break;
                }
            }
        }
    }

    /**
     * A filter choice saves the value, shows its title, closes the overlay and reloads from page 1
     * under the new filter.
     */
    private ResultCallback levelFilterListener = new ResultCallback() {
        @Override
        public void onResult(Object data, int position, String title) {
            levelFilter = data.toString();
            select_level_tv.setText(title);
            team_filter_rl.setVisibility(View.GONE);

            resetPaging();
            loadMembers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_member);
        init();
    }

    /**
     * Sets up the empty-state text and image and builds the filter list from a string-array
     * resource. The member adapter is given the shared list and the handler before the first load.
     */
    private void init() {
        ButterKnife.bind(this);


        empty_tip_tv.setText(getString(R.string.empty_tips_team));
        empty_action_tv.setText(getString(R.string.empty_action_team));
        empty_iv.setImageResource(R.drawable.img_team_empty);

        team_filter_rv.setLayoutManager(new LinearLayoutManager(this));
        String[] levelNames = getResources().getStringArray(R.array.team_level_filter);
        LevelFilterAdapter levelFilterAdapter = new LevelFilterAdapter(this, levelNames, levelFilterListener);
        team_filter_rv.setAdapter(levelFilterAdapter);

        memberAdapter = new TeamMemberAdapter(this, members, handler);
        team_rv.setLayoutManager(new LinearLayoutManager(this));
        team_rv.setAdapter(memberAdapter);

        // In onLoadMore, the next page is fetched only when one is allowed; otherwise
        // finishLoadMore() is called. In onRefresh, paging is reset and page 1 is fetched.
        refresh_sr.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // When a load is not allowed, finishLoadMore still runs so the footer does not
                // stay in its loading state.
                if (hasNext && !isLoading) {
                    loadMembers();
                } else {
                    refresh_sr.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                resetPaging();

                loadMembers();
            }
        });

        // The first load uses the defaults: invite type "son", filter "-1" and page 1.
        loadMembers();
    }

    /**
     * Clearing hasNext and isLoading reopens the gate checked by onLoadMore and MemberHandler.
     * Resetting pageNumber to 1 makes the next response replace the list instead of extending it.
     */
    private void resetPaging() {
        hasNext = true;
        isLoading = false;
        pageNumber = 1;
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }


    @OnClick(R.id.empty_action_tv)
    public void emptyAction() {
        openActivity(ShareAppActivity.class);
    }

    @OnClick(R.id.team_direct_ll)
    public void directClick() {
        inviteType = "son";

        // The chosen tab's text turns black and its underline shows. The other tab's underline is
        // set INVISIBLE rather than GONE, so the layout keeps its space.
        team_direct_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
        team_direct_v.setVisibility(View.VISIBLE);

        team_redirect_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));
        team_redirect_v.setVisibility(View.INVISIBLE);

        resetPaging();
        loadMembers();
    }

    @OnClick(R.id.team_redirect_ll)
    public void redirectClick() {
        inviteType = "other";

        team_redirect_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
        team_redirect_v.setVisibility(View.VISIBLE);

        team_direct_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));
        team_direct_v.setVisibility(View.INVISIBLE);

        resetPaging();
        loadMembers();
    }

    @OnClick(R.id.team_filter_ll)
    public void filterClick() {
        // Tapping the filter header toggles the overlay between visible and gone.
        team_filter_rl.setVisibility(team_filter_rl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.team_filter_rl)
    public void filterSpaceClick() {
        // Tapping the overlay's own area closes it without changing the filter.
        team_filter_rl.setVisibility(View.GONE);
    }

    private void loadMembers() {
        // Set before the request goes out, so gated callers cannot start a second request
        // meanwhile.
        isLoading = true;

        Type type = new TypeToken<ApiResponse<ArrayList<TeamMember>>>() {
        }.getType();
        ResponseCallback teamCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMembers((ApiResponse<ArrayList<TeamMember>>) result);
            }

            @Override
            public void onError(String msg, Throwable t) {
                // Clearing the flag lets the next load-more or handler message try again.
                isLoading = false;
                // the failed page is asked for again
                pageNumber--;
            }
        };
        // The post-increment sends the current page and advances the counter before any reply. For
        // example, with pageNumber 3 the request asks for "3" and the counter becomes 4.
        // refresh_sr is handed to the API helper along with the callback.
        getApiRetrofit(teamCallback, type, refresh_sr, false).getInviteList(getToken(), inviteType, levelFilter, String.valueOf(pageNumber++));
    }

    public void handleMembers(ApiResponse<ArrayList<TeamMember>> result) {
        isLoading = false;

        // the page counter is advanced on request, so 2 means the first page arrived
        if (pageNumber == 2) {
            // The analytics event carries the invite type and level filter, and it fires only for
            // a first page, not for later pages.
            HashMap<String, String> params = new HashMap<>();
            params.put("invite_level", inviteType);
            params.put("level", levelFilter);
            Analytics.trackEventWithParams(this, "user_team_list", params);

            // Clearing here discards the previous tab's or filter's results before the new first
            // page is added.
            members.clear();
        }

        members.addAll(result.getData());
        // A short page is the last one.
        hasNext = result.getData().size() >= 20;
        // The same list instance is passed back to the adapter after each merge.
        memberAdapter.updateData(members);

        // The empty view depends on the total after merging, so an empty later page does not hide
        // rows already shown.
        empty_ll.setVisibility( members.size()==0 ? View.VISIBLE : View.GONE );
    }
}
