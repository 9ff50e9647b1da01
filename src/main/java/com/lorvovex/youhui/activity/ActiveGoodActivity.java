/*
 * Shows a paged list of goods under a header that holds a banner picture, a three-column grid of
 * goods and a list of topics. Each request asks for the page in pageNumber and increments it. The
 * response fills the header parts once, appends goods to one shared list and sets whether more
 * pages remain. Pull-to-refresh resets paging and reloads page 1, and load-more asks for the next
 * page only while hasNext is set and no request is in flight.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.GoodsTopicAdapter;
import com.lorvovex.youhui.adapter.HotGoodsAdapter;
import com.lorvovex.youhui.adapter.TopicGroupAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.TopicDetail;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActiveGoodActivity extends BaseActivity {
    private ArrayList<Goods> goods;
    private GoodsTopicAdapter goodsAdapter;
    private HotGoodsAdapter headerGoodsAdapter;
    private TopicGroupAdapter topicAdapter;
    /**
     * Number of the next page to request; loadGoods sends it and increments it in the same step.
     */
    private int pageNumber = 1;
    private boolean hasNext = true;
    /**
     * True from the start of a request until its success or error callback runs.
     */
    private boolean isLoading = false;
    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refresh_srl;
    @BindView(R.id.active_rv)
    RecyclerView active_rv;
    /**
     * Holds the activity only through a weak reference.
     */
    private ActiveGoodHandler messageHandler = new ActiveGoodHandler(this);
    private View headerView;
    private ImageView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_good);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        refresh_srl.setEnableAutoLoadMore(false);
        refresh_srl.setEnableOverScrollBounce(false);
        // The second callback restarts from page 1. The first loads the next page only while more
        // remain and nothing is loading, and otherwise calls finishLoadMore().
        refresh_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasNext && !isLoading) {
                    loadGoods();
                } else {
                    refresh_srl.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                resetPaging();
                loadGoods();
            }
        });

        goods = new ArrayList<>();
        initHeader();
        active_rv.setLayoutManager(new LinearLayoutManager(this));
        // The goods list is shared with the adapter, and later additions reach the screen through
        // updateData and updateDataWithFooter.
        goodsAdapter = new GoodsTopicAdapter(this, headerView, goods, null, "home_good_general_other");
        active_rv.setAdapter(goodsAdapter);
        loadGoods();
    }

    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.view_active_good_header, null);
        bannerView = headerView.findViewById(R.id.active_good_banner_iv);
        RecyclerView goodsRv = headerView.findViewById(R.id.header_goods_rv);
        RecyclerView topicRv = headerView.findViewById(R.id.topic_rv);

        // Header goods show as a grid of three columns; both header adapters start empty and are
        // filled by the first response.
        goodsRv.setLayoutManager(new GridLayoutManager(this, 3));
        headerGoodsAdapter = new HotGoodsAdapter(this, null);
        goodsRv.setAdapter(headerGoodsAdapter);

        topicRv.setLayoutManager(new LinearLayoutManager(this));
        topicAdapter = new TopicGroupAdapter(this, null);
        topicRv.setAdapter(topicAdapter);


    }

    /**
     * Clears isLoading too, so a refresh started during a load still sends its request.
     */
    private void resetPaging() {
        pageNumber = 1;
        hasNext = true;
        isLoading = false;
        goods.clear();
        goodsAdapter.updateData(goods);
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    private void loadGoods() {
        // Set before the request so that load-more cannot start a second request meanwhile.
        isLoading = true;
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object res) {
                ApiResponse<TopicDetail> response = (ApiResponse<TopicDetail>) res;
                handleResponse(response);

            }


            @Override
            public void onError(String message, Throwable throwable) {
                isLoading = false;
                // the failed page is asked for again
                pageNumber--;
            }

            public void handleResponse(ApiResponse<TopicDetail> res) {
                // A response without data is treated like one without items.
                ArrayList<Goods> list = res.getData() != null ? res.getData().getItems() : null;
                isLoading = false;
                // A full page is 20 items, and anything shorter is the last page. For example, 20
                // items gives true and 13 gives false. No data or no items end the list.
                hasNext = list != null && list.size() == 20;
                // With no items the current goods are shown with the footer flag true, and the
                // header is left unchanged.
                if (list == null) {
                    goodsAdapter.updateDataWithFooter(goods, true);
                    return;
                }

                // the first three goods fill the header grid, the rest go to the list
                if (headerGoodsAdapter.getItemCount() == 0) {
                    if (list != null) {
                        // Takes at most the first three items, for example both items of a 2-item
                        // page or 3 of a 20-item page, copied into a new list.
                        headerGoodsAdapter.setItems(new ArrayList<>(res.getData().getItems().subList(0, list.size() > 3 ? 3 : list.size())));
                    }
                }
                // Topics are set only while the topic list is empty, so later pages do not replace
                // them.
                if (topicAdapter.getItemCount() == 0) {
                    topicAdapter.setTopics(res.getData().getTopics());
                }

                // The banner is loaded once, when it has no picture yet and the URL is not empty.
                if (bannerView.getDrawable() == null && !TextUtils.isEmpty(res.getData().getTopic_detail_pic())) {
                    SourceHelper.getPicasso().load(res.getData().getTopic_detail_pic()).into(bannerView);
                }
                // A count of 1 is taken as only the header being present, so the three goods
                // already in the header grid are skipped; a first page of 20 adds 17 goods and one
                // of 3 or fewer adds none.
                if (goodsAdapter.getItemCount() == 1) {
                    Logger.error("getItemCountgetItemCountgetItemCount");
                    if (list != null && list.size() > 3)
                        goods.addAll(list.subList(3, list.size()));
                } else {
                    goods.addAll(list);
                }

                // The footer flag is the reverse of hasNext, so it is true on the last page.
                goodsAdapter.updateDataWithFooter(goods, !hasNext);
            }
        }, new TypeToken<ApiResponse<TopicDetail>>() {
        }.getType(), refresh_srl, false).getGoodItems("" + (pageNumber++));
    }

    /**
     * Message what 1 loads the next page under the same guards as load-more, reading the activity
     * through the weak reference.
     */
    private class ActiveGoodHandler extends Handler {
        private WeakReference<ActiveGoodActivity> activityRef;

        public ActiveGoodHandler(ActiveGoodActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActiveGoodActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    if (activity.hasNext && !activity.isLoading) {
                        loadGoods();
                    }
                    break;
            }
        }
    }
}
