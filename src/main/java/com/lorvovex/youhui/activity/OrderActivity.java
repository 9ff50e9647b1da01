/*
 * Shows a paged list of commission orders under a horizontal row of status tags. A tap on a tag
 * stores that tag's name in payStatus and calls reload. request sends payStatus together with the
 * intent's period and platform and the current page. Each reply clears the list when it answers
 * page 1 and otherwise appends, then refreshes the adapter and reports the reply's own count to
 * onPage. Both the tag row and the order adapter are set up in createAdapter.
 */
package com.lorvovex.youhui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.OrderAdapter;
import com.lorvovex.youhui.adapter.OrderTagAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.CommissionItem;
import com.lorvovex.youhui.model.CommissionList;
import com.lorvovex.youhui.model.OrderTagInfo;

import java.util.ArrayList;

/**
 * The orders of one period ("start", "end") and platform, filtered by their status tag.
 */
public class OrderActivity extends ListActivity {
    private final ArrayList<CommissionItem> orders = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * Holds the first tag's name, so requests made before any tap ask for all statuses.
     */
    private String payStatus = "all";

    @Override
    protected String getTitleText() {
        return "订单明细";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The four tags are built in code rather than fetched, so a new status filter means a new
        // entry in this list.
        ArrayList<OrderTagInfo> tags = new ArrayList<>();
        tags.add(new OrderTagInfo("all", "全部"));
        tags.add(new OrderTagInfo("paid", "已付款"));
        tags.add(new OrderTagInfo("settle", "已结算"));
        tags.add(new OrderTagInfo("fail", "已失效"));
        // The tag row is made visible and wired here, next to the list adapter it filters.
        RecyclerView tagView = findViewById(R.id.list_tags_rv);
        tagView.setVisibility(View.VISIBLE);
        tagView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter moves the highlight itself before it reports the tap.
        tagView.setAdapter(new OrderTagAdapter(this, tags, new ResultCallback<OrderTagInfo>() {
            @Override
            public void onResult(OrderTagInfo data, int index, String name) {
                // The tapped tag's name becomes payStatus, which every later request sends.
                payStatus = name;
                reload();
            }
        }));
        adapter = new OrderAdapter(this, orders, loadMoreHandler);
        return adapter;
    }

    @Override
    protected void request() {
        // Copies page when the request is sent. The clear-on-page-1 check in onSuccess then uses
        // the page this reply answers, even if page changes before the reply arrives.
        final int requested = page;
        getApiRetrofit(new ResponseCallback<ApiResponse<CommissionList>>() {
            @Override
            public void onSuccess(ApiResponse<CommissionList> response) {
                if (requested == 1) {
                    orders.clear();
                }
                // onPage gets this reply's count; for example, 20 new orders appended to 40
                // existing ones report 20, not 60.
                orders.addAll(response.getData().getList());
                adapter.updateData(orders);
                onPage(response.getData().getList().size());
            }

            @Override
            public void onError(String status, Throwable error) {
                // On failure the list keeps what it had, and -1 goes to onPage instead of a count.
                showToastShort(error.getMessage());
                onPage(-1);
            }
        }, new TypeToken<ApiResponse<CommissionList>>() {
        }.getType(), refresh_srl, false).getOrderList(getToken(), getIntent().getStringExtra("start"),
                getIntent().getStringExtra("end"), payStatus, "", getIntent().getStringExtra("platform"), String.valueOf(page));
    }
}
