/*
 * Shows the goods of one category in a paged, pull-to-refresh list that can switch between a
 * one-column list and a two-column grid and can be sorted by sales, commission rate or coupon
 * price. The category comes from the intent extra "data". loadGoods() asks for page pageIndex with
 * categoryId and sortOrder and appends the results to goodsList, which both adapters share. A
 * refresh or a sort change resets paging, so the next load clears the list first. Load-more from
 * the refresh layout, or message 1 sent by the adapters through MessageHandler, fetches the next
 * page only while hasNext is true and isLoading is false. requestCount lets replies to replaced
 * requests be dropped.
 */
package com.lorvovex.youhui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.GoodsListAdapter;
import com.lorvovex.youhui.adapter.VerticalGoodsListAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Category;
import com.lorvovex.youhui.model.Goods;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GoodsActivity extends BaseActivity {

    @BindView(R.id.goods_rv)
    RecyclerView goods_rv;
    @BindView(R.id.refresh_sr)
    SmartRefreshLayout refresh_sr;
    @BindView(R.id.empty_tv)
    TextView empty_tv;

    @BindView(R.id.sort_all_tv)
    TextView sort_all_tv;
    @BindView(R.id.sort_sales_tv)
    TextView sort_sales_tv;
    @BindView(R.id.sort_coupon_tv)
    TextView sort_coupon_tv;
    @BindView(R.id.sort_rate_tv)
    TextView sort_rate_tv;

    @BindView(R.id.sort_all_v)
    View sort_all_v;
    @BindView(R.id.sort_sales_v)
    View sort_sales_v;
    @BindView(R.id.sort_rate_v)
    View sort_rate_v;
    @BindView(R.id.sort_coupon_v)
    View sort_coupon_v;
    @BindView(R.id.sort_coupon_up_iv)
    ImageView sort_coupon_up_iv;
    @BindView(R.id.sort_coupon_down_iv)
    ImageView sort_coupon_down_iv;

    @BindView(R.id.change_style_iv)
    ImageView change_style_iv;
    @BindView(R.id.sort_rate_ll)
    LinearLayout sort_rate_ll;

    /**
     * Tab text colours, read once in init() and applied by sortBy().
     */
    private int selectedColor, unselectedColor;

    private GridLayoutManager gridLayoutManager;
    private GoodsListAdapter gridAdapter;
    private LinearLayoutManager linearLayoutManager;
    private VerticalGoodsListAdapter listAdapter;
    private final String appSourceType = "app";
    private final String sortAllKey = "all";
    private final String sortSalesKey = "sale";
    /**
     * These keys are sent as the sort parameter of getItemList. They must stay final and be set
     * from literals, because sortBy() uses them as case labels, which Java only allows for
     * constants.
     */
    private final String sortRateKey = "commission_rate_desc";
    private final String sortCouponAscKey = "coupon_price_asc";
    private final String sortCouponDescKey = "coupon_price_desc";

    /**
     * This one list instance is handed to both adapters. Pages are appended to it, and it is
     * cleared whenever page 1 is loaded.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * Holds the page the next request will ask for. It is post-incremented when a request is sent,
     * so after page 1 goes out it holds 2. onError() steps it back.
     */
    private int pageIndex = 1;
    private boolean isLoading = false;
    /** Counts the requests sent, so a reply to one that a later request replaced is dropped. */
    private int requestCount = 0;
    /**
     * Set to false once a page comes back null or empty, which stops further load-more requests
     * until the next reset.
     */
    private boolean hasNext = true;
    private String categoryId = "";
    private String sourceType = appSourceType;
    /**
     * An empty string means the default order, shown as the "all" tab.
     */
    private String sortOrder = "";
    /**
     * Passed to both adapters so they can post message 1 when they need the next page.
     */
    private final MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);

        init();
    }

    private void init() {
        ButterKnife.bind(this);

        // The category extra must be present; without it category is null and getId() throws.
        Category category = (Category) getIntent().getSerializableExtra("data");
        categoryId = category.getId();

        onCreateToolbar(category.getName());

        selectedColor = getResources().getColor(R.color.wholeColor);
        unselectedColor = getResources().getColor(R.color.t666666);

        empty_tv.setText("暂无数据~");

        linearLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridAdapter = new GoodsListAdapter(this, goodsList, handler);
        listAdapter = new VerticalGoodsListAdapter(this, goodsList, handler);
        // A stored column value of 1 chooses the single-column list, and any other value chooses
        // the two-column grid.
        if (AppPrefs.getListColumn() == 1) {
            change_style_iv.setImageResource(R.mipmap.ic_list_single);
            goods_rv.setLayoutManager(linearLayoutManager);
            goods_rv.setAdapter(listAdapter);
        } else {
            change_style_iv.setImageResource(R.mipmap.ic_list_double);
            goods_rv.setLayoutManager(gridLayoutManager);
            goods_rv.setAdapter(gridAdapter);
        }

        // The commission-rate tab shows only when a token exists and the stored user level is not
        // "0"; otherwise it is GONE and cannot be tapped.
        sort_rate_ll.setVisibility(!TextUtils.isEmpty(getToken()) && !"0".equals(AppPrefs.getUserInfo().getLevel()) ? View.VISIBLE : View.GONE);

        refresh_sr.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Skip the request while one is in flight or after an empty page, and call
                // finishLoadMore() instead.
                if (hasNext && !isLoading) {
                    loadGoods();
                } else {
                    refresh_sr.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting puts pageIndex back to 1, so loadGoods() clears the list. Any request
                // still in flight is replaced, and requestCount makes its reply be ignored.
                resetPaging();
                loadGoods();
            }
        });

        // Loads the first page as soon as the screen is set up.
        loadGoods();
    }

    private void resetPaging() {
        pageIndex = 1;
        hasNext = true;
        isLoading = false;
    }

    @OnClick(R.id.change_style_iv)
    public void changeStyle() {
        // The attached adapter decides the direction: the grid adapter switches to the list, and
        // the list adapter switches to the grid.
        if (goods_rv.getAdapter() instanceof GoodsListAdapter) {
            AppPrefs.setListColumn(1);
            change_style_iv.setImageResource(R.mipmap.ic_list_single);
            // The first visible position is read from the outgoing layout manager before the swap
            // and restored afterwards. For example, if the grid shows item 10 first, the list is
            // scrolled to item 10.
            int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
            goods_rv.setLayoutManager(linearLayoutManager);
            goods_rv.setAdapter(listAdapter);
            // refreshAdapter() notifies only the adapter that is attached, so the incoming adapter
            // is given the current list here.
            listAdapter.updateData(goodsList);
            goods_rv.scrollToPosition(firstVisible);
        } else {
            AppPrefs.setListColumn(2);
            change_style_iv.setImageResource(R.mipmap.ic_list_double);
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            goods_rv.setLayoutManager(gridLayoutManager);
            goods_rv.setAdapter(gridAdapter);
            gridAdapter.updateData(goodsList);
            goods_rv.scrollToPosition(firstVisible);
        }
    }

    @OnClick(R.id.sort_all_ll)
    public void sortOfAll() {
        // The empty key falls to the switch's default case, which highlights the "all" tab and
        // matches sortOrder's starting value.
        sortBy("");
    }

    @OnClick(R.id.sort_sales_ll)
    public void sortOfSales() {
        sortBy(sortSalesKey);
    }

    @OnClick(R.id.sort_rate_ll)
    public void sortOfTime() {
        sortBy(sortRateKey);
    }

    @OnClick(R.id.sort_coupon_ll)
    public void sortOfCoupon() {
        // Tapping toggles the order. Ascending becomes descending, and descending or any other
        // order becomes ascending, so taps go asc, desc, asc.
        if (sortOrder.equals(sortCouponAscKey)) {
            sortBy(sortCouponDescKey);
        } else {
            sortBy(sortCouponAscKey);
        }
    }

    private void updateCouponArrows() {
        // mutate() gives each image its own drawable state, so the colour filter does not change
        // other views that share the same drawable.
        Drawable upDrawable = sort_coupon_up_iv.getDrawable().mutate();
        Drawable downDrawable = sort_coupon_down_iv.getDrawable().mutate();
        // Ascending colours the up arrow, descending colours the down arrow, and any other order
        // leaves both gray.
        if (sortOrder.equals(sortCouponAscKey)) {
            upDrawable.setColorFilter(getResources().getColor(R.color.wholeColor), PorterDuff.Mode.SRC_ATOP);
            downDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        } else if (sortOrder.equals(sortCouponDescKey)) {
            upDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
            downDrawable.setColorFilter(getResources().getColor(R.color.wholeColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            upDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
            downDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void sortBy(String sortByKey) {
        this.sortOrder = sortByKey;

        // Every tab is reset to unselected first, and the switch below then highlights exactly one
        // tab.
        sort_all_tv.setTextColor(unselectedColor);
        sort_sales_tv.setTextColor(unselectedColor);
        sort_rate_tv.setTextColor(unselectedColor);
        sort_coupon_tv.setTextColor(unselectedColor);
        sort_all_v.setVisibility(View.INVISIBLE);
        sort_sales_v.setVisibility(View.INVISIBLE);
        sort_rate_v.setVisibility(View.INVISIBLE);
        sort_coupon_v.setVisibility(View.INVISIBLE);
        // Must run after sortOrder is assigned, because the arrow colours are chosen from it.
        updateCouponArrows();

        switch (sortOrder) {
            case sortSalesKey:
                sort_sales_tv.setTextColor(selectedColor);
                sort_sales_v.setVisibility(View.VISIBLE);
                break;
            case sortRateKey:
                sort_rate_tv.setTextColor(selectedColor);
                sort_rate_v.setVisibility(View.VISIBLE);
                break;
            case sortCouponAscKey:
            case sortCouponDescKey:
                sort_coupon_tv.setTextColor(selectedColor);
                sort_coupon_v.setVisibility(View.VISIBLE);
                break;
            default:
                sort_all_tv.setTextColor(selectedColor);
                sort_all_v.setVisibility(View.VISIBLE);
                break;
        }

        // Sorting starts again from page 1, so the list is cleared and refetched in the new order.
        resetPaging();
        loadGoods();
    }

    private void refreshAdapter() {
        // Only the adapter currently attached to the RecyclerView is notified.
        if (goods_rv.getAdapter() instanceof GoodsListAdapter) {
            gridAdapter.updateData(goodsList);
        } else {
            listAdapter.updateData(goodsList);
        }
    }

    private void loadGoods() {
        // Set before the request goes out, so load-more and message 1 skip while this page is
        // pending.
        isLoading = true;
        // On page 1 the old results are removed at once, so items from a previous sort or refresh
        // do not stay on screen while the new page loads.
        if (pageIndex == 1) {
            goodsList.clear();
            refreshAdapter();
        }
        // Each request takes the next number. If a sort is tapped twice quickly, requests 1 and 2
        // are sent; a reply to request 1 arriving when requestCount is 2 is dropped.
        final int request = ++requestCount;
        // The page number is passed below with pageIndex++, so pageIndex already names the
        // following page when the reply arrives.
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                if (request == requestCount) {
                    // The unchecked cast relies on the TypeToken passed with the call describing
                    // the same ApiResponse of a Goods list.
                    handleData((ApiResponse<ArrayList<Goods>>) response);
                }
            }

            public void handleData(ApiResponse<ArrayList<Goods>> apiResponse) {
                isLoading = false;

                // Any non-empty page keeps hasNext true, so the end of the data is found by one
                // more request that returns null or an empty list.
                hasNext = apiResponse.getData() != null && apiResponse.getData().size() > 0;
                if (apiResponse.getData() != null) {
                    goodsList.addAll(apiResponse.getData());
                }
                refreshAdapter();
                // The empty text shows only when nothing at all has been loaded after this page.
                empty_tv.setVisibility((goodsList.size() == 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String tag, Throwable error) {
                if (request != requestCount) {
                    return;
                }
                // Clearing the flag lets the next scroll or pull ask for the failed page again.
                isLoading = false;
                // Undoes the post-increment. For example, sending page 3 leaves pageIndex at 4,
                // and a failure puts it back to 3.
                pageIndex--;
            }
        }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType(), refresh_sr, false).getItemList(categoryId, String.valueOf(pageIndex++), sortOrder);
    }

    // Message 1 from the adapters asks for the next page
    private static class MessageHandler extends Handler {
        /**
         * The handler is a static nested class with only a weak reference, so a queued message
         * does not keep a closed activity in memory.
         */
        private final WeakReference<GoodsActivity> activityRef;

        public MessageHandler(GoodsActivity activity) {
            activityRef = new WeakReference<GoodsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoodsActivity activity = activityRef.get();
            // If the activity has already been collected, the message is ignored.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Uses the same guard as onLoadMore, but when the guard fails nothing happens
                    // and finishLoadMore() is not called.
                    if (activity.hasNext && !activity.isLoading) {
                        activity.loadGoods();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
