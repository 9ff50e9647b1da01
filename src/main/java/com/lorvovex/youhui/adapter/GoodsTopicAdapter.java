/*
 * Drives a RecyclerView of goods with a fixed header view at position 0, one row per goods item,
 * and an optional load-more footer at the end. updateData and updateDataWithFooter swap in the new
 * list and footer flag, then redraw. getItemCount and getItemViewType map adapter positions onto
 * these three kinds of row, and onBindViewHolder fills goods rows from the list, offset by one for
 * the header. Tapping a row may log an analytics event keyed by eventKey. It then opens either the
 * login screen or a source-specific details screen, depending on whether a token is stored.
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
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsTopicAdapter extends BaseLoadMoreAdapter {
    /**
     * Layout for goods rows; when it is 0, onCreateViewHolder falls back to item_goods_topic.
     */
    private int layoutRes;
    private Context context;
    private View headerView;
    private ArrayList<Goods> goods;
    /**
     * Analytics event name for row clicks. An empty value, as set by the shorter constructor,
     * sends no event.
     */
    private String eventKey;

    private final int TYPE_HEADER = 0;// 说明是头
    private final int TYPE_ITEM = 1;// 说明是一般视图
    private final int TYPE_FOOTER = 2;// 说明是底部

    public GoodsTopicAdapter(Context context, View headerView, ArrayList<Goods> goods, Handler handler) {
        this(context, headerView, goods, handler, "");
    }

    public GoodsTopicAdapter(Context context, View headerView, ArrayList<Goods> goods, Handler handler, String eventKey) {
        super(handler);
        this.context = context;
        this.headerView = headerView;
        this.goods = goods;
        this.eventKey = eventKey;
    }

    @Override
    public void updateData(ArrayList data) {
        super.updateData(data);
        this.goods = data;
        // The footer is turned on only for a non-empty page of fewer than 20 goods: 12 items
        // enable it, while 0 or 20 do not.
        setFooterEnabled(data != null && data.size() < 20 && data.size() > 0);// 开启footer
        notifyDataSetChanged();
    }

    @Override
    public void updateDataWithFooter(ArrayList data, boolean isFooterEnabled) {
        super.updateDataWithFooter(data, isFooterEnabled);
        this.goods = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and with the footer on, the last position is the
        // footer. For 5 goods with the footer on, the count is 7, so position 6 is the footer and
        // positions 1 to 5 are items.
        return position == 0 ? TYPE_HEADER : (getFooterEnabled() && getItemCount() > 0 && position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? new HeaderViewHolder(headerView) : viewType == TYPE_FOOTER ? new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false)) : new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes == 0 ? R.layout.item_goods_topic : layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;

            // Rows start at position 1 because of the header, so position 3 shows goods.get(2).
            final Goods item = goods.get(position - 1);
            //加载图片
            new ImageRequest.Builder(context)
                    .setUrl(item.getPic_url())
                    .setTarget(goodsViewHolder.goodsImage)
                    .build()
                    .load();


            // The commission label shows only when the activity holds a token and the stored user
            // level is not "0". The context must be a BaseActivity, or this cast throws.
            boolean loginEnabled = !TextUtils.isEmpty(((BaseActivity) context).getToken()) && !"0".equals(AppPrefs.getUserInfo().getLevel());
            goodsViewHolder.profitText.setVisibility(loginEnabled ? View.VISIBLE : View.GONE);

            // Level "5" users see the group leader commission; every other level sees the ordinary
            // commission.
            goodsViewHolder.profitText.setText("奖励 ￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? item.getGroup_leader_commission() : item.getCommission()));
            goodsViewHolder.couponLayout.setVisibility(TextUtils.isEmpty(item.getCoupon_money()) || "0".equals(item.getCoupon_money()) ? View.GONE : View.VISIBLE);// 优惠券
            goodsViewHolder.couponText.setText(item.getCoupon_money());
            goodsViewHolder.titleText.setText(item.getTitle());
            goodsViewHolder.priceText.setText(item.getCoupon_price());
            goodsViewHolder.titleText.setText(item.getTitle());
            goodsViewHolder.sourceIcon.setImageResource(SourceHelper.getSourceIcon(item.getShop_type()));
            goodsViewHolder.platformPriceText.setText(SourceHelper.getSourceName(item.getShop_type()) + "价 ￥" + item.getPrice());
            // The sale count view is optional, because findViewById returns null when the inflated
            // layout has no such id.
            if (goodsViewHolder.saleNumText != null) {
                goodsViewHolder.saleNumText.setText(item.getSale_num());
            }

            goodsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "home_good_general_other" key is sent as a plain event. Any other
                    // non-empty key is sent with the row position, but only for positions below
                    // 51.
                    if (!TextUtils.isEmpty(eventKey)) {
                        if ("home_good_general_other".equals(eventKey)) {
                            com.analytics.agent.Analytics.onEvent(context, eventKey);
                        } else if (position < 51) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("position", String.valueOf(position));
                            com.analytics.agent.Analytics.onEvent(context, eventKey, map);
                        }
                    }

                    // The login check reads the stored token at click time rather than reusing the
                    // value read during binding.
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        //点击查看详情
                        Intent intent = SourceHelper.createDetailsIntent(context, item.getData_source());
                        intent.putExtra("data", item);
                        intent.putExtra("id", item.getNum_iid());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 1, the header alone. Otherwise the header adds 1 and the footer, when
        // on, adds another.
        return goods != null ? getFooterEnabled() ? goods.size() + 2 : goods.size() + 1 : 1;// 跟上footer
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsImage, sourceIcon;
        TextView titleText, profitText, couponText, platformPriceText, saleNumText;
        PriceFontTextView priceText;
        LinearLayout couponLayout;
        LinearLayout rootLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            goodsImage = itemView.findViewById(R.id.goods_iv);
            sourceIcon = itemView.findViewById(R.id.goods_from_iv);
            couponText = itemView.findViewById(R.id.goods_coupon_tv);
            titleText = itemView.findViewById(R.id.goods_title_tv);
            priceText = itemView.findViewById(R.id.goods_price_tv);
            platformPriceText = itemView.findViewById(R.id.goods_platform_price_tv);
            profitText = itemView.findViewById(R.id.goods_profit_tv);
            saleNumText = itemView.findViewById(R.id.goods_sale_num_tv);
            couponLayout = itemView.findViewById(R.id.goods_coupon_ll);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);

            footerText = itemView.findViewById(R.id.footer_tv);
        }
    }

    /**
     * Wraps the caller's header view as is; it has no fields to bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }
}
