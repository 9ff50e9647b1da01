/*
 * Adapts a list of HotGoodsItem into a single card layout, with one view type and no paging. Each
 * bind sets the coupon price, starts an image load and attaches a fresh click listener, so a
 * recycled card always acts on its current item. A click is logged first, and only then is the
 * navigation target chosen from the stored token.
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

import com.analytics.agent.Analytics;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.GoodsDetailsActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.HotGoodsItem;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.util.ImageRequest;

import java.util.ArrayList;

/**
 * Row of hot goods showing only the image and the coupon price. A tap opens GoodsDetailsActivity
 * with just the num_iid, or the login screen when no token is stored.
 */
public class NineHotGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to load images and to start activities from clicks.
     */
    private Context context;
    /**
     * May be null, which getItemCount reports as zero rows, so onBindViewHolder is never reached
     * then.
     */
    private ArrayList<HotGoodsItem> dataList;

    /**
     * The list reference is kept, not copied. Later changes to it show only after setData or
     * another notify call.
     */
    public NineHotGoodsAdapter(Context context, ArrayList<HotGoodsItem> list) {
        this.context = context;
        this.dataList = list;
    }

    /**
     * Keeps the list reference it is given. A null list empties the view instead of failing,
     * because getItemCount then returns 0.
     */
    public void setData(ArrayList<HotGoodsItem> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_hot_goods, since there is only one view type.
        return new HotGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a HotGoodsViewHolder.
        HotGoodsViewHolder viewHolder = (HotGoodsViewHolder) holder;
        final HotGoodsItem item = dataList.get(position);
        viewHolder.priceText.setText(item.getCoupon_price());
        // The image is requested at a fixed size of 200, whatever the view's real size.
        new ImageRequest.Builder(context)
                .setUrl(item.getPic_url())
                .setTarget(viewHolder.goodsImage)
                .setSize(200)
                .build()
                .load();
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the login check, so taps by logged-out users are counted too.
                Analytics.logClick(context, "home_9_9_top");
                if (TextUtils.isEmpty(AppPrefs.getToken())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Only num_iid is passed, under "id", with no "data" extra as the other goods
                    // adapters send.
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("id", item.getNum_iid());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up the image, price and root views once per inflated card.
     */
    public class HotGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        PriceFontTextView priceText;
        LinearLayout rootLayout;

        public HotGoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.goods_iv);
            priceText = itemView.findViewById(R.id.goods_price_tv);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }
}
