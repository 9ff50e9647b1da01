/*
 * Fetches the detail for the id extra and fills the screen from it. Only when loadDetail succeeds
 * does showDetail fill the header, pager and prices, and only then do two follow-up requests start
 * for the description pictures and similar goods, which need the loaded detail. Share passes the
 * loaded detail to ShareActivity. Buy asks the backend for a buy link and opens it in Alibaba's
 * trade page. Until the detail arrives goodsDetail is null, and share and buy do nothing.
 */
package com.lorvovex.youhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.GoodsListAdapter;
import com.lorvovex.youhui.adapter.ImageUrlAdapter;
import com.lorvovex.youhui.adapter.ViewPagerAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.GoodsDetail;
import com.lorvovex.youhui.model.ImageList;
import com.lorvovex.youhui.model.ShareInfo;
import com.lorvovex.youhui.util.DateUtils;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Details of taobao, tmall and app goods ("id"), in the JD and PDD screens' layout: the detail,
 * its description pictures and similar goods; buy through Alibaba's trade page, share through
 * ShareActivity.
 */
public class GoodsDetailsActivity extends BaseActivity {
    /**
     * Read once from the id extra; the detail, description and similar-goods requests all send it.
     */
    protected String goodsId;
    /**
     * Null until the detail request succeeds. Share and buy check it, and loadSimilar relies on it
     * being set before it runs.
     */
    protected GoodsDetail goodsDetail;
    /**
     * The adapter holds this same list; loadSimilar clears and refills it instead of replacing it.
     */
    private ArrayList<Goods> similarGoods = new ArrayList<>();
    private GoodsListAdapter similarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // A missing extra leaves goodsId null, and it is passed to the requests as is.
        goodsId = getIntent().getStringExtra("id");
        // The JD and PDD screens' extras (menu, tabs, buyer notices, description link) stay
        // hidden: this screen shows the description pictures at once.
        findViewById(R.id.more_iv).setVisibility(View.GONE);
        findViewById(R.id.details_web_rl).setVisibility(View.GONE);
        findViewById(R.id.details_load_tv).setVisibility(View.GONE);
        findViewById(R.id.goods_details_buy).setVisibility(View.GONE);
        RecyclerView similarView = findViewById(R.id.recommend_rv);
        similarView.setLayoutManager(new GridLayoutManager(this, 2));
        // Scrolling is left to the enclosing layout, so the grid does not scroll on its own.
        similarView.setNestedScrollingEnabled(false);
        similarAdapter = new GoodsListAdapter(this, similarGoods, null);
        similarView.setAdapter(similarAdapter);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole detail goes to ShareActivity in the data extra, which requires
                // GoodsDetail to be a type an Intent can carry.
                if (goodsDetail != null) {
                    Intent intent = new Intent(GoodsDetailsActivity.this, ShareActivity.class);
                    intent.putExtra("data", goodsDetail);
                    startActivity(intent);
                }
            }
        });
        loadDetail();
    }

    protected void loadDetail() {
        getApiRetrofit(new ResponseCallback<ApiResponse<GoodsDetail>>() {
            @Override
            public void onSuccess(ApiResponse<GoodsDetail> response) {
                // Order matters: showDetail sets goodsDetail, and loadSimilar reads its title.
                showDetail(response.getData());
                loadDescription();
                loadSimilar();
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
            }
        }, new TypeToken<ApiResponse<GoodsDetail>>() {
        }.getType(), null, true).getItemDetail(getToken(), goodsId, "app", new HashMap<String, String>());
    }

    protected void showDetail(GoodsDetail detail) {
        goodsDetail = detail;
        // Each successful load is added to the viewing history.
        AppPrefs.addLookHistory(detail);
        ArrayList<View> pictures = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        // The main picture comes first, then the small images when that list is not null; with a
        // main picture and three small ones the pager has four pages and the counter reads 1 of 4.
        urls.add(detail.getPic_url());
        if (detail.getSmall_images() != null) {
            urls.addAll(detail.getSmall_images());
        }
        for (String url : urls) {
            ImageView picture = new ImageView(this);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            SourceHelper.getPicasso().load(url).into(picture);
            pictures.add(picture);
        }
        ((ViewPager) findViewById(R.id.goods_details_vp)).setAdapter(new ViewPagerAdapter(pictures));
        text(R.id.current_count_tv, "1");
        text(R.id.total_count_tv, String.valueOf(urls.size()));
        // The title may hold HTML markup, and it is rendered rather than shown as raw tags.
        text(R.id.goods_details_title, Html.fromHtml(detail.getTitle()));
        text(R.id.goods_details_price, "¥" + detail.getCoupon_price());
        // The old price is labelled with the name SourceHelper gives for the shop type.
        text(R.id.goods_details_old_price, SourceHelper.getSourceName(detail.getShop_type()) + "价 ¥" + detail.getPrice());
        text(R.id.goods_details_sales, detail.getSale_num());
        text(R.id.goods_details_coupon_money, detail.getCoupon_money() + getString(R.string.yuan));
        text(R.id.end_time_tv, DateUtils.formatTimestamp(detail.getCoupon_end_time(), "yyyy-MM-dd"));
        // Compared as a string: only exactly "0" hides the coupon block.
        findViewById(R.id.coupon_rl).setVisibility("0".equals(detail.getCoupon_money()) ? View.GONE : View.VISIBLE);
        text(R.id.intro_tv, detail.getIntro());
        String level = AppPrefs.getUserInfo().getLevel();
        // Reward rows show only for users whose level is neither empty nor 0.
        findViewById(R.id.profit_rl).setVisibility(TextUtils.isEmpty(level) || "0".equals(level) ? View.GONE : View.VISIBLE);
        text(R.id.goods_details_profit, "推广员奖励" + detail.getCommission() + getString(R.string.yuan));
        text(R.id.goods_details_leader_profit, "团长奖励" + detail.getGroup_leader_commission() + getString(R.string.yuan));
    }

    /**
     * Assumes the id names a TextView; the cast throws otherwise.
     */
    private void text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void loadDescription() {
        getApiRetrofit(new ResponseCallback<ApiResponse<ImageList>>() {
            @Override
            public void onSuccess(ApiResponse<ImageList> response) {
                RecyclerView images = findViewById(R.id.desc_images_rv);
                images.setLayoutManager(new LinearLayoutManager(GoodsDetailsActivity.this));
                images.setNestedScrollingEnabled(false);
                // The list gets its adapter only when the pictures arrive; without a reply it
                // stays without one.
                images.setAdapter(new ImageUrlAdapter(GoodsDetailsActivity.this, response.getData().getImg_data()));
            }

            @Override
            public void onError(String status, Throwable error) {
                // A failure here is only logged, and the rest of the screen stays as loaded.
                Logger.error("itemDesc " + status);
            }
        }, new TypeToken<ApiResponse<ImageList>>() {
        }.getType()).getItemDesc(getToken(), goodsId);
    }

    /**
     * Needs goodsDetail, so it is called only after showDetail.
     */
    private void loadSimilar() {
        getApiRetrofit(new ResponseCallback<ApiResponse<ArrayList<Goods>>>() {
            @Override
            public void onSuccess(ApiResponse<ArrayList<Goods>> response) {
                similarGoods.clear();
                similarGoods.addAll(response.getData());
                // The adapter is given the refilled list again so it redraws.
                similarAdapter.updateData(similarGoods);
            }

            @Override
            public void onError(String status, Throwable error) {
                Logger.error("similar " + status);
            }
        }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType()).getSimilarItems(getToken(), goodsId, goodsDetail.getTitle());
    }

    /**
     * Signed out, the login comes first. The buy link comes from the backend and opens in
     * Alibaba's trade page.
     */
    protected void buy() {
        // A signed-out user has an empty token; the login screen opens and nothing is bought.
        if (TextUtils.isEmpty(getToken())) {
            openActivity(LoginActivity.class);
            return;
        }
        // Taps made before the detail has loaded do nothing.
        if (goodsDetail == null) {
            return;
        }
        getApiRetrofit(new ResponseCallback<ApiResponse<ShareInfo>>() {
            @Override
            public void onSuccess(ApiResponse<ShareInfo> response) {
                AlibcTaokeParams taokeParams = new AlibcTaokeParams();
                // The saved user's pid goes into the taoke params, and the backend's buy link
                // becomes the page.
                taokeParams.pid = AppPrefs.getUserInfo().getPid();
                // Opens the link in the native trade page; only a failure reaches the user, as a
                // toast of its message.
                AlibcTrade.show(GoodsDetailsActivity.this, new AlibcPage(response.getData().getBuy_url()),
                        new AlibcShowParams(OpenType.Native, false), taokeParams, new HashMap<String, String>(),
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult result) {
                                // A finished trade is only logged.
                                Logger.error("trade success");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                showToastShort(msg);
                            }
                        });
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
            }
        }, new TypeToken<ApiResponse<ShareInfo>>() {
        }.getType(), null, true).getTaobaoBuyInfo(getToken(), goodsDetail.getTitle(), goodsDetail.getNum_iid(), goodsDetail.getPic_url());
    }
}
