/*
 * Binds a viewing-history list in which date header rows and goods cards are interleaved, already
 * in display order. Each goods card sizes its image to half the screen width. It shows or hides
 * the profit, coupon and ended views from login state, user level, coupon money and coupon end
 * time. A tap on a card opens login or a details screen. Binding near the end of the list sends
 * message 1 to the optional handler, which the caller can use to load more.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.activity.LocalSearchGoodsDetailsActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.GoodsLookRecord;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.util.DateUtils;
import com.lorvovex.youhui.util.ImageRequest;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.List;

/**
 * A record with null goods is a date header row. Every other record is a goods card. Rows follow
 * the order of the list.
 */
public class LookHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type constants must agree between getItemViewType and onCreateViewHolder.
     */
    private final int TYPE_DATE = 0;
    private final int TYPE_GOODS = 1;
    private Context context;
    private List<GoodsLookRecord> items;
    /**
     * Side in pixels of every square goods image, computed once in the constructor and reused on
     * each bind.
     */
    private int itemSize = 0;
    /**
     * May be null. In that case no end-of-list message is ever sent.
     */
    private Handler handler;

    /**
     * The items list may be null, and getItemCount then reports zero rows.
     */
    public LookHistoryAdapter(Context context, List<GoodsLookRecord> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;

        DisplayMetrics metrics = getScreenParam();
        // The cast applies to the difference, then integer division halves it. For example, a 1080
        // px wide screen with px18 at 18 px gives (1080 - 18) / 2 = 531 px square images.
        itemSize = (int) (metrics.widthPixels - context.getResources().getDimension(R.dimen.px18)) / 2;
    }

    /**
     * The new list, which may be null, replaces the old reference as a whole, and every visible
     * row is rebound.
     */
    public void setItems(List<GoodsLookRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type must agree with the instanceof check in onBindViewHolder. Both treat a
        // null goods as a date row.
        return items.get(position).getGoods() == null ? TYPE_DATE : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Any view type other than TYPE_DATE gets a goods card.
        return viewType == TYPE_DATE ? new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false)) : new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder type was chosen from this same record, so a date row's record has null goods
        // and only getLookTime is read from it.
        GoodsLookRecord record = items.get(position);
        if (holder instanceof DateViewHolder) {
            DateViewHolder viewHolder = (DateViewHolder) holder;
            viewHolder.dateTv.setText(record.getLookTime());
        } else {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            final Goods item = record.getGoods();
            // Size is set on every bind because recycled holders may carry another row's params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            viewHolder.goodsIv.setLayoutParams(params);
            // The picture is requested at the same square size the view was just given.
            new ImageRequest.Builder(context).setUrl(item.getPic_url()).setTarget(viewHolder.goodsIv).setSize(itemSize).build().load();
            // The context must be a BaseActivity or this cast throws. Profit is hidden without a
            // token or at level "0". Level "5" shows the group leader commission instead.
            boolean hideProfit = TextUtils.isEmpty(((BaseActivity) context).getToken()) || "0".equals(AppPrefs.getUserInfo().getLevel());
            viewHolder.goodsProfitTv.setVisibility(hideProfit ? View.GONE : View.VISIBLE);
            // Unlike the short-circuited check above, this line calls AppPrefs.getUserInfo() even
            // without a token, so it must be non-null for logged-out users too.
            viewHolder.goodsProfitTv.setText("奖励 ￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? item.getGroup_leader_commission() : item.getCommission()));
            viewHolder.goodsCouponTv.setText(item.getCoupon_money());
            // The coupon block is hidden for empty or "0" coupon money. The end-time check below
            // may hide it as well.
            viewHolder.goodsCouponLl.setVisibility(TextUtils.isEmpty(item.getCoupon_money()) || "0".equals(item.getCoupon_money()) ? View.GONE : View.VISIBLE);
            // The title is parsed as HTML, so tags in it render as styling instead of showing as
            // text.
            viewHolder.goodsTitleTv.setText(Html.fromHtml(item.getTitle()));
            // The coupon price is the headline price. The plain price fills both the old-price
            // view and the platform price line below.
            viewHolder.goodsPriceTv.setText(item.getCoupon_price());
            viewHolder.goodsSaleNumTv.setText(item.getSale_num());
            viewHolder.goodsOldPriceTv.setText(item.getPrice());
            if (TextUtils.isEmpty(item.getCoupon_end_time())) {
                // Set to GONE explicitly, since a recycled holder may still show the ended label.
                viewHolder.couponEndTv.setVisibility(View.GONE);
            } else {

                // The end time is in seconds and is converted to millis before comparing with the
                // current time.
                long endTime = DateUtils.parseSecondsToMillis(item.getCoupon_end_time());
                // A positive delta means the coupon is still running. For example, an end time one
                // hour ahead gives a delta of about 3,600,000 ms.
                long deltaTime =  endTime - System.currentTimeMillis();
                Logger.error("endTime == " + DateUtils.formatTimestamp(item.getCoupon_end_time(), "yyyy-MM-dd HH:mm:ss"));
                // The ended label shows when the coupon has expired or its money is "0". It also
                // hides the coupon block, overriding the visibility set above.
                if (deltaTime > 0l && !"0".equals(item.getCoupon_money())) {
                    viewHolder.couponEndTv.setVisibility(View.GONE);
                } else {
                    viewHolder.couponEndTv.setVisibility(View.VISIBLE);
                    viewHolder.goodsCouponLl.setVisibility(View.GONE);
                    viewHolder.couponEndTv.setText("优惠活动已结束");
                }
            }
            // The icon and the name in the platform price line both come from shop_type.
            viewHolder.goodsFromIv.setImageResource(SourceHelper.getSourceIcon(item.getShop_type()));
            viewHolder.goodsPlatformPriceTv.setText(SourceHelper.getSourceName(item.getShop_type()) + "价 ￥" + item.getPrice());
            viewHolder.rootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a token the click only opens login; the details screen is not
                    // opened.
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        // This reads the token from AppPrefs, while the profit check above asks
                        // the activity for it.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    Intent intent = null;
                    // A non-empty local_search routes to the local search details screen.
                    // Otherwise the data source picks the details intent.
                    if (TextUtils.isEmpty(item.getLocal_search())) {
                        intent = SourceHelper.createDetailsIntent(context, item.getData_source());
                    } else {
                        intent = new Intent(context, LocalSearchGoodsDetailsActivity.class);
                    }
                    // Both branches get the same extras, the whole Goods under "data" and num_iid
                    // under "id". Goods must therefore be Parcelable or Serializable for putExtra
                    // to accept it.
                    intent.putExtra("data", item);
                    intent.putExtra("id", item.getNum_iid());
                    context.startActivity(intent);
                }
            });
        }
        // Binding any of the last four positions sends message 1. For 20 items that is positions
        // 16 to 19. Every such bind sends again, so the handler can receive repeats.
        if (handler != null) {
            if (position > items.size() - 5) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up every view of item_goods once per inflated card, so binding does no findViewById
     * calls.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsIv;
        ImageView goodsFromIv;
        TextView goodsCouponTv;
        TextView goodsTitleTv;
        TextView goodsPriceTv;
        TextView goodsProfitTv;
        TextView goodsSaleNumTv;
        TextView goodsRankTv;
        TextView goodsOldPriceTv;
        TextView goodsPlatformPriceTv;
        TextView couponEndTv;
        LinearLayout goodsRankTagLl;
        LinearLayout goodsCouponLl;
        LinearLayout rootLl;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsIv = itemView.findViewById(R.id.goods_iv);
            goodsFromIv = itemView.findViewById(R.id.goods_from_iv);
            goodsCouponTv = itemView.findViewById(R.id.goods_coupon_tv);
            goodsTitleTv = itemView.findViewById(R.id.goods_title_tv);
            goodsPriceTv = itemView.findViewById(R.id.goods_price_tv);
            goodsProfitTv = itemView.findViewById(R.id.goods_profit_tv);
            goodsSaleNumTv = itemView.findViewById(R.id.goods_sale_num_tv);
            goodsRankTv = itemView.findViewById(R.id.goods_rank_tv);
            goodsOldPriceTv = itemView.findViewById(R.id.goods_old_price_tv);
            goodsPlatformPriceTv = itemView.findViewById(R.id.goods_platform_price_tv);
            couponEndTv = itemView.findViewById(R.id.coupon_end_tv);
            goodsRankTagLl = itemView.findViewById(R.id.goods_rank_tag_ll);
            goodsCouponLl = itemView.findViewById(R.id.goods_coupon_ll);
            rootLl = itemView.findViewById(R.id.root_ll);
        }
    }

    /**
     * Holder for item_date rows, where only the date text is bound.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateTv;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.look_date_tv);
        }
    }

    /**
     * Reads the full display metrics through WindowManager, used only for item sizing.
     */
    private DisplayMetrics getScreenParam() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
