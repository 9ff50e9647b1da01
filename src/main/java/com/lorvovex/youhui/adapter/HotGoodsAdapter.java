/*
 * Binds a flat list of Goods into small cards showing only an image and the coupon price, one card
 * per list entry with no header offset. setItems swaps the list and triggers a full rebind. A
 * click on any card logs the same analytics event. It then opens login when no token is stored, or
 * GoodsDetailsActivity keyed by the item's num_iid.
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

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.GoodsDetailsActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.util.ImageRequest;
import com.analytics.agent.Analytics;

import java.util.ArrayList;

public class HotGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Goods> items;

    public HotGoodsAdapter(Context context, ArrayList<Goods> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The adapter keeps the caller's list object itself, so later changes to that list appear only
     * after a notify call.
     */
    public void setItems(ArrayList<Goods> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so every holder is a HotGoodsViewHolder and the cast holds.
        HotGoodsViewHolder hotViewHolder = (HotGoodsViewHolder) holder;
        final Goods item = items.get(position);
        hotViewHolder.priceText.setText(item.getCoupon_price());
        // Images are requested at a fixed size of 200, whatever the screen width.
        new ImageRequest.Builder(context)
                .setUrl(item.getPic_url())
                .setTarget(hotViewHolder.goodsImage)
                .setSize(200)
                .build()
                .load();
        hotViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged on every tap, before the login check, so taps by logged-out users are
                // counted too.
                Analytics.onEvent(context, "home_good_general_top3");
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

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    public class HotGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        PriceFontTextView priceText;
        LinearLayout rootLayout;

        public HotGoodsViewHolder(View view) {
            super(view);
            goodsImage = view.findViewById(R.id.goods_iv);
            priceText = view.findViewById(R.id.goods_price_tv);
            rootLayout = view.findViewById(R.id.root_ll);
        }
    }
}
