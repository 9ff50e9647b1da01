/*
 * Lists a fixed set of goods in a single reply. request asks the API for the ids from the intent,
 * and the callback from goodsCallback hands the reply to showGoods. showGoods fills the goods
 * list, pushes it to the adapter and turns paging off. showGoods writes through adapter, which
 * createAdapter sets, so createAdapter has to have run before a reply is handled.
 */
package com.lorvovex.youhui.activity;

import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.adapter.GoodsListAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;

import java.util.ArrayList;

/**
 * The goods whose comma-separated ids come as "id".
 */
public class MoreGoodsActivity extends ListActivity {
    /**
     * Shared by the adapter and showGoods; the same instance is refilled instead of replaced.
     */
    protected ArrayList<Goods> goods = new ArrayList<>();
    protected GoodsListAdapter adapter;

    @Override
    protected String getTitleText() {
        return "精选商品";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GoodsListAdapter(this, goods, null);
        return adapter;
    }

    /**
     * Returns a fresh callback for each request. On error it toasts the message and reports -1 to
     * onPage in place of an item count.
     */
    protected ResponseCallback<ApiResponse<ArrayList<Goods>>> goodsCallback() {
        return new ResponseCallback<ApiResponse<ArrayList<Goods>>>() {
            @Override
            public void onSuccess(ApiResponse<ArrayList<Goods>> response) {
                showGoods(response.getData());
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
                onPage(-1);
            }
        };
    }

    protected void showGoods(ArrayList<Goods> items) {
        // Only page 1 replaces the list and later pages append to it; for example, a page 2 of 5
        // items grows a 10-item list to 15.
        if (page == 1) {
            goods.clear();
        }
        goods.addAll(items);
        adapter.updateData(goods);
        // one request brings every goods
        hasNext = false;
        // Reports the size of this reply, not of the whole list.
        onPage(items.size());
    }

    @Override
    protected void request() {
        getApiRetrofit(goodsCallback(), new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType(), refresh_srl, false).getMoreItems(getIntent().getStringExtra("id"));
    }
}
