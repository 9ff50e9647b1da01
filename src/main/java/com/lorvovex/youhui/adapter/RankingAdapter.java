/*
 * Renders a ranked list of goods with the paging support of BaseLoadMoreAdapter. Each row shows
 * the image, title, coupon price, sales count, source icon and platform price. It also shows a
 * reward amount whose visibility and value depend on the login token and the saved user level. The
 * first three positions get a medal icon and a gradient background, positions 4 to 100 get a
 * number, and later rows get no rank. A tap logs an analytics event with the 1-based rank, then
 * opens login if no token is saved, or otherwise the detail screen chosen by the goods' data
 * source.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.util.ImageRequest;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class RankingAdapter extends BaseLoadMoreAdapter {
    private Context context;
    private ArrayList<Goods> goodsList;
    private Handler handler;

    private String appTag = "app";

    public RankingAdapter(Context context, ArrayList<Goods> goodsList, Handler handler) {
        super(handler);
        this.context = context;
        this.goodsList = goodsList;
        this.handler = handler;
    }

    @Override
    public void updateData(ArrayList goodsList) {
        // The base class receives the new list first, then this adapter binds from that same list
        // and redraws every row.
        super.updateData(goodsList);
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_goods_ranking, parent, false);
        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
        final Goods goods = goodsList.get(position);
        new ImageRequest.Builder(context)
                .setUrl(goods.getPic_url())
                .setTarget(rankingViewHolder.goodsImage)
                .build().load();
        // The reward is hidden when the hosting activity has no token or the user level is "0".
        // INVISIBLE keeps the view's space, so the layout does not shift. The context must be a
        // BaseActivity or this cast throws ClassCastException.
        boolean isHiddenProfit = TextUtils.isEmpty(((BaseActivity) context).getToken())
                || "0".equals(AppPrefs.getUserInfo().getLevel());
        rankingViewHolder.profitText.setVisibility(isHiddenProfit ? View.INVISIBLE : View.VISIBLE);
        // Level "5" users see the group leader commission and everyone else sees the ordinary
        // commission, for example "奖励 3.5元".
        rankingViewHolder.profitText.setText("奖励 " + ("5".equals(AppPrefs.getUserInfo().getLevel()) ?
                goods.getGroup_leader_commission() : goods.getCommission()) + "元");
        rankingViewHolder.titleText.setText(goods.getTitle());
        rankingViewHolder.priceText.setText(goods.getCoupon_price());
        rankingViewHolder.saleNumText.setText(goods.getSale_num());
        rankingViewHolder.titleText.setText(goods.getTitle());
        rankingViewHolder.sourceIcon.setImageResource(SourceHelper.getSourceIcon(goods.getShop_type()));
        rankingViewHolder.platformPriceText.setText(SourceHelper.getSourceName(goods.getShop_type())
                + "价 ￥" + goods.getPrice());
        //排名显示
        switch (position) {
            case 0:
                // Each case sets the visibility of both views and the background, because a
                // recycled row that once showed rank 1 would otherwise keep its medal and
                // gradient.
                rankingViewHolder.rankIcon.setVisibility(View.VISIBLE);
                rankingViewHolder.rankText.setVisibility(View.GONE);
                rankingViewHolder.rankIcon.setImageResource(R.mipmap.ic_ranking_first);
                rankingViewHolder.rootLayout.setBackgroundResource(R.drawable.shape_gradient_rank_first);
                break;
            case 1:
                rankingViewHolder.rankIcon.setVisibility(View.VISIBLE);
                rankingViewHolder.rankText.setVisibility(View.GONE);
                rankingViewHolder.rankIcon.setImageResource(R.mipmap.ic_ranking_second);
                rankingViewHolder.rootLayout.setBackgroundResource(R.drawable.shape_gradient_rank_second);
                break;
            case 2:
                rankingViewHolder.rankIcon.setVisibility(View.VISIBLE);
                rankingViewHolder.rankText.setVisibility(View.GONE);
                rankingViewHolder.rankIcon.setImageResource(R.mipmap.ic_ranking_third);
                rankingViewHolder.rootLayout.setBackgroundResource(R.drawable.shape_gradient_rank_third);
                break;
            default:
                rankingViewHolder.rankIcon.setVisibility(View.GONE);
                // Rows past index 99 (rank 101 and up) hide the number, while index 99 still shows
                // "100".
                rankingViewHolder.rankText.setVisibility(position > 99 ? View.GONE : View.VISIBLE);
                rankingViewHolder.rootLayout.setBackgroundResource(R.color.white);
                break;
        }
        // The text is set at every position, including 0 to 2 where rankText is hidden, so a
        // recycled row never carries a stale number.
        if (position < 100) {
            rankingViewHolder.rankText.setText(String.valueOf(position + 1));
        } else {
            rankingViewHolder.rankText.setText("");
        }
        rankingViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // The logged rank is 1-based and matches the number on screen.
                hashMap.put("position", String.valueOf(position + 1));
                com.analytics.agent.Analytics.onEvent(context, "top_item", hashMap);
                // With no saved token the tap only opens the login screen and no detail screen is
                // started.
                if (TextUtils.isEmpty(AppPrefs.getToken())){
                    context.startActivity(new Intent(context,LoginActivity.class));
                }else {
                    // The detail activity is chosen by data source. It receives the whole Goods
                    // under "data", which putExtra only accepts if Goods is Serializable or
                    // Parcelable, and its num_iid under "id".
                    Intent intent = SourceHelper.createDetailsIntent(context, goods.getData_source());
                    intent.putExtra("data", goods);
                    intent.putExtra("id", goods.getNum_iid());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != goodsList ? goodsList.size() : 0;
    }

    public class RankingViewHolder extends RecyclerView.ViewHolder {
        ImageView rankIcon;
        ImageView goodsImage;
        ImageView sourceIcon;
        TextView profitText;
        TextView titleText;
        PriceFontTextView priceText;
        TextView platformPriceText;
        TextView saleNumText;
        TextView rankText;
        LinearLayout rootLayout;

        public RankingViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.goods_iv);
            sourceIcon = itemView.findViewById(R.id.goods_from_iv);
            rankIcon = itemView.findViewById(R.id.goods_rank_iv);
            titleText = itemView.findViewById(R.id.goods_title_tv);
            priceText = itemView.findViewById(R.id.goods_price_tv);
            platformPriceText = itemView.findViewById(R.id.goods_platform_price_tv);
            profitText = itemView.findViewById(R.id.goods_profit_tv);
            saleNumText = itemView.findViewById(R.id.goods_sale_num_tv);
            rankText = itemView.findViewById(R.id.goods_rank_tv);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }
}
