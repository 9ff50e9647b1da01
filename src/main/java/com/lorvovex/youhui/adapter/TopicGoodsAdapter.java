/*
 * Shows a list of TopicGoods as cards with an image, a title and the coupon price, one card per
 * entry. A click logs one analytics event, then opens login when no token is stored, or
 * GoodsDetailsActivity keyed by num_iid. The list is set only in the constructor and has no
 * setter, so new data needs a new adapter.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.GoodsDetailsActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.TopicGoods;
import com.lorvovex.youhui.util.ImageRequest;
import com.analytics.agent.Analytics;

import java.util.ArrayList;

/**
 * Horizontal goods list nested inside each topic row. TopicGroupAdapter creates a new instance with
 * that topic's items on every bind.
 */
public class TopicGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<TopicGoods> items;

    public TopicGoodsAdapter(Context context, ArrayList<TopicGoods> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_topic_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is a single view type, so the cast always succeeds.
        TopicGoodsViewHolder topicGoodsViewHolder = (TopicGoodsViewHolder) holder;
        final TopicGoods item = items.get(position);
        // Images are requested at a fixed size of 180, whatever the screen width.
        new ImageRequest.Builder(context)
                .setUrl(item.getPic_url())
                .setTarget(topicGoodsViewHolder.goodsImage)
                .setSize(180)
                .build()
                .load();
        topicGoodsViewHolder.titleText.setText(item.getTitle());
        topicGoodsViewHolder.priceText.setText(item.getCoupon_price());
        topicGoodsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the login check, so every tap is counted, including taps by
                // logged-out users.
                Analytics.onEvent(context, "home_good_topic_item");
                // An empty or null token sends the user to login. The details screen gets only the
                // id, not the item object.
                if (TextUtils.isEmpty(AppPrefs.getToken())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("id", item.getNum_iid());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override public int getItemCount() {
        // Null items count as zero rows.
        return items != null ? items.size() : 0;
    }

    public class TopicGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView titleText, priceText;
        LinearLayout rootLayout;
        /**
         * Views are looked up once here, so binding does not repeat findViewById for each row.
         */
        public TopicGoodsViewHolder(View view) {
            super(view);
            goodsImage = view.findViewById(R.id.goods_iv);
            titleText = view.findViewById(R.id.goods_title_tv);
            priceText = view.findViewById(R.id.goods_price_tv);
            rootLayout = view.findViewById(R.id.root_ll);
        }
    }
}
