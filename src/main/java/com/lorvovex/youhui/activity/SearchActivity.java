/*
 * Runs the product search screen. A keyword can be typed, picked from history or hot tags, or
 * passed in by intent, and it is searched under the chosen platform tab and sort. Results load
 * page by page into one RecyclerView that switches between one and two columns. doSearch clears
 * the shared goodsList and calls loadGoods. loadGoods either calls the app's own API through
 * searchGoods or, when the local search switch is on and the all-platform tab is chosen, builds an
 * Alimama query URL and maps its JSON into Goods. Both paths append to goodsList, set hasNext from
 * a full page of 20 and refresh the attached adapter, and SearchHandler, handed to both adapters,
 * loads the next page on message 1. pageNum, hasNext, isLoading and loadCount are shared between
 * these paths: each request sends the current pageNum and then increments it, and loadCount lets a
 * stale searchGoods reply be dropped.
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.Analytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.GoodsListAdapter;
import com.lorvovex.youhui.adapter.VerticalGoodsListAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.api.ApiService;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.cache.PrefKeys;
import com.lorvovex.youhui.model.AlimamaItem;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.PageListData;
import com.lorvovex.youhui.model.PageResponse;
import com.lorvovex.youhui.model.ProductFieldKeys;
import com.lorvovex.youhui.ui.widget.FlowLayout;
import com.lorvovex.youhui.util.DeviceUtils;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Relies on helpers inherited from BaseActivity (getInitInfo, getToken, hideKeyboard and the
 * clipboard link methods); the views below are bound by ButterKnife in init, so none of them may
 * be touched before init runs.
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Overlay shown by loadGoods the first time AppPrefs reports the search guide as unseen, and
     * hidden by the close button.
     */
    @BindView(R.id.guide_rl)
    RelativeLayout guide_rl;

    @BindView(R.id.search_et)
    EditText search_et;

    /**
     * Results container; doSearch shows it and showSearchTags hides it, so after either call only
     * one of it and search_tag_sv is visible.
     */
    @BindView(R.id.search_goods_rl)
    LinearLayout search_goods_rl;

    @BindView(R.id.change_style_iv)
    ImageView change_style_iv;

    /**
     * Empty state, toggled by updateGoodsList from the attached adapter's item count; its texts
     * are set once in init.
     */
    @BindView(R.id.empty_ll)
    LinearLayout empty_ll;
    @BindView(R.id.empty_iv)
    ImageView empty_iv;

    @BindView(R.id.empty_tip_tv)
    TextView empty_tip_tv;
    @BindView(R.id.empty_advice_tv)
    TextView empty_advice_tv;
    @BindView(R.id.empty_action_tv)
    TextView empty_action_tv;

    /**
     * A single RecyclerView serves both layouts; changeStyle swaps its layout manager and adapter
     * instead of switching between two views.
     */
    @BindView(R.id.goods_rv)
    RecyclerView search_goods_rv;

    // 最近搜索
    @BindView(R.id.search_history_ll)
    LinearLayout search_history_ll;
    /**
     * Filled by refreshHistoryTags with at most 20 tag views, newest first.
     */
    @BindView(R.id.search_history_fl)
    FlowLayout search_history_fl;

    // 热搜
    @BindView(R.id.search_hot_ll)
    LinearLayout search_hot_ll;
    /**
     * Filled once in init from the server's search_keyword list; these tags are never rebuilt
     * afterwards.
     */
    @BindView(R.id.search_hot_fl)
    FlowLayout search_hot_fl;

    // 搜索范围
    @BindView(R.id.search_type_ll)
    LinearLayout search_type_ll;
    /**
     * Each platform tab is a text plus an underline view; switchPlatform greys all four pairs,
     * then marks the chosen one.
     */
    @BindView(R.id.search_app_tv)
    TextView search_app_tv;
    @BindView(R.id.search_app_v)
    View search_app_v;
    @BindView(R.id.search_all_tv)
    TextView search_all_tv;
    @BindView(R.id.search_all_v)
    View search_all_v;
    @BindView(R.id.search_jd_tv)
    TextView search_jd_tv;
    @BindView(R.id.search_jd_v)
    View search_jd_v;
    @BindView(R.id.search_pdd_tv)
    TextView search_pdd_tv;
    @BindView(R.id.search_pdd_v)
    View search_pdd_v;


    /**
     * Scrollable panel that holds the history and hot tags; it shows while the query is empty or
     * the box is tapped, and it is hidden once a search starts.
     */
    @BindView(R.id.search_tag_sv)
    ScrollView search_tag_sv;


    // 搜索排序
    @BindView(R.id.sort_all_tv)
    TextView sort_all_tv;
    /**
     * The sort tabs use the same text-plus-underline pattern as the platform tabs, and applySort
     * repaints them together.
     */
    @BindView(R.id.sort_all_v)
    View sort_all_v;
    @BindView(R.id.sort_sales_ll)
    LinearLayout sort_sales_ll;
    @BindView(R.id.sort_sales_tv)
    TextView sort_sales_tv;
    @BindView(R.id.sort_sales_v)
    View sort_sales_v;
    /**
     * Visible only for a signed-in user whose level is not "0", as decided in init.
     */
    @BindView(R.id.sort_rate_ll)
    LinearLayout sort_rate_ll;
    @BindView(R.id.sort_rate_tv)
    TextView sort_rate_tv;
    @BindView(R.id.sort_rate_v)
    View sort_rate_v;

    // 优惠券排序
    @BindView(R.id.sort_coupon_tv)
    TextView sort_coupon_tv;
    @BindView(R.id.sort_coupon_v)
    View sort_coupon_v;
    /**
     * updateCouponSortIcons tints both arrows; only one of them is highlighted, and only while a
     * coupon price sort is active.
     */
    @BindView(R.id.sort_coupon_up_iv) // 从小到大
    ImageView sort_coupon_up_iv;
    @BindView(R.id.sort_coupon_down_iv) // 从大到小
    ImageView sort_coupon_down_iv;


    /**
     * Text colours for the active and idle sort tabs, read once from resources in init.
     */
    private int selectedColor;
    private int unselectedColor;


    /**
     * Both layout managers and both adapters are built once in init and kept, so changeStyle can
     * swap them while they share goodsList.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private VerticalGoodsListAdapter singleAdapter;
    private GoodsListAdapter doubleAdapter;


    /**
     * Shared by every tag view that is added to either flow layout.
     */
    private ViewGroup.MarginLayoutParams tagLayoutParams;

    /**
     * These must stay final and be initialised with literals, because switchPlatform and
     * getPlatform use them as switch case labels, and Java accepts only constant variables there.
     */
    private final String platformApp = "app";
    private final String platformAll = "all";
    private final String platformJingdong = "jingdong";
    private final String platformPinduoduo = "pinduoduo";


    /**
     * Sort codes sent to the app API, where an empty sortType means the default order.
     * getSearchUrl maps each one to a numeric code for the Alimama path, and like the platform
     * names they must stay constants because they serve as switch labels.
     */
    private final String sortSales = "sale"; // 销量从多到少
    private final String sortRateDesc = "commission_rate_desc"; // 返利从高到低
    private final String sortCouponAsc = "coupon_price_asc"; // 价格从低到高
    private final String sortCouponDesc = "coupon_price_desc"; // 价格从高到底

    // 列表相关
    private ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * This is the page to request next, not the page shown: each request posts the current value
     * and then increments it, so after the first request it reads 2.
     */
    private int pageNum = 1;
    /**
     * True when the last reply held a full page of 20 items. It gates SearchHandler's next-page
     * load and is passed negated to updateDataWithFooter.
     */
    private boolean hasNext = false;
    /**
     * Set while a searchGoods request is in flight, so SearchHandler will not start another page.
     */
    private boolean isLoading = false;
    /** Counts the loads, so a reply to a search that a later load replaced is dropped. */
    private int loadCount = 0;
    /**
     * Holds one of the four platform constants; every request and every analytics event reads it.
     */
    private String platform = platformApp; // 当前搜索平台
    /**
     * An empty string means the default order; only applySort assigns it.
     */
    private String sortType = ""; // 搜索排序类型

    /**
     * Lets an empty first page on the app platform switch to all platforms. searchApp clears it
     * after its own search is sent, so an explicit choice of the app tab is not redirected; each
     * handled reply sets it back to true.
     */
    private boolean fallbackToAll = true;

    /**
     * Whether the all-platform tab queries Alimama directly. init reads it from preferences,
     * onAlimamaFailed clears it, and loadGoods restores it after five minutes.
     */
    private boolean alimamaEnabled = false;

    /**
     * Holds the query text of the latest handled reply.
     */
    private String lastKeyword = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // init binds views, so setContentView must run before it.
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Offers the clipboard text only when the preference allows it and the text differs from
        // the link already offered. Storing the text afterwards keeps the same clipboard content
        // from prompting again on the next resume.
        if (AppPrefs.isShowClip()) {
            String clipboardText = getClipboardText();

            Logger.error("clipboardTextclipboardText == " + clipboardText);
            Logger.error("getLinkText == " + getLinkText());

            if (!TextUtils.isEmpty(clipboardText) && (TextUtils.isEmpty(getLinkText()) || !clipboardText.equals(getLinkText()))) {
                showLinkDialog(clipboardText);
                setLinkText(clipboardText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard before super.onDestroy runs.
        hideKeyboard();
        super.onDestroy();
    }


    @SuppressWarnings("ResourceType")
    private void init() {
        // Must run first: every bound view used below is null until ButterKnife fills it.
        ButterKnife.bind(this);

        empty_tip_tv.setText(getString(R.string.empty_tips_search));
        empty_action_tv.setText(getString(R.string.empty_action_search));
        empty_iv.setImageResource(R.drawable.img_search_empty);
        empty_advice_tv.setText("或输入简洁的商品标题搜索");


        selectedColor = getResources().getColor(R.color.wholeColor);
        unselectedColor = getResources().getColor(R.color.t666666);

        // Built before any tag is added, because addHistoryTag and addHotTag pass these params.
        initTagLayoutParams();

        // The adapters receive the shared goodsList and the handler. The handler field is already
        // set, because field initialisers run when the activity is constructed, before onCreate.
        linearLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager = new GridLayoutManager(this, 2);
        singleAdapter = new VerticalGoodsListAdapter(this, goodsList, handler, "home_search_item");
        doubleAdapter = new GoodsListAdapter(this, goodsList, handler, "home_search_item");
        // In the grid only the last position spans both columns, and every other item takes one of
        // the two. For example, with 7 items positions 0 to 5 fill three rows and position 6 fills
        // a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Logger.error("position == " + position + " & " + doubleAdapter.getItemCount());
                if (position == doubleAdapter.getItemCount() - 1) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // Restores the saved column choice: 1 means the single list, and any other value means the
        // two-column grid.
        if (AppPrefs.getListColumn() == 1) {
            change_style_iv.setImageResource(R.mipmap.ic_list_single);
            search_goods_rv.setLayoutManager(linearLayoutManager);
            search_goods_rv.setAdapter(singleAdapter);
        } else {
            change_style_iv.setImageResource(R.mipmap.ic_list_double);
            search_goods_rv.setLayoutManager(gridLayoutManager);
            search_goods_rv.setAdapter(doubleAdapter);
        }

        // Shows the rebate-rate sort only when a token exists and the stored user level is not
        // "0".
        sort_rate_ll.setVisibility(!TextUtils.isEmpty(getToken()) && !"0".equals(AppPrefs.getUserInfo().getLevel()) ? View.VISIBLE : View.GONE);


        // This also calls showSearchTags, so the screen opens on the tag panel.
        refreshHistoryTags();

        // Hot tags are added in server order; the loop needs getSearch_keyword to return a
        // non-null list.
        ArrayList<String> search_keyword = getInitInfo().getSearch_keyword();
        for (int i = 0; i < search_keyword.size(); i++) {
            addHotTag(search_keyword.get(i));
        }

        addSearchListeners();

        search_et.setHint(TextUtils.isEmpty(getInitInfo().getSearch_tips()) ? "搜索优惠商品" : getInitInfo().getSearch_tips()); // 如果接口没有返回，就用默认


        // An intent extra "key" starts a search at once. "type" picks the tab: "jd" selects
        // platformJingdong, "pdd" selects platformPinduoduo, and any other value or no type
        // selects the app platform. fillSearch ends in switchPlatform, which runs doSearch.
        String getKey = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(getKey)) {
            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if ("jd".equals(type)) {
                    fillSearch(getKey, platformJingdong);
                } else if ("pdd".equals(type)) {
                    fillSearch(getKey, platformPinduoduo);
                } else {
                    fillSearch(getKey, platformApp);
                }
            } else {
                fillSearch(getKey, platformApp);
            }
        }

        // This is read last, after any intent-driven search. That first search therefore sees the
        // field's initial false and goes through searchGoods even on the all platform, unless the
        // five-minute check in loadGoods turns the path on.
        alimamaEnabled = !TextUtils.isEmpty(AppPrefs.getLocalSearchEnabled()) && "1".equals(AppPrefs.getLocalSearchEnabled());
    }


    private void addSearchListeners() {
        // 搜索框相关
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit; only the change to empty, for example through
                // clearInput, brings the tag panel back.
                if (TextUtils.isEmpty(s)) {
                    showSearchTags();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchTags();
            }
        });

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or space-only text starts no search, yet the search action is still
                // consumed by returning true, so the keyboard does not handle it further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(search_et.getText().toString().trim())) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("source", "normal");
                        if (!TextUtils.isEmpty(platform)) {
                            // getPlatform reports both the app and all tabs as "alimama"; only the
                            // other two platforms pass through unchanged.
                            map.put("platform", getPlatform());
                        }
                        Analytics.onEvent(SearchActivity.this, "home_search", map);
                        doSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        search_goods_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hideKeyboard();
            }
        });
    }


    /**
     * Static with a weak reference, so queued messages do not keep a finished activity reachable.
     */
    private static class SearchHandler extends Handler {
        private final WeakReference<SearchActivity> activityRef;

        public SearchHandler(SearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SearchActivity activity = activityRef.get();

            switch (msg.what) {
                case 1: // 加载下一页
                    // Message 1 asks for the next page. It is ignored when the last page was short
                    // or a request is already running, so repeated messages during one load start
                    // only one request.
                    if (activity.hasNext && !activity.isLoading) {
                        Logger.error("handleMessagehandleMessagehandleMessage");
                        activity.loadGoods();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Created together with the activity and handed to both adapters in init.
     */
    private final SearchHandler handler = new SearchHandler(this);


    @OnClick(R.id.back)
    public void back() {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.close_guide_iv)
    public void closeGuide() {
        guide_rl.setVisibility(View.GONE);
    }

    @OnClick(R.id.iknow_tv)
    public void guideClick() {
    }

    /**
     * Logs the same analytics event as the keyboard search; doSearch itself does nothing for an
     * empty box.
     */
    @OnClick(R.id.search_btn)
    public void search() {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "normal");
        if (!TextUtils.isEmpty(platform)) {
            map.put("platform", getPlatform());
        }
        Analytics.onEvent(this, "home_search", map);
        doSearch();
    }

    @OnClick(R.id.search_clear)
    public void clearInput() {
        search_et.setText("");
    }

    @OnClick(R.id.search_space_v)
    public void clickSpace() {
        hideKeyboard();
    }

    // 搜索范围
    @OnClick(R.id.search_app_ll)
    public void searchApp() {
        // switchPlatform sends the request first. The flag is cleared before the asynchronous
        // reply can be handled, so this explicit choice is not overridden by the empty-result
        // fallback.
        switchPlatform(platformApp);
        fallbackToAll = false;
    }

    @OnClick(R.id.search_all_ll)
    public void searchAll() {
        switchPlatform(platformAll);
    }

    @OnClick(R.id.search_jd_ll)
    public void searchJd() {
        switchPlatform(platformJingdong);
    }

    @OnClick(R.id.search_pdd_ll)
    public void searchPdd() {
        switchPlatform(platformPinduoduo);
    }


    @OnClick(R.id.empty_action_tv)
    public void emptyClick() {
        // Reruns the current query with the current platform and sort, starting again from page 1.
        doSearch();
    }

    // 清空历史记录
    @OnClick(R.id.history_clear)
    public void clearHistory() {
        // Storing null makes getSearchHistory return an empty list on the next read.
        PrefsUtil.putObject(SearchActivity.this, PrefKeys.spName, "SP_SEARCH_HISTORY", null);
        search_history_fl.removeAllViews();
        search_history_ll.setVisibility(View.GONE);
    }

    // 搜索排序

    // 综合
    @OnClick(R.id.sort_all_ll)
    public void sortOfAll() {
        // An empty sort stands for the default order.
        sortBy("");
    }

    // 销量
    @OnClick(R.id.sort_sales_ll)
    public void sortOfSales() {
        sortBy(sortSales); // 销量
    }


    // 返利率
    @OnClick(R.id.sort_rate_ll)
    public void sortOfRate() {
        sortBy(sortRateDesc); // 按返利率降序排序
    }

    // 券后价格
    @OnClick(R.id.sort_coupon_ll)
    public void sortOfCoupon() {
        // Tapping coupon price toggles the order: ascending becomes descending, and any other
        // state becomes ascending. For example, default goes to asc, asc to desc, and desc back to
        // asc.
        if (sortType.equals(sortCouponAsc)) {
            sortBy(sortCouponDesc);
        } else {
            sortBy(sortCouponAsc);
        }
    }


    private void updateCouponSortIcons() {
        // 券后价格排序
        Drawable upDrawable = sort_coupon_up_iv.getDrawable().mutate();
        Drawable downDrawable = sort_coupon_down_iv.getDrawable().mutate();

        // This reads sortType, so applySort must assign it before calling here.
        if (sortType.equals(sortCouponAsc)) {
            // 升序
            upDrawable.setColorFilter(getResources().getColor(R.color.wholeColor), PorterDuff.Mode.SRC_ATOP);
            downDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        } else if (sortType.equals(sortCouponDesc)) {
            upDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
            downDrawable.setColorFilter(getResources().getColor(R.color.wholeColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            upDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
            downDrawable.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        }

    }

    @OnClick(R.id.change_style_iv)
    public void changeStyle() {
        // The attached adapter tells which layout is showing, and the new choice is saved for the
        // next visit.
        if (search_goods_rv.getAdapter() instanceof GoodsListAdapter) { // 双列表
            AppPrefs.setListColumn(1);
            change_style_iv.setImageResource(R.mipmap.ic_list_single);
            // Captures the first visible position before swapping managers, then scrolls the new
            // layout to the same item. The newly attached adapter is refilled from goodsList
            // because updateGoodsList keeps only the attached adapter current.
            int position = gridLayoutManager.findFirstVisibleItemPosition();
            search_goods_rv.setLayoutManager(linearLayoutManager);
            search_goods_rv.setAdapter(singleAdapter);
            singleAdapter.updateDataWithFooter(goodsList, !hasNext);
            search_goods_rv.scrollToPosition(position);
        } else {
            AppPrefs.setListColumn(2);
            change_style_iv.setImageResource(R.mipmap.ic_list_double);
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            search_goods_rv.setLayoutManager(gridLayoutManager);
            search_goods_rv.setAdapter(doubleAdapter);
            doubleAdapter.updateDataWithFooter(goodsList, !hasNext);
            search_goods_rv.scrollToPosition(position);
        }
    }

    // ====================================== 搜索逻辑 ======================================


    private void showSearchTags() {
        // Shows the tag panel and hides the results, the empty state and the platform tabs.
        search_tag_sv.setVisibility(View.VISIBLE);
        search_goods_rl.setVisibility(View.GONE);
        empty_ll.setVisibility(View.GONE);
        search_type_ll.setVisibility(View.GONE);
    }

    private void resetPaging() {
        // Used by applySort, so a new sort starts again from page 1 with no next page and no
        // request marked in flight.
        pageNum = 1;
        hasNext = false;
        isLoading = false;
    }

    private void fillSearch(String key, String type) {
        // Sets the query and the caret before switchPlatform, because switchPlatform ends with
        // doSearch, which reads the box.
        search_et.setText(key);
        search_et.setSelection(key.length());
        switchPlatform(type);
    }

    private void sortBy(String sort) {
        applySort(sort, true);
    }

    private void applySort(String sort, boolean shouldSearch) {
        // Marks the chosen sort tab, logs the choice and resets paging. shouldSearch is false for
        // tag clicks, which set new text and then search once themselves.
        sortType = sort;
        HashMap<String, String> map = new HashMap<>();
        // Analytics records an empty sort as "default".
        map.put("sort", TextUtils.isEmpty(sort) ? "default" : sort);
        if (!TextUtils.isEmpty(platform)) {
            map.put("platform", getPlatform());
        }
        Analytics.onEvent(this, "home_search", map);
        // All four tabs are cleared first, so the switch below marks exactly one of them; any
        // unknown value falls to the default tab.
        sort_all_tv.setTextColor(unselectedColor);
        sort_sales_tv.setTextColor(unselectedColor);
        sort_rate_tv.setTextColor(unselectedColor);
        sort_coupon_tv.setTextColor(unselectedColor);

        sort_all_v.setVisibility(View.INVISIBLE);
        sort_sales_v.setVisibility(View.INVISIBLE);
        sort_rate_v.setVisibility(View.INVISIBLE);
        sort_coupon_v.setVisibility(View.INVISIBLE);

        updateCouponSortIcons();

        switch (sortType) {
            case sortSales: // 销售
                sort_sales_tv.setTextColor(selectedColor);
                sort_sales_v.setVisibility(View.VISIBLE);
                break;
            case sortRateDesc: // 返利率
                sort_rate_tv.setTextColor(selectedColor);
                sort_rate_v.setVisibility(View.VISIBLE);
                break;
            case sortCouponAsc:
            case sortCouponDesc:
                sort_coupon_tv.setTextColor(selectedColor);
                sort_coupon_v.setVisibility(View.VISIBLE);
                break;
            default: // 默认
                sort_all_tv.setTextColor(selectedColor);
                sort_all_v.setVisibility(View.VISIBLE);
                break;
        }

        resetPaging();

        if (shouldSearch) {
            doSearch();
        }
    }

    private void switchPlatform(String chosenPlatform) {
        // Any tap reruns the search, even on the tab that is already active, because the method
        // always ends with doSearch.
        platform = chosenPlatform;
        search_app_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));
        search_all_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));
        search_jd_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));
        search_pdd_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));

        search_app_v.setVisibility(View.INVISIBLE);
        search_all_v.setVisibility(View.INVISIBLE);
        search_jd_v.setVisibility(View.INVISIBLE);
        search_pdd_v.setVisibility(View.INVISIBLE);

        // The sales sort tab is shown again here and hidden only for platformJingdong; sortType
        // itself is left unchanged.
        sort_sales_ll.setVisibility(View.VISIBLE);

        switch (chosenPlatform) {
            case platformApp:
                search_app_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                search_app_v.setVisibility(View.VISIBLE);
                break;
            case platformAll:
                search_all_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                search_all_v.setVisibility(View.VISIBLE);
                break;
            case platformJingdong:
                sort_sales_ll.setVisibility(View.GONE);
                search_jd_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                search_jd_v.setVisibility(View.VISIBLE);
                break;
            case platformPinduoduo:
                search_pdd_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                search_pdd_v.setVisibility(View.VISIBLE);
                break;
        }
        doSearch();
    }

    private void doSearch() {
        // When the box is empty this only hides the keyboard; otherwise the search restarts from
        // page 1 with an empty list.
        if (!TextUtils.isEmpty(search_et.getText())) {
            goodsList.clear();
            // Only the two-column adapter is told about the cleared list here; the attached
            // adapter is refreshed again when results arrive.
            doubleAdapter.updateData(goodsList);
            // saveSearchHistory ends in showSearchTags, so the visibility changes below must come
            // after it, or the tag panel would stay over the results.
            saveSearchHistory(search_et.getText().toString());
            // Only pageNum is reset here; hasNext and isLoading keep their values unless applySort
            // ran resetPaging.
            pageNum = 1;
            search_tag_sv.setVisibility(View.GONE);
            search_goods_rl.setVisibility(View.VISIBLE);
            search_type_ll.setVisibility(View.VISIBLE);
            loadGoods();
        }
        hideKeyboard();
    }

    // 初始化标签布局参数
    private void initTagLayoutParams() {
        tagLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 14 raw pixels on every side, not dp, so the gaps look smaller on denser
        // screens.
        tagLayoutParams.leftMargin = 14;
        tagLayoutParams.rightMargin = 14;
        tagLayoutParams.topMargin = 14;
        tagLayoutParams.bottomMargin = 14;
    }

    // 添加历史标签
    private void addHistoryTag(String word) {
        search_history_fl.addView(createTagView(word, "history"), tagLayoutParams);
    }

    // 添加热搜标签
    private void addHotTag(String word) {
        search_hot_fl.addView(createTagView(word, "recommend"), tagLayoutParams);
    }


    // 根据字符串创建TextView
    private TextView createTagView(String word, String type) {
        TextView tagTv = new TextView(this);
        tagTv.setGravity(Gravity.CENTER);
        // Builds a single-line pill that ellipsizes at the end; its padding is also in raw pixels.
        tagTv.setPadding(25, 15, 25, 15);
        tagTv.setBackgroundResource(R.drawable.shape_bg_f4_radius99);
        tagTv.setText(word);
        tagTv.setMaxLines(1);
        tagTv.setEllipsize(TextUtils.TruncateAt.END);
        tagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the sort to default without searching, so the single doSearch below runs
                // with the new word. The source value tells history tags ("history") from hot tags
                // ("recommend") in analytics.
                applySort("", false);
                search_et.setText(word);
                search_et.setSelection(word.length());
                HashMap<String, String> map = new HashMap<>();
                map.put("source", type);
                if (!TextUtils.isEmpty(platform)) {
                    map.put("platform", getPlatform());
                }
                Analytics.onEvent(SearchActivity.this, "home_search", map);
                doSearch();
            }
        });

        return tagTv;
    }

    // 搜索逻辑==========================================开始=================================================================
    private void loadGoods() {
        // Incrementing loadCount first marks every earlier searchGoods request as stale, so its
        // reply will be ignored.
        loadCount++;

        // Shows the guide overlay on the first load only, then records that it has been seen.
        if (!AppPrefs.isSearchGuide()) {
            guide_rl.setVisibility(View.VISIBLE);
            AppPrefs.setSearchGuide(true);
        }


        // 超过5分钟，则恢复开关
        if (!alimamaEnabled && AppPrefs.getDisableTime() > 0) {
            Logger.error("close time == " + AppPrefs.getDisableTime());
            // Example: if the path was disabled at time T, a load at T + 200000 ms still uses
            // searchGoods, while a load after T + 300000 ms clears the stored time and re-enables
            // the Alimama path.
            if (System.currentTimeMillis() - AppPrefs.getDisableTime() > 60 * 5 * 1000) {
                Logger.error("System.currentTimeMillis() == " + System.currentTimeMillis());
                AppPrefs.setDisableTime(0);
                alimamaEnabled = true;
            }
        }

        // The Alimama path is taken only for the all-platform tab while it is enabled; every other
        // case uses the app API.
        if (alimamaEnabled && platformAll.equals(platform)) {
            searchAlimama();
        } else {
            searchGoods();
        }
    }

    private void updateGoodsList() {
        // Refreshes whichever adapter is attached from goodsList, and shows the empty view while
        // that adapter reports fewer than two items.
        if (search_goods_rv.getAdapter() instanceof GoodsListAdapter) { // 双列表
            doubleAdapter.updateDataWithFooter(goodsList, !hasNext);
            empty_ll.setVisibility(doubleAdapter.getItemCount() >= 2 ? View.GONE : View.VISIBLE);
        } else {
            singleAdapter.updateDataWithFooter(goodsList, !hasNext);
            empty_ll.setVisibility(singleAdapter.getItemCount() >= 2 ? View.GONE : View.VISIBLE);
        }
    }

    private void searchGoods() {
        // Set before the request, so SearchHandler refuses another page until this one answers.
        isLoading = true;
        // Snapshot of the load counter. For example, a second search while page 1 is still pending
        // raises loadCount to 2, so the first reply, captured as 1, is dropped.
        final int load = loadCount;
        Logger.error("search_et.getText().toString() == " + search_et.getText().toString());
        // getApiRetrofit's last argument, pageNum < 2, is evaluated before the pageNum++ in
        // searchItems, so it is true only for the first page; the request then carries the current
        // page, and pageNum advances by one.
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                if (load == loadCount) {
                    handleResponse((ApiResponse) o);
                }
            }

            public void handleResponse(final ApiResponse<ArrayList<Goods>> result) {
                isLoading = false;
                // A full page of 20 means more may follow; 19 or fewer items, or no data, ends
                // paging.
                hasNext = result.getData() != null && result.getData().size() >= 20;
                if (result.getData() == null || result.getData().size() == 0) { // 没有更多商品了
                    // pageNum was already incremented when the request was sent, so 2 here means
                    // the reply to page 1. An empty first page on the app platform retries on all
                    // platforms unless the user chose the app tab.
                    if (platformApp.equals(platform) && 2 == pageNum) {
                        if (fallbackToAll) {
                            switchPlatform(platformAll); // 切换到全平台搜索
                        }
                    } else if (2 == pageNum) {
                    }
                }


                // Appends rather than replaces; doSearch already emptied the list for page 1.
                if (result.getData() != null) {
                    goodsList.addAll(result.getData());
                }
                updateGoodsList();
                lastKeyword = search_et.getText().toString();
                // Set back to true after each handled reply, so only the search sent right after
                // searchApp skips the fallback.
                fallbackToAll = true;
            }


            @Override
            public void onError(String err, Throwable throwable) {
                // A stale error is ignored just like a stale success; a current one only clears
                // isLoading and leaves hasNext and the list as they were.
                if (load == loadCount) {
                    isLoading = false;
                }
            }

        }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType(), null, pageNum < 2)
                .searchItems(search_et.getText().toString(), platform, sortType, String.valueOf(pageNum++));
    }


    /**
     * Queries Alimama's item search directly and converts each listing into a Goods, computing
     * prices, rebate and commission locally.
     */
    private void searchAlimama() {
        new ProductFieldKeys();

        // Both ratios come from the init info as strings and are parsed before any request; they
        // scale the rebate figures below.
        double baseRatio = Double.parseDouble(getInitInfo().getBase_commission_rate());
        double leaderRatio = Double.parseDouble(getInitInfo().getGroup_leader_commission_rate());


        // getSearchUrl also advances pageNum, so it must be called exactly once per request.
        String url = getSearchUrl();

        // A new Retrofit instance is built on each call; the builder needs a base URL even though
        // the request is given the full URL from getSearchUrl.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.shop.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        retrofit.create(ApiService.class)
                .getRawUrl(url)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        Logger.error("response == " + response.toString());
                        try {
                            // Only HTTP 200 is parsed; any other code disables the Alimama path,
                            // the same as a network failure.
                            if (response.code() == 200) {
                                // The body is read once as a string and parsed with Gson; a parse
                                // or number error in the mapping below lands in the catch and
                                // disables the path.
                                String result = response.body().string();
                                Logger.error("result == " + result);
                                Type jsonType = new TypeToken<PageResponse>() {
                                }.getType();
                                PageResponse searchRoot = new Gson().fromJson(result, jsonType);

                                Logger.error("searchRoot == " + searchRoot);
                                Logger.error("searchRoot  sm == " + searchRoot.getRgv587_flag());
                                Logger.error("searchRoot  sm == " + searchRoot.getUrl());

                                // A missing root or data section still refreshes the list, so the
                                // empty view can appear.
                                if (searchRoot != null) {
                                    PageListData searchData = searchRoot.getData();
                                    if (searchData != null) {
                                        // This local list shadows the activity's goodsList; the
                                        // field is reached through SearchActivity.this further
                                        // down.
                                        ArrayList<Goods> goodsList = new ArrayList<>();
                                        Logger.error("searchData == " + searchData.getPageList());
                                        ArrayList<AlimamaItem> itemsList = searchData.getPageList();
                                        for (int i = 0; i < itemsList.size(); i++) {
                                            AlimamaItem item = itemsList.get(i);
                                            Goods goods = new Goods();
                                            goods.setLocal_search("1");
                                            goods.setId(item.getAuctionId());
                                            goods.setNum_iid(item.getAuctionId());
                                            goods.setTitle(item.getTitle());
                                            String pictUrl = item.getPictUrl();
                                            if (!pictUrl.startsWith("http")) {
                                                pictUrl = "http:" + pictUrl;
                                            }
                                            goods.setPic_url(pictUrl);
                                            goods.setCoupon_money(item.getCouponAmount());
                                            goods.setSale_num(item.getBiz30day());
                                            double price = Double.parseDouble(item.getZkPrice());
                                            // The price after the coupon is the discounted price
                                            // minus the coupon amount, for example 59.9 - 10 =
                                            // 49.9. The "#.##" format prints at most two decimals
                                            // and drops trailing zeros, so 50.00 shows as "50".
                                            double couponPrice = price - Double.parseDouble(item.getCouponAmount());

                                            DecimalFormat format = new DecimalFormat("#.##");
                                            goods.setPrice(format.format(price));
                                            goods.setCoupon_price(String.valueOf(format.format(couponPrice)));

                                            // The rate is the highest value in the special
                                            // campaign map. If the map is absent or empty, or all
                                            // its values are 0 or below, tkRate is used instead.
                                            double rate = 0.0;

                                            if (item.getTkSpecialCampaignIdRateMap() != null) {
                                                ArrayList<String> rateList = new ArrayList<>(item.getTkSpecialCampaignIdRateMap().values());

                                                if (rateList != null && !rateList.isEmpty()) {
                                                    for (int j = 0; j < rateList.size(); j++) {
                                                        if (Double.parseDouble(rateList.get(j)) > rate) {
                                                            rate = Double.parseDouble(rateList.get(j));
                                                        }
                                                    }
                                                }
                                            }

                                            if (rate == 0) {
                                                rate = Double.parseDouble(item.getTkRate());
                                            }

                                            // Example with couponPrice 49.9, rate 20 and baseRatio
                                            // 0.5: commission_rate is 20 × 0.5 = "10" and
                                            // commission is 49.9 × 20 / 100 × 0.5 = "4.99". The
                                            // leader figure uses the same base with leaderRatio
                                            // instead.
                                            goods.setCommission_rate(formatCommission(rate, baseRatio));
                                            Logger.error("couponPrice == " + couponPrice + " & rate == " + rate + " & commissionRate == " + baseRatio);
                                            goods.setCommission(formatCommission(couponPrice * rate / 100, baseRatio));
                                            goods.setGroup_leader_commission(formatCommission(rate * couponPrice / 100, leaderRatio));
                                            // userType "1" maps to shop type "B", and any other
                                            // value maps to "C".
                                            goods.setShop_type("1".equals(item.getUserType()) ? "B" : "C");

                                            // formatEndTime turns the end date into the last
                                            // second of that day, in epoch seconds.
                                            goods.setCoupon_end_time(formatEndTime(item.getCouponEffectiveEndTime(), "yyyy-MM-dd"));

                                            goodsList.add(goods);
                                        }


                                        // Uses the same 20-item threshold as searchGoods, which
                                        // matches perPageSize=20 in the URL.
                                        hasNext = goodsList != null && goodsList.size() >= 20;


                                        SearchActivity.this.goodsList.addAll(goodsList);
                                        updateGoodsList();

                                        lastKeyword = search_et.getText().toString();
                                        fallbackToAll = true;

                                    } else {
                                        updateGoodsList();
                                    }
                                } else {
                                    updateGoodsList();
                                }
                            } else {
                                onAlimamaFailed();
                            }
                        } catch (Exception e) {
                            // This is also reached on a null body, a parse error or a number that
                            // will not parse; this branch does not refresh the list.
                            onAlimamaFailed();

                            Logger.error("request exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
                        Logger.error("Throwable == " + throwable.toString());
                        // A network failure disables the path the same way, so later loads use
                        // searchGoods until five minutes have passed.
                        onAlimamaFailed();
                    }
                });
    }

    private void onAlimamaFailed() {
        // The field stops Alimama requests for this screen, and the stored time lets loadGoods
        // turn the path back on once five minutes have passed.
        alimamaEnabled = false;
        AppPrefs.setDisableTime(System.currentTimeMillis());
    }

    private String formatCommission(double rate, double baseRatio) {
        // Multiplies by the ratio and prints at most two decimals; for example (9.98, 0.5) gives
        // "4.99" and (20, 0.5) gives "10".
        DecimalFormat format = new DecimalFormat("#.##");
        return String.valueOf(format.format(rate * baseRatio));
    }

    private String formatEndTime(String originTime, String originFormat) {
        // Parses the date with the given pattern in the device's default time zone and returns
        // that day's last second as epoch seconds, which is midnight plus 86400 - 1. Empty input
        // or a parse failure gives "".
        String endTime = "";
        if (TextUtils.isEmpty(originTime)) {
            return "";
        }

        try {
            endTime = String.valueOf((new SimpleDateFormat(originFormat).parse(originTime).getTime() / 1000) + 60 * 60 * 24 - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endTime;
    }

    private String getSearchUrl() {
        // Builds the Alimama query from the keyword, page, sort and timing fields; the system
        // property shopapp.alimama can override the host.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(System.getProperty("shopapp.alimama", "http://pub.alimama.com") + "/items/search.json?");

        stringBuilder.append("q=");
        try {
            // The keyword is URL-encoded as UTF-8, a charset every Java platform must support.
            stringBuilder.append(URLEncoder.encode(search_et.getText().toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        stringBuilder.append("&");

        stringBuilder.append("startPrice=0.4");
        stringBuilder.append("&");

        stringBuilder.append("toPage=");
        // Post-increment: the URL carries the current page and pageNum moves on, as in
        // searchGoods.
        stringBuilder.append(String.valueOf(pageNum++));
        stringBuilder.append("&");

        stringBuilder.append("queryType=2");
        stringBuilder.append("&");

        stringBuilder.append("sortType=");
        // Each sortType maps to its own numeric code; the default sort, or any unknown one, sends
        // "0".
        String type = "0";
        switch (sortType) {
            case sortSales: // 销售
                type = "9";
                break;
            case sortRateDesc: // 返利率
                type = "1";
                break;
            case sortCouponAsc:
                type = "4";
                break;
            case sortCouponDesc:
                type = "3";
                break;
        }
        stringBuilder.append(type);
        stringBuilder.append("&");

        // One timestamp feeds _t, t (16 ms later) and the last part of pvid.
        long currentTime = System.currentTimeMillis();
        stringBuilder.append("_t=");
        stringBuilder.append(String.valueOf(currentTime));
        stringBuilder.append("&");

        stringBuilder.append("t=");
        stringBuilder.append(String.valueOf(currentTime + 16));
        stringBuilder.append("&");

        // pvid joins "10_", the device id, a random number from 1000 to 4999, and the current time
        // minus a random 0 to 17999 plus 2000, so that last part lies between currentTime - 15999
        // and currentTime + 2000.
        stringBuilder.append("pvid=");
        stringBuilder.append("10_");
        stringBuilder.append(DeviceUtils.getDeviceId(this));
        stringBuilder.append("_");
        stringBuilder.append(String.valueOf(new Random().nextInt(4000) + 1000));
        stringBuilder.append("_");
        stringBuilder.append(String.valueOf(currentTime - new Random().nextInt(18000) + 2000));
        stringBuilder.append("&");

        stringBuilder.append("perPageSize=20");

        return stringBuilder.toString();
    }
    // 搜索逻辑==========================================结束=================================================================


    // ======================================     关键词历史    ====================================

    private void refreshHistoryTags() {
        // Rebuilds the history tags from storage and returns the screen to the tag panel. At most
        // the first 20 stored words are shown, so 25 stored words show 20 tags.
        ArrayList<String> histories = getSearchHistory();
        showSearchTags();
        search_history_fl.removeAllViews();
        search_history_ll.setVisibility((histories.size() > 0) ? View.VISIBLE : View.GONE);

        int length = histories.size() < 20 ? histories.size() : 20;

        for (int i = 0; i < length; i++) {
            addHistoryTag(histories.get(i));
        }
    }

    private void saveSearchHistory(String word) {
        ArrayList<String> arrayList = getSearchHistory();

        // A repeated word is moved to the front instead of being added twice, so [b, a] plus "a"
        // becomes [a, b]; the stored list itself has no size cap.
        if (arrayList.contains(word)) {
            arrayList.remove(word);
        }

        arrayList.add(0, word);

        PrefsUtil.putObject(SearchActivity.this, PrefKeys.spName, "SP_SEARCH_HISTORY", arrayList);

        // Redraws the tags and calls showSearchTags, whose visibility changes doSearch then
        // reverses.
        refreshHistoryTags();
    }

    private ArrayList<String> getSearchHistory() {
        // Reads whatever PrefsUtil stored under SP_SEARCH_HISTORY; null, as after clearHistory,
        // becomes a new empty list.
        ArrayList<String> arrayList = (ArrayList<String>) PrefsUtil.getObject(this, PrefKeys.spName, "SP_SEARCH_HISTORY");

        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }


    // ======================================     关键词历史    ====================================

    private String getPlatform() {
        // Maps the tab to its analytics value: platformPinduoduo and platformJingdong pass
        // through, while the app and all tabs both report "alimama".
        String platformParam = "alimama";
        switch (platform) {
            case platformPinduoduo:
                platformParam = platformPinduoduo;
                break;
            case platformJingdong:
                platformParam = platformJingdong;
                break;
            default:
                break;
        }
        return platformParam;
    }
}
