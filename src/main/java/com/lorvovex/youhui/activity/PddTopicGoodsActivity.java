package com.lorvovex.youhui.activity;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.TopicItemsShare;
import com.lorvovex.youhui.model.TopicSummary;

/**
 * The goods of the PDD topic in "data".
 */
public class PddTopicGoodsActivity extends MoreGoodsActivity {

    @Override
    protected String getTitleText() {
        return ((TopicSummary) getIntent().getSerializableExtra("data")).getTopic_name();
    }

    @Override
    protected void request() {
        getApiRetrofit(new ResponseCallback<ApiResponse<TopicItemsShare>>() {
            @Override
            public void onSuccess(ApiResponse<TopicItemsShare> response) {
                showGoods(response.getData().getItems());
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
                onPage(-1);
            }
        }, new TypeToken<ApiResponse<TopicItemsShare>>() {
        }.getType(), refresh_srl, false).getPddTopicDetail(getToken(), ((TopicSummary) getIntent().getSerializableExtra("data")).getTopic_id());
    }
}
