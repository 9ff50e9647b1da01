/*
 * Shows a header with a banner and two tabs, "rate" and "money", above a list of goods fetched
 * page by page for whichever tab is active. Each tab keeps its own list, adapter, page counter and
 * more-pages flag. Switching tabs swaps the RecyclerView's adapter, and both adapters share one
 * inflated header. A copy of the tab row in the activity layout is shown once the header's own row
 * scrolls away, and selectTab restyles both copies together. Start-up, pull-to-refresh, load-more,
 * tab switches and the handler all request pages through loadData.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorvovex.youhui.adapter.GoodsTopicAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActiveHighActivity extends BaseActivity {

    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refresh_srl;
    @BindView(R.id.active_rv)
    RecyclerView active_rv;

    /**
     * Pinned copy of the header's tab row, taken from the activity layout; the scroll listener
     * toggles its visibility and selectTab restyles it alongside the header's views.
     */
    @BindView(R.id.header_type_ll)
    LinearLayout header_type_ll1;
    @BindView(R.id.rate_tv)
    TextView rate_tv1;
    @BindView(R.id.rate_v)
    View rate_v1;
    @BindView(R.id.amount_tv)
    TextView amount_tv1;
    @BindView(R.id.amount_v)
    View amount_v1;

    //header view
    private TextView headerRateTv, headerAmountTv;
    /**
     * Tab underlines inside the inflated header; selectTab shows the active one and hides the
     * other.
     */
    private View headerRateV, headerAmountV;
    private ImageView bannerIv;
    private LinearLayout headerTypeLl;

    /**
     * Inflated once and passed to both adapters, so it moves with whichever adapter is attached.
     */
    private View headerView;

    /**
     * Each counter holds the page number to send next for its tab. loadData sends the current
     * value and then increments it, so after the first rate request ratePage is 2.
     */
    private int ratePage = 1, moneyPage = 1;
    /**
     * True only when the last page received for that tab held exactly 20 goods; false again after
     * resetState.
     */
    private boolean rateHasNext = false, moneyHasNext = false;
    /**
     * Set when a request starts and cleared in both the success and error callbacks; onLoadMore
     * and LoadMoreHandler request nothing while it is set.
     */
    private boolean isLoading = false;

    private ArrayList<Goods> rateItems, moneyItems;
    private GoodsTopicAdapter rateAdapter, moneyAdapter;
    /**
     * Handed to both adapters; LoadMoreHandler describes the message it acts on.
     */
    private LoadMoreHandler handler = new LoadMoreHandler(this);

    private LinearLayoutManager layoutManager;

    /**
     * Active tab. loadData reads it to pick the request argument and page counter, and the
     * load-more checks read it to pick the flag.
     */
    private String type = "rate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_high);
        init();
    }

    private void init() {

        // The header is not inflated yet, so the bound fields and @OnClick targets resolve to
        // views in the activity layout, including the pinned tab row. The header's own copies get
        // their listeners in initHeaderView.
        ButterKnife.bind(this);

        rateItems = new ArrayList<>();
        moneyItems = new ArrayList<>();

        // Must run before the adapters are built, because both take headerView.
        initHeaderView();

        layoutManager = new LinearLayoutManager(this);
        active_rv.setLayoutManager(layoutManager);
        // Both adapters get the same header and handler; only the list and the last string differ.
        rateAdapter = new GoodsTopicAdapter(this, headerView, rateItems, handler, "home_high_coupon_rate_item");
        moneyAdapter = new GoodsTopicAdapter(this, headerView, moneyItems, handler, "home_high_coupon_rate_money");
        // Rate is the starting tab, matching the default value of type.
        active_rv.setAdapter(rateAdapter);

        initListeners();
        // Requests page 1 of the rate tab.
        loadData();
        Analytics.onEvent(this, "home_high_coupon_rate");
    }

    private void initListeners() {
        refresh_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A page is requested only when the current tab's last page was full and no load
                // is pending. Otherwise refresh_srl.finishLoadMore() is called without loading.
                boolean hasNext = type.equals("rate") ? rateHasNext : moneyHasNext;
                if (hasNext && !isLoading) {
                    loadData();
                } else {
                    refresh_srl.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //按照分类加载最新的数据
                resetState();
                loadData();
            }
        });
        active_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Hides the pinned row while the first visible position is 0 (or -1 when nothing
                // is laid out) and the header's bottom edge is still more than its tab row height
                // below the list top. Example: a header bottom of 300 and a row height of 100 give
                // 200 > 0, so the row is hidden. A header bottom of 80 gives -20, so it is shown.
                if ((layoutManager.findFirstVisibleItemPosition() <= 0) && (headerView.getBottom() - headerTypeLl.getHeight() > 0)) {
                    if (layoutManager.findFirstVisibleItemPosition() <= 0) {
                        header_type_ll1.setVisibility(View.GONE);
                    }
                } else {
                    header_type_ll1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initHeaderView() {

        // Inflated without a parent; the adapters place it in the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_active_high_header, null);

        bannerIv = headerView.findViewById(R.id.active_high_banner_iv);

        headerTypeLl = headerView.findViewById(R.id.header_type_ll);

        headerRateTv = headerView.findViewById(R.id.rate_tv);
        headerAmountTv = headerView.findViewById(R.id.amount_tv);

        headerRateV = headerView.findViewById(R.id.rate_v);
        headerAmountV = headerView.findViewById(R.id.amount_v);

        // Taps on the header's tabs only switch tabs. The pinned row's handlers also log an event
        // and scroll to position 1.
        headerView.findViewById(R.id.select_rate_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        headerView.findViewById(R.id.select_amount_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
    }

    /**
     * Resets both tabs, not just the active one: counters go back to 1, flags are cleared, and
     * both lists are emptied in place and pushed to their adapters. onRefresh reloads only the
     * active tab. The other tab refills when selectTab finds its adapter short.
     */
    private void resetState() {
        ratePage = 1;
        moneyPage = 1;
        rateHasNext = false;
        moneyHasNext = false;
        isLoading = false;

        rateItems.clear();
        rateAdapter.updateData(rateItems);
        moneyItems.clear();
        moneyAdapter.updateData(moneyItems);
    }

    @OnClick(R.id.back_iv)
    public void back() {
        this.finish();
    }

    /**
     * Bound to the pinned row's rate area. Besides switching tabs it logs an event and scrolls the
     * list to position 1.
     */
    @OnClick(R.id.select_rate_rl)
    public void selectRate() {
        Analytics.onEvent(this, "home_high_coupon_rate");
        selectTab(0);
        active_rv.scrollToPosition(1);
    }

    @OnClick(R.id.select_amount_rl)
    public void selectAmount() {
        selectTab(1);
        Analytics.onEvent(this, "home_high_coupon_money");
        active_rv.scrollToPosition(1);
    }

    /**
     * Index 0 selects rate and any other value selects money. The header's views and the pinned
     * copies are restyled, then that tab's adapter is attached. A tab whose adapter reports fewer
     * than three items requests its next page. Otherwise its cached list and page counter are
     * kept, so switching back and forth does not refetch.
     */
    private void selectTab(int index) {
        if (index == 0) {
            type = "rate";
            headerRateV.setVisibility(View.VISIBLE);
            headerAmountV.setVisibility(View.GONE);
            headerRateTv.setTextColor(getResources().getColor(R.color.txt_color_black));
            headerAmountTv.setTextColor(getResources().getColor(R.color.txt_color_normal));

            rate_v1.setVisibility(View.VISIBLE);
            amount_v1.setVisibility(View.GONE);
            rate_tv1.setTextColor(getResources().getColor(R.color.txt_color_black));
            amount_tv1.setTextColor(getResources().getColor(R.color.txt_color_normal));
            active_rv.setAdapter(rateAdapter);
            Logger.error("rateAdapter == " + rateAdapter.getItemCount());
            if (rateAdapter.getItemCount() < 3) {
                loadData();
            }
        } else {
            type = "money";
            headerRateV.setVisibility(View.GONE);
            headerAmountV.setVisibility(View.VISIBLE);
            headerAmountTv.setTextColor(getResources().getColor(R.color.txt_color_black));
            headerRateTv.setTextColor(getResources().getColor(R.color.txt_color_normal));

            rate_v1.setVisibility(View.GONE);
            amount_v1.setVisibility(View.VISIBLE);
            amount_tv1.setTextColor(getResources().getColor(R.color.txt_color_black));
            rate_tv1.setTextColor(getResources().getColor(R.color.txt_color_normal));
            active_rv.setAdapter(moneyAdapter);
            Logger.error("couponAdapter == " + moneyAdapter.getItemCount());
            if (moneyAdapter.getItemCount() < 3) {
                loadData();
            }
        }
    }

    /**
     * The page counter is read and incremented while the request is built. The value of type at
     * that moment picks both the request argument and which counter moves. Example: on the rate
     * tab with ratePage 1, "1" is sent and ratePage becomes 2.
     */
    private void loadData() {
        isLoading = true;
        // Captured so that a response arriving after a tab switch still updates the tab it was
        // requested for.
        final String requestType = type;
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((ApiResponse) result);
            }

            @Override
            public void onError(String errorMsg, Throwable cause) {
                isLoading = false;
                // the failed page is asked for again
                if (requestType.equals("rate")) {
                    // Undoes the increment made when the request was built.
                    ratePage--;
                } else {
                    moneyPage--;
                }
            }

            public void handleResponse(ApiResponse<ArrayList<Goods>> response) {
                // A null payload counts as an empty page, which also ends paging for that tab.
                ArrayList<Goods> items = response.getData() != null ? response.getData() : new ArrayList<Goods>();
                isLoading = false;
                // The list updated is the one of the type the request was made for.
                switch (requestType) {
                    case "rate":
                        // Exactly 20 goods means another page may follow; 13 goods or none ends
                        // paging.
                        rateHasNext = response.getData() != null && items.size() == 20;
                        // ratePage has already moved past the page just received, so 2 means this
                        // was page 1. The list is then replaced rather than appended to. Later
                        // pages, such as ratePage 3 after page 2, are appended.
                        if (ratePage == 2) {
                            rateItems = items;
                        } else {
                            rateItems.addAll(items);
                        }
                        rateAdapter.updateData(rateItems);
                        break;
                    case "money":
                        moneyHasNext = response.getData() != null && items.size() == 20;
                        if (moneyPage == 2) {
                            moneyItems = items;
                        } else {
                            moneyItems.addAll(items);
                        }
                        moneyAdapter.updateData(moneyItems);
                        break;
                }

            }
        }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType(), refresh_srl, false).getHighCouponItems(type, String.valueOf(type.equals("rate") ? ratePage++ : moneyPage++));
    }

    /**
     * A message whose what is 1 requests the active tab's next page under the same hasNext and
     * isLoading test as onLoadMore; other messages are ignored.
     */
    private class LoadMoreHandler extends Handler {

        /**
         * Holds the activity weakly, so the handler does not keep it reachable.
         */
        private WeakReference<ActiveHighActivity> activityRef;

        public LoadMoreHandler(ActiveHighActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActiveHighActivity activity = activityRef.get();
            if (msg.what == 1) {
                boolean hasNext = type.equals("rate") ? rateHasNext : moneyHasNext;
                if (hasNext && !activity.isLoading) {
                    loadData();
                }
            }
        }
    }

}
