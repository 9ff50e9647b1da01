/*
 * Shows a scrollable goods list whose first row is a header view passed in by the caller. Each
 * later row binds the Goods entry at index position minus one. The constructor works out one cell
 * width from the screen width, and every image request uses it. Binding fills the price, coupon,
 * commission and rank views, and picks which commission field to show from the stored user level.
 * It also adds a click handler that logs an analytics event for early rows, then opens either
 * login or a details screen. updateData swaps in a new list and forces a full rebind.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.analytics.agent.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

public class HeaderGoodsAdapter extends BaseLoadMoreAdapter {

    /**
     * View type codes: position 0 is always the header, and every other position is a goods row.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    private View headerView;
    private Context context;
    private ArrayList<Goods> items;

    /**
     * Pixel size given to each image request. It is set only in the constructor and is not worked
     * out again later.
     */
    private int itemWidth = 0;
    private boolean enabled = false;
    private boolean showRank = false;
    private String source = "app";

    public HeaderGoodsAdapter(Context context, View view, ArrayList<Goods> items, Handler handler) {
        super(handler);
        this.context = context;
        headerView = view;
        this.items = items;
        // context must be assigned before this call, because getScreenParam reads the field. The
        // cast truncates the difference before the integer halving: with a 1080-pixel screen and a
        // dimension of 12 px, (1080 - 12) / 2 gives 534.
        DisplayMetrics displayMetrics = getScreenParam();
        itemWidth = (int) (displayMetrics.widthPixels - context.getResources().getDimension(R.dimen.px12)) / 2;
    }

    @Override
    public void updateData(ArrayList items) {
        super.updateData(items);
        // Keeps the adapter's own reference in step with what super receives, so onBindViewHolder
        // and getItemCount read the new list.
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header view instance is wrapped each time a header holder is created.
            return new HeaderViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new GoodsViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // super runs for every position, the header included, before the goods-specific binding.
        super.onBindViewHolder(holder, position);
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            // Subtract one because adapter position 0 is the header, so goods index 0 sits at
            // position 1.
            final Goods goods = items.get(position - 1);
            new ImageRequest.Builder(context)
                    .setUrl(goods.getPic_url())
                    .setTarget(goodsHolder.goodsImage)
                    .setSize(itemWidth)
                    .build()
                    .load();
            // When showProfit is true the commission text is hidden. It turns false for any level
            // other than "0", then is forced back to true when the activity has no token. So the
            // text shows only for a logged-in user whose level is not "0".
            boolean showProfit = true;
            if (!"0".equals(AppPrefs.getUserInfo().getLevel())) {
                showProfit = false;
            }
            // The context must be a BaseActivity; any other Context fails this cast with a
            // ClassCastException.
            if (TextUtils.isEmpty(((BaseActivity) context).getToken())) {
                showProfit = true;
            }
            goodsHolder.profitText.setVisibility(showProfit ? View.GONE : View.VISIBLE);
            String profit = null;
            // Level "5" reads the group-leader commission; every other level reads the plain
            // commission.
            if ("5".equals(AppPrefs.getUserInfo().getLevel())) {
                profit = goods.getGroup_leader_commission();
            } else {
                profit = goods.getCommission();
            }
            goodsHolder.profitText.setText("奖励 ￥" + profit);
            // The coupon badge is hidden when the coupon amount is empty or "0". For example, "0"
            // hides it and "5" shows it.
            goodsHolder.couponLayout.setVisibility(TextUtils.isEmpty(goods.getCoupon_money()) || "0".equals(goods.getCoupon_money()) ? View.GONE : View.VISIBLE);
            goodsHolder.couponText.setText(goods.getCoupon_money());
            goodsHolder.titleText.setText(goods.getTitle());
            goodsHolder.priceText.setText(goods.getCoupon_price());
            goodsHolder.saleNumText.setText(goods.getSale_num());
            goodsHolder.titleText.setText(goods.getTitle());
            goodsHolder.oldPriceText.setText(goods.getPrice());
            goodsHolder.fromIcon.setImageResource(SourceHelper.getSourceIcon(goods.getShop_type()));
            goodsHolder.platformPriceText.setText(SourceHelper.getSourceName(goods.getShop_type()) + "价 ￥" + goods.getPrice());
            // Both branches set the rank views because holders are recycled; without the else
            // branch a reused row would keep an earlier rank badge.
            if (position < 100 && showRank) {
                goodsHolder.rankText.setText(String.valueOf(position + 1));
                goodsHolder.rankTag.setVisibility(View.VISIBLE);
            } else {
                goodsHolder.rankText.setText("");
                goodsHolder.rankTag.setVisibility(View.GONE);
            }
            goodsHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Analytics records only taps at positions 1 to 50, counted with the header as
                    // position 0, and sends the position as a string.
                    if (position < 51) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("position", String.valueOf(position));
                        Analytics.onEventWithMap(context, "home_handpick_item", map);
                    }
                    // With no stored token the tap opens login instead of details.
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // SourceHelper picks the details screen from the goods' data source; the
                        // goods object and its num_iid go along as extras.
                        Intent intent = SourceHelper.createDetailsIntent(context, goods.getData_source());
                        intent.putExtra("data", goods);
                        intent.putExtra("id", goods.getNum_iid());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot is counted for the header. A null list gives 0, so not even the header
        // shows, while an empty list shows only the header.
        return items != null ? items.size() + 1 : 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated item view, so each bind reuses them instead of searching the
         * layout again.
         */
        ImageView goodsImage, fromIcon;
        TextView couponText, titleText, platformPriceText, profitText, saleNumText, rankText, oldPriceText;
        LinearLayout rankTag, couponLayout, rootLayout;
        PriceFontTextView priceText;
        public GoodsViewHolder(View view) {
            super(view);
            goodsImage = view.findViewById(R.id.goods_iv);
            fromIcon =  view.findViewById(R.id.goods_from_iv);
            couponText = view.findViewById(R.id.goods_coupon_tv);
            titleText =  view.findViewById(R.id.goods_title_tv);
            priceText =  view.findViewById(R.id.goods_price_tv);
            platformPriceText = view.findViewById(R.id.goods_platform_price_tv);
            profitText = view.findViewById(R.id.goods_profit_tv);
            saleNumText = view.findViewById(R.id.goods_sale_num_tv);
            rankText = view.findViewById(R.id.goods_rank_tv);
            oldPriceText = view.findViewById(R.id.goods_old_price_tv);
            rankTag = view.findViewById(R.id.goods_rank_tag_ll);
            couponLayout = view.findViewById(R.id.goods_coupon_ll);
            rootLayout = view.findViewById(R.id.root_ll);
        }
    }
    /**
     * Reads the default display's metrics through WindowManager; only the constructor calls it.
     */
    private DisplayMetrics getScreenParam() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
