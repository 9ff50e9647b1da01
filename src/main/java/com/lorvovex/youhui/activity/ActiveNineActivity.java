/*
 * Lists discounted goods in a two-column grid under a full-width header with a banner, a
 * three-column row of hot goods and a horizontal category bar with a "choice" entry. The selected
 * category id and a single page counter drive loadData. Picking a category or choice resets paging
 * and reloads. Each response either replaces the list (first page) or appends to it. A pinned copy
 * of the category bar in the activity layout shares one adapter with the header's bar, appears
 * once the header is scrolled past, and is restyled together with it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.Analytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.NineGoodsAdapter;
import com.lorvovex.youhui.adapter.HorizontalCategoryAdapter;
import com.lorvovex.youhui.adapter.NineHotGoodsAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Category;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.TopicPage;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ActiveNineActivity extends BaseActivity {

    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refresh_srl;
    @BindView(R.id.active_rv)
    RecyclerView active_rv;

    /**
     * Its height is subtracted from the header's tallest bottom to set the scroll offset at which
     * the pinned bar appears.
     */
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;
    /**
     * Pinned category bar from the activity layout; the scroll listener hides and shows it.
     */
    @BindView(R.id.home_category_rl)
    RelativeLayout home_category_rl1;
    @BindView(R.id.category_rv)
    RecyclerView category_rv1;
    @BindView(R.id.choice_rl)
    RelativeLayout choice_rl1;
    @BindView(R.id.choice_tv)
    TextView choice_tv1;
    @BindView(R.id.choice_v)
    View choice_v1;

    //header view
    private ImageView bannerIv;
    private RecyclerView categoryRv;
    private TextView choiceTv;
    private View choiceV;
    /**
     * The header's own category row; its height decides when the pinned bar hides again.
     */
    private RelativeLayout home_category_rl;

    private View headerView;

    /**
     * Page number for the next request. loadData sends it and then increments it, so it is 2 after
     * the first request.
     */
    private int page = 1;
    /**
     * True only when the last page held exactly 20 goods.
     */
    private boolean hasNext = false;
    /**
     * Set when a request starts and cleared by both callbacks; load-more requests nothing while it
     * is set.
     */
    private boolean isLoading = false;

    private ArrayList<Goods> items;
    private HorizontalCategoryAdapter categoryAdapter;
    private NineGoodsAdapter itemAdapter;
    private NineHotGoodsAdapter hotAdapter;
    /**
     * Passed to itemAdapter; LoadMoreHandler describes the message it acts on.
     */
    private LoadMoreHandler handler = new LoadMoreHandler(this);

    private GridLayoutManager gridLayoutManager;
    private ArrayList<Category> categories;
    private String categoryId = "";//包括精选，精选是空串


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_nine);
        init();
    }

    private void init() {

        // Runs before the header is inflated, so the bound fields, the pinned bar among them, come
        // from the activity layout.
        ButterKnife.bind(this);

        items = new ArrayList<>();
        // Parsed from JSON cached in AppPrefs. It must exist before initHeaderView builds the
        // category adapter.
        categories = new Gson().fromJson(AppPrefs.getCategoryJson(), new TypeToken<ArrayList<Category>>() {
        }.getType());

        initHeaderView();

        itemAdapter = new NineGoodsAdapter(this, headerView, items, handler);
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Position 0, the header, spans both columns; every other position takes one column,
        // giving two goods per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        active_rv.setLayoutManager(gridLayoutManager);
        active_rv.setAdapter(itemAdapter);

        initListeners();
        // Requests the first page for choice, since categoryId starts empty.
        loadData();
    }

    private void initListeners() {
        refresh_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多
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

            // Largest header bottom seen so far, which is its bottom with the list at its very
            // top. This keeps the show threshold fixed while the header scrolls away.
            private int maxHeaderBottom = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (headerView.getBottom() > maxHeaderBottom) {
                    maxHeaderBottom = headerView.getBottom();
                }
                Logger.error("recyclerView == " + gridLayoutManager.findFirstVisibleItemPosition() + " & " + recyclerView.computeVerticalScrollOffset());
                // Hiding is checked only on upward scrolls (dy < 0), and showing only on downward
                // ones (dy > 0).
                if (home_category_rl1.getVisibility() == View.VISIBLE) {
                    if (dy < 0) {
                        // Hides the bar when one of the first two positions is the first visible
                        // and the header's bottom is still more than its category row height below
                        // the list top, meaning the header's own bar is back in view.
                        if ((gridLayoutManager.findFirstVisibleItemPosition() < 2) && (headerView.getBottom() - home_category_rl.getHeight() > 0)) {
                            home_category_rl1.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (dy > 0) {
                        // Shows the bar once the scroll offset reaches the header's tallest bottom
                        // minus the title height. Example: a maxHeaderBottom of 900 and a title of
                        // 120 show it at an offset of 780 or more.
                        if (maxHeaderBottom - title_rl.getHeight() <= recyclerView.computeVerticalScrollOffset()) {
                            home_category_rl1.setVisibility(View.VISIBLE);
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The item list is left in place. The next response arrives with page at 2 and replaces it,
     * and hasNext stays false until then.
     */
    private void resetState() {
        page = 1;
        hasNext = false;
        isLoading = false;
    }

    private void initHeaderView() {

        headerView = LayoutInflater.from(this).inflate(R.layout.view_active_nine_header, null);

        RecyclerView hotRv = headerView.findViewById(R.id.hot_rv);
        RelativeLayout choice_rl = headerView.findViewById(R.id.choice_rl);
        categoryRv = headerView.findViewById(R.id.category_rv);
        home_category_rl = headerView.findViewById(R.id.home_category_rl);
        bannerIv = headerView.findViewById(R.id.active_nine_banner_iv);
        choiceTv = headerView.findViewById(R.id.choice_tv);
        choiceV = headerView.findViewById(R.id.choice_v);

        //cagetory
        categoryAdapter = new HorizontalCategoryAdapter(this, categories, categoryListener);
        categoryRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRv.setAdapter(categoryAdapter);

        // The pinned bar reuses categoryAdapter, so setSelection highlights the same entry in both
        // bars.
        category_rv1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        category_rv1.setAdapter(categoryAdapter);

        hotRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts with no data; handleResponse fills it from the first response while it is still
        // empty.
        hotAdapter = new NineHotGoodsAdapter(this, null);
        hotRv.setAdapter(hotAdapter);

        choice_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChoiceState(true);
            }
        });
    }

    /**
     * Called by categoryAdapter with the tapped category and its position. It switches to that
     * category, scrolls both bars to it, clears the choice styling, then restarts paging from page
     * 1.
     */
    private ResultCallback categoryListener = new ResultCallback() {
        @Override
        public void onResult(Object data, int position, String categoryName) {
            choiceV.setVisibility(View.GONE);
            categoryId = ((Category) data).getId();
            categoryAdapter.setSelection(position);
            HashMap<String, String> map = new HashMap<>();
            map.put("category_id", categoryId);
            Analytics.onEvent(ActiveNineActivity.this, "home_9_9_category", map);
            categoryRv.scrollToPosition(position);
            category_rv1.scrollToPosition(position);
            // Passing false only restyles and scrolls the grid to position 1; the reload follows
            // below.
            updateChoiceState(false);

            //按照分类加载最新的数据
            resetState();
            loadData();
        }
    };

    @OnClick(R.id.back_iv)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.choice_rl)
    public void choiceClick() {
        updateChoiceState(true);
    }

    /**
     * True selects choice: it clears the category id, reloads, and clears the adapter's selection
     * with -1. False only restyles. Both cases scroll the grid to position 1 and apply the same
     * styling to the header's and the pinned choice views.
     */
    private void updateChoiceState(boolean isSelected) {
        if (isSelected) {
            categoryId = "";

            //按照分类加载最新的数据
            resetState();
            loadData();

            categoryAdapter.setSelection(-1);
        }
        active_rv.scrollToPosition(1);
        choiceTv.setTextColor(isSelected ? getResources().getColor(R.color.wholeColor) : getResources().getColor(R.color.txt_color_black));
        choiceV.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        choice_tv1.setTextColor(isSelected ? getResources().getColor(R.color.wholeColor) : getResources().getColor(R.color.txt_color_black));
        choice_v1.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * page is read and incremented while the request is built, and the current categoryId is sent
     * with it. Example: after a reset, "1" is sent and page becomes 2.
     */
    private void loadData() {
        isLoading = true;
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((ApiResponse) result);
            }

            public void handleResponse(ApiResponse<TopicPage> response) {
                isLoading = false;
                // A null payload ends paging and leaves the list, banner and hot row as they are.
                if (response.getData() == null) {
                    hasNext = false;
                    return;
                }
                ArrayList<Goods> items = response.getData().getItems();
                // Exactly 20 goods means another page may follow; fewer ends paging.
                hasNext = response.getData() != null && items.size() == 20;

                // The banner is set only while the image view is still empty and the response
                // carries a picture URL.
                if (bannerIv.getDrawable() == null && !TextUtils.isEmpty(response.getData().getTopic_detail_pic())) {
                    SourceHelper.getPicasso().load(response.getData().getTopic_detail_pic()).into(bannerIv);
                }
                // Hot goods are filled only while the hot adapter is empty.
                if (hotAdapter.getItemCount() == 0) {
                    hotAdapter.setData(response.getData().getHot_items());
                }
                // page has already moved past the page received, so 2 means this was the first
                // page. The list is replaced, dropping goods from an earlier category or from
                // before a refresh. Later pages are appended.
                if (page == 2) {
                    ActiveNineActivity.this.items = items;
                } else {
                    ActiveNineActivity.this.items.addAll(items);
                }
                itemAdapter.updateData(ActiveNineActivity.this.items);
            }

            @Override
            public void onError(String errorMsg, Throwable cause) {
                // Undoes the increment made when the request was built.
                isLoading = false;
                // the failed page is asked for again
                page--;
            }
        }, new TypeToken<ApiResponse<TopicPage>>() {
        }.getType(), refresh_srl, false).getNineNineItems(categoryId, String.valueOf(page++));
    }

    /**
     * A message whose what is 1 requests the next page under the same hasNext and isLoading test
     * as onLoadMore; other messages are ignored. The activity is reached through a WeakReference.
     */
    private class LoadMoreHandler extends Handler {

        private WeakReference<ActiveNineActivity> activityRef;

        public LoadMoreHandler(ActiveNineActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActiveNineActivity activity = activityRef.get();
            if (msg.what == 1) {
                if (activity.hasNext && !activity.isLoading) {
                    loadData();
                }
            }
        }
    }


}
