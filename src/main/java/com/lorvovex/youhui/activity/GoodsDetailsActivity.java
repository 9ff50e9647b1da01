package com.lorvovex.youhui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.GoodsDetail;
import com.lorvovex.youhui.model.ImageList;
import com.lorvovex.youhui.model.ShareInfo;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Details of taobao, tmall and app goods ("id", or a shopapp://Item/detail link's num_iid): the
 * detail, its description pictures and similar goods; buy through Alibaba's trade page, share
 * through ShareActivity.
 */
public class GoodsDetailsActivity extends BaseActivity {
    protected String goodsId;
    protected GoodsDetail goodsDetail;
    private ArrayList<Goods> similarGoods = new ArrayList<>();
    private GoodsListAdapter similarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_simple_details);
        onCreateToolbar("商品详情");
        goodsId = getIntent().getStringExtra("id");
        if (getIntent().getData() != null) {
            goodsId = getIntent().getData().getQueryParameter("num_iid");
        }
        RecyclerView similarView = (RecyclerView) findViewById(R.id.detail_similar_rv);
        similarView.setLayoutManager(new GridLayoutManager(this, 2));
        similarAdapter = new GoodsListAdapter(this, similarGoods, null);
        similarView.setAdapter(similarAdapter);
        findViewById(R.id.detail_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        findViewById(R.id.detail_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        AppPrefs.addLookHistory(detail);
        SourceHelper.getPicasso().load(detail.getPic_url()).into((ImageView) findViewById(R.id.detail_image_iv));
        ((TextView) findViewById(R.id.detail_title_tv)).setText(Html.fromHtml(detail.getTitle()));
        ((TextView) findViewById(R.id.detail_price_tv)).setText("券后 ¥" + detail.getCoupon_price() + "  原价 ¥" + detail.getPrice());
        ((TextView) findViewById(R.id.detail_coupon_tv)).setText("0".equals(detail.getCoupon_money()) ? "" : "优惠券 " + detail.getCoupon_money() + "元");
        String level = AppPrefs.getUserInfo().getLevel();
        ((TextView) findViewById(R.id.detail_profit_tv)).setText(TextUtils.isEmpty(level) || "0".equals(level) ? ""
                : "奖励 ¥" + ("5".equals(level) ? detail.getGroup_leader_commission() : detail.getCommission()));
    }

    private void loadDescription() {
        getApiRetrofit(new ResponseCallback<ApiResponse<ImageList>>() {
            @Override
            public void onSuccess(ApiResponse<ImageList> response) {
                RecyclerView images = (RecyclerView) findViewById(R.id.detail_images_rv);
                images.setLayoutManager(new LinearLayoutManager(GoodsDetailsActivity.this));
                images.setAdapter(new ImageUrlAdapter(GoodsDetailsActivity.this, response.getData().getImg_data()));
            }

            @Override
            public void onError(String status, Throwable error) {
                Logger.error("itemDesc " + status);
            }
        }, new TypeToken<ApiResponse<ImageList>>() {
        }.getType()).getItemDesc(getToken(), goodsId);
    }

    private void loadSimilar() {
        getApiRetrofit(new ResponseCallback<ApiResponse<ArrayList<Goods>>>() {
            @Override
            public void onSuccess(ApiResponse<ArrayList<Goods>> response) {
                similarGoods.clear();
                similarGoods.addAll(response.getData());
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
        if (TextUtils.isEmpty(getToken())) {
            openActivity(LoginActivity.class);
            return;
        }
        if (goodsDetail == null) {
            return;
        }
        getApiRetrofit(new ResponseCallback<ApiResponse<ShareInfo>>() {
            @Override
            public void onSuccess(ApiResponse<ShareInfo> response) {
                AlibcTaokeParams taokeParams = new AlibcTaokeParams();
                taokeParams.pid = AppPrefs.getUserInfo().getPid();
                AlibcTrade.show(GoodsDetailsActivity.this, new AlibcPage(response.getData().getBuy_url()),
                        new AlibcShowParams(OpenType.Native, false), taokeParams, new HashMap<String, String>(),
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult result) {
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
