/*
 * Shows a paged goods list in a RecyclerView. Position 0 holds a fixed header view, each entry of
 * items gets one goods card, and an optional footer row can follow the last card. updateData and
 * updateDataWithFooter replace the list and also hand it to the base load-more adapter. The base
 * adapter keeps the footer flag that getItemViewType and getItemCount both read, so the row layout
 * depends on it. Binding a card fills in prices, coupon and reward text from the Goods and the
 * stored user level, and a tap opens either the login screen or the goods detail screen.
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
import com.lorvovex.youhui.activity.PDDGoodsDetailsActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.util.ImageRequest;

import java.util.ArrayList;

public class GoodsAdapter extends BaseLoadMoreAdapter {

    private Context context;

    private ArrayList<Goods> items;

    private View headerView;

    private String source;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from one another.
     */
    private final int typeHeader = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;

    /**
     * Layout used for goods cards; the default 0 selects item_goods_topic. Only rows created after
     * setLayoutRes is called use a new value.
     */
    private int layoutRes;

    /**
     * Wraps the caller's header view as it is, so every header holder shares that one View
     * instance.
     */
    public class EmptyHeaderViewHolder extends RecyclerView.ViewHolder {
        public EmptyHeaderViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Caches the card's child views. An id that the chosen layout lacks leaves its field null, and
     * onBindViewHolder only tolerates that for saleNumText.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage, fromIcon;
        PriceFontTextView priceText;
        TextView couponText, titleText, platformPriceText, profitText, saleNumText;
        LinearLayout couponLayout, rootLayout;

        public GoodsViewHolder(View view) {
            super(view);
            goodsImage = view.findViewById(R.id.goods_iv);
            fromIcon = view.findViewById(R.id.goods_from_iv);
            couponText = view.findViewById(R.id.goods_coupon_tv);
            titleText = view.findViewById(R.id.goods_title_tv);
            priceText = view.findViewById(R.id.goods_price_tv);
            platformPriceText = view.findViewById(R.id.goods_platform_price_tv);
            profitText = view.findViewById(R.id.goods_profit_tv);
            saleNumText = view.findViewById(R.id.goods_sale_num_tv);
            couponLayout = view.findViewById(R.id.goods_coupon_ll);
            rootLayout = view.findViewById(R.id.root_ll);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView footerText;

        public FooterViewHolder(View view) {
            super(view);
            footerText = view.findViewById(R.id.footer_tv);
        }
    }


    /**
     * Same as the full constructor, with an empty source string.
     */
    public GoodsAdapter(Context context, View headView, ArrayList<Goods> items, Handler handler) {
        this(context, headView, items, handler, "");
    }

    public GoodsAdapter(Context context, View headView, ArrayList<Goods> items, Handler handler, String source) {
        super(handler);
        this.context = context;
        this.headerView = headView;
        this.items = items;
        this.source = source;
    }


    /**
     * Replaces the list and turns the footer on only for a non-empty list shorter than 20 entries.
     * For example, 12 goods enable it, while 20 goods, 0 goods or a null list disable it.
     */
    @Override
    public void updateData(ArrayList data) {
        super.updateData(data);
        items = data;
        setFooterEnabled(data != null && data.size() < 20 && data.size() > 0);
        notifyDataSetChanged();
    }

    /**
     * Like updateData, except the caller chooses the footer flag and the base class receives it;
     * no size rule is applied.
     */
    @Override
    public void updateDataWithFooter(ArrayList data, boolean footerEnabled) {
        super.updateDataWithFooter(data, footerEnabled);
        items = data;
        notifyDataSetChanged();
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }


    /**
     * Position 0 is always the header. With the footer on and 5 goods, getItemCount is 7, so
     * position 6 is the footer and positions 1 to 5 are goods.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return typeHeader;

        if (getFooterEnabled()) {
            if (getItemCount() > 0 && position == getItemCount() - 1) {
                return typeFooter;
            }
        }
        return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeHeader) {
            return new EmptyHeaderViewHolder(headerView);
        } else if (viewType == typeFooter) {
            return new FooterViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_footer,
                                    parent, false));
        } else {
            return new GoodsViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(layoutRes == 0 ? R.layout.item_goods_topic : layoutRes,
                                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            // The header shifts adapter positions by one, so position 1 maps to items[0].
            final Goods goods = items.get(position - 1);

            new ImageRequest.Builder(context).setUrl(goods.getPic_url()).setTarget(viewHolder.goodsImage).build().load();


            boolean isVip;
            // The reward line shows only when the activity has a token and the stored user level
            // is not "0". The cast requires the adapter's context to be a BaseActivity.
            isVip = !TextUtils.isEmpty(((BaseActivity) context).getToken()) && !"0".equals(AppPrefs.getUserInfo().getLevel());

            viewHolder.profitText.setVisibility(isVip ? View.VISIBLE : View.GONE);
            // Level "5" shows group_leader_commission and any other level shows commission. The
            // text is set even when the view is hidden.
            viewHolder.profitText.setText("奖励 ￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? goods.getGroup_leader_commission() : goods.getCommission()));
            // The coupon badge is hidden only when coupon_money is empty or exactly "0"; any other
            // string keeps it visible.
            viewHolder.couponLayout.setVisibility(TextUtils.isEmpty(goods.getCoupon_money()) || "0".equals(goods.getCoupon_money()) ? View.GONE : View.VISIBLE);
            viewHolder.couponText.setText(goods.getCoupon_money());
            viewHolder.titleText.setText(goods.getTitle());
            viewHolder.priceText.setText(goods.getCoupon_price());
            viewHolder.titleText.setText(goods.getTitle());

            viewHolder.fromIcon.setImageResource(R.mipmap.ic_from_pdd1);
            viewHolder.platformPriceText.setText("拼团价 ￥" + goods.getPrice());
            // Null when the inflated item layout has no goods_sale_num_tv view.
            if (viewHolder.saleNumText != null) {
                viewHolder.saleNumText.setText(goods.getSale_num());
            }
            // The listener keeps the goods and position from this bind. The token is read again at
            // tap time, so a login after binding takes effect without a rebind.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(source) && !"home_good_general_other".equals(source) && position < 51) {
                    }
                    // With no stored token the tap opens LoginActivity. Otherwise the detail
                    // screen receives the whole Goods as "data" and its num_iid as "id".
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(context, PDDGoodsDetailsActivity.class);
                        intent.putExtra("data", goods);
                        intent.putExtra("id", goods.getNum_iid());
                        context.startActivity(intent);
                    }

                }
            });
        }
    }


    /**
     * Counts one header, one footer when enabled, and the goods. A null list still gives 1, so the
     * header still shows.
     */
    @Override
    public int getItemCount() {
        return items != null ? getFooterEnabled() ? items.size() + 2 : items.size() + 1 : 1;
    }


}
