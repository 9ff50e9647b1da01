/*
 * Shows the goods of one topic under a cover image. topic() rereads the topic from the intent on
 * every call, and its name, picture and id feed the title, the cover and the request. The cover is
 * an ImageView built in code and handed to the adapter along with the goods list. Each reply
 * replaces the whole list and turns paging off.
 */
package com.lorvovex.youhui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.adapter.GoodsAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.TopicItemsShare;
import com.lorvovex.youhui.model.TopicSummary;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;

/**
 * The goods of the PDD topic in "data", under its cover; each opens its PDD details.
 */
public class PddTopicGoodsActivity extends ListActivity {
    private final ArrayList<Goods> goods = new ArrayList<>();
    private GoodsAdapter adapter;

    /**
     * Deserializes the extra on each call instead of caching it; the title, the cover and the
     * request each call it separately.
     */
    private TopicSummary topic() {
        return (TopicSummary) getIntent().getSerializableExtra("data");
    }

    @Override
    protected String getTitleText() {
        return topic().getTopic_name();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        ImageView cover = new ImageView(this);
        // RecyclerView.LayoutParams are used because the cover sits inside the list. Full width
        // with wrap_content height and adjustViewBounds lets the height follow the picture's
        // aspect ratio.
        cover.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cover.setAdjustViewBounds(true);
        // Picasso loads the picture in the background and sets it on the cover when it arrives, so
        // the cover starts empty.
        SourceHelper.getPicasso().load(topic().getPic_url()).into(cover);
        adapter = new GoodsAdapter(this, cover, goods, null);
        return adapter;
    }

    @Override
    protected void request() {
        getApiRetrofit(new ResponseCallback<ApiResponse<TopicItemsShare>>() {
            @Override
            public void onSuccess(ApiResponse<TopicItemsShare> response) {
                // Every reply clears the list first whatever the page, so a refresh never
                // duplicates goods.
                goods.clear();
                goods.addAll(response.getData().getItems());
                adapter.updateData(goods);
                // the topic comes whole in one reply
                hasNext = false;
                // The whole list's size equals this reply's item count, because the list was just
                // cleared.
                onPage(goods.size());
            }

            @Override
            public void onError(String status, Throwable error) {
                // On failure the previous goods stay on screen, and -1 goes to onPage instead of a
                // count.
                showToastShort(error.getMessage());
                onPage(-1);
            }
        }, new TypeToken<ApiResponse<TopicItemsShare>>() {
        }.getType(), refresh_srl, false).getPddTopicDetail(getToken(), topic().getTopic_id());
    }
}
