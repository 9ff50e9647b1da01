/*
 * Builds the home feed. One header view holds the banner pager and its dot index plus the module,
 * active, category and choice rows; the HomeListAdapter shows it above a two-column goods grid.
 * loadIndex fetches everything with page 1, and showHome fills the header and resets the list.
 * loadMore then appends category "0" pages starting at 2. Pull-to-refresh, load-more, the
 * adapter's handler messages and onTabSelected all lead to these two calls, and the page, hasNext
 * and isLoading fields keep them from overlapping or going past the last page.
 */
package com.lorvovex.youhui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.GoodsActivity;
import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.SearchActivity;
import com.lorvovex.youhui.adapter.BannerViewPagerAdapter;
import com.lorvovex.youhui.adapter.HomeActiveAdapter;
import com.lorvovex.youhui.adapter.HomeChoiceAdapter;
import com.lorvovex.youhui.adapter.HomeListAdapter;
import com.lorvovex.youhui.adapter.ImageAdsAdapter;
import com.lorvovex.youhui.adapter.IndexAdapter;
import com.lorvovex.youhui.adapter.VerticalCategoryAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.AdItem;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Category;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.HomeData;
import com.lorvovex.youhui.util.SourceHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * The home tab: banner, modules, categories, the choice row and the goods list with topic cells,
 * paged through the category "0" list.
 */
public class HomeFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private ViewPager bannerPager;
    private IndexAdapter indexAdapter;
    private RecyclerView indexView;
    private RecyclerView moduleView;
    private RecyclerView activeView;
    private RecyclerView categoryView;
    private RecyclerView choiceView;
    private HomeListAdapter listAdapter;
    /**
     * The same list object is handed to the adapter, so the adapter and this fragment see the same
     * goods.
     */
    private ArrayList<Goods> goods = new ArrayList<>();
    /**
     * The next page to ask for; showHome resets it to 2 because the index reply already holds the
     * first page.
     */
    private int page = 1;
    private boolean hasNext = true;
    /**
     * Set while any request is in flight; loadMore and onTabSelected check it to avoid a duplicate
     * request.
     */
    private boolean isLoading = false;
    /**
     * The adapter is given this handler; a message with what == 1 calls loadMore on the main
     * thread, where the loadMore guard drops it if a load is running or no pages remain.
     */
    private final Handler loadMoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadMore();
            }
        }
    };

    /**
     * Shared by the banner, module and active rows: each tap passes the item's type, content and
     * goods type to the host's handleJumpAction. The host must be a MainActivity.
     */
    private final ResultCallback<AdItem> jumpListener = new ResultCallback<AdItem>() {
        @Override
        public void onResult(AdItem item, int position, String message) {
            ((MainActivity) baseActivity).handleJumpAction(item.getType(), item.getContent(), item.getGoods_type());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.home_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // Inflated with no parent because the adapter, not a container, places it in the list.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_header, null);
        bannerPager = header.findViewById(R.id.home_banner_vp);
        indexView = header.findViewById(R.id.home_index_rv);
        moduleView = header.findViewById(R.id.home_module_rv);
        activeView = header.findViewById(R.id.home_active_rv);
        categoryView = header.findViewById(R.id.home_category_rv);
        choiceView = header.findViewById(R.id.home_choice_rv);
        indexView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        moduleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        activeView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        choiceView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps the dot index in step with the banner; the null check covers page changes before
        // the first reply has created indexAdapter.
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indexAdapter != null) {
                    indexAdapter.setSelection(position);
                }
            }
        });

        RecyclerView listView = view.findViewById(R.id.home_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows with the same view type as position 0 take both columns and all others take
                // one, so goods sit two to a row beneath a full-width row.
                return listAdapter.getItemViewType(position) == listAdapter.getItemViewType(0) ? 2 : 1;
            }
        });
        listView.setLayoutManager(layoutManager);
        listAdapter = new HomeListAdapter(getActivity(), header, goods, loadMoreHandler);
        listView.setAdapter(listAdapter);

        refreshLayout = view.findViewById(R.id.refresh_srl);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadIndex();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // When paging is over or a load is running no request is made, so the spinner is
                // finished here or it would keep spinning.
                if (hasNext && !isLoading) {
                    loadMore();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // The first load starts as soon as the view exists, without waiting for a refresh gesture.
        loadIndex();
    }

    /**
     * Reloads the feed when the tab is shown and nothing is on it yet.
     */
    public void onTabSelected() {
        if (refreshLayout != null && goods.isEmpty() && !isLoading) {
            loadIndex();
        }
    }

    private void loadIndex() {
        // Set without checking, so a refresh started during a load-more issues a second request.
        isLoading = true;
        baseActivity.getApiRetrofit(new ResponseCallback<ApiResponse<HomeData>>() {
            @Override
            public void onSuccess(ApiResponse<HomeData> response) {
                isLoading = false;
                showHome(response.getData());
            }

            @Override
            public void onError(String status, Throwable error) {
                isLoading = false;
                baseActivity.showToastShort(error.getMessage());
            }
        }, new TypeToken<ApiResponse<HomeData>>() {
        }.getType(), refreshLayout, false).getIndex(getToken());
    }

    private void showHome(HomeData data) {
        ArrayList<View> bannerViews = new ArrayList<>();
        // One cropped ImageView per banner item, each tapping through jumpListener with position 0
        // and an empty message.
        for (final AdItem item : data.getAdvert_data()) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            SourceHelper.getPicasso().load(item.getImg_url()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpListener.onResult(item, 0, "");
                }
            });
            bannerViews.add(imageView);
        }
        bannerPager.setAdapter(new BannerViewPagerAdapter(bannerViews));
        // Rebuilt with the new banner count so the dots match the pages on every refresh.
        indexAdapter = new IndexAdapter(bannerViews.size());
        indexView.setAdapter(indexAdapter);
        moduleView.setAdapter(new ImageAdsAdapter(getActivity(), data.getModule_data(), jumpListener));
        activeView.setAdapter(new HomeActiveAdapter(getActivity(), data.getAdvert2_data(), jumpListener));
        categoryView.setAdapter(new VerticalCategoryAdapter(getActivity(), data.getCate_data(), new ResultCallback<Category>() {
            @Override
            public void onResult(Category category, int position, String message) {
                Intent intent = new Intent(getActivity(), GoodsActivity.class);
                intent.putExtra("data", category);
                startActivity(intent);
            }
        }));
        choiceView.setAdapter(new HomeChoiceAdapter(getActivity(), data.getSelected_item_data()));
        // Clears the old goods and replaces the topic cells before adding the first page, so a
        // refresh rebuilds the list from scratch; missing topics become an empty list.
        listAdapter.clearData();
        listAdapter.setInsertItems(data.getItem_topics() == null ? new ArrayList<Goods>() : data.getItem_topics());
        listAdapter.addData(data.getItem_data());
        page = 2;
        // An empty first page means there is nothing to page through, so load-more stays off.
        hasNext = !data.getItem_data().isEmpty();
    }

    private void loadMore() {
        // Second guard for calls from the handler, which do not pass through onLoadMore's check.
        if (!hasNext || isLoading) {
            return;
        }
        isLoading = true;
        baseActivity.getApiRetrofit(new ResponseCallback<ApiResponse<ArrayList<Goods>>>() {
            @Override
            public void onSuccess(ApiResponse<ArrayList<Goods>> response) {
                isLoading = false;
                // A null or empty page ends paging and leaves page unchanged. Example: page 2
                // returns 20 goods, so page becomes 3; page 3 returns none, so hasNext becomes
                // false.
                hasNext = response.getData() != null && !response.getData().isEmpty();
                if (hasNext) {
                    page++;
                    listAdapter.addData(response.getData());
                }
            }

            @Override
            public void onError(String status, Throwable error) {
                // page is not advanced on error, so the next load-more asks for the same page
                // again.
                isLoading = false;
            }
        }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType(), refreshLayout, false).getItemList("0", String.valueOf(page), "");
    }
}
