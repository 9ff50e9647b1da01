/*
 * Feeds a RecyclerView with goods cards, each with a square image of fixed size, plus an optional
 * trailing footer row managed through BaseLoadMoreAdapter. Callers swap the list with updateData
 * or updateDataWithFooter, append a page with addData, or empty it with clearData, and each call
 * refreshes the view. onBindViewHolder fills a card from the Goods at its position. It also
 * installs a tap handler that may log an analytics event and then opens either login or a details
 * screen.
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
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.util.ImageRequest;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListAdapter extends BaseLoadMoreAdapter {
    private Context context;
    private ArrayList<Goods> goodsList;
    /**
     * Side length in pixels of each card's square image. It is computed once in the constructor
     * and reused for the image layout params and the load request.
     */
    private int itemSize = 0;
    private Handler handler;
    private boolean loadingMore = false;
    private String categoryId;
    /**
     * Analytics event source for taps. An empty value, the default of the three-argument
     * constructor, turns tap logging off.
     */
    private String fromPage;
    private boolean showRank = false;//排行榜显示
    private String defaultSource = "app";

    public GoodsListAdapter(Context context, ArrayList<Goods> goodsList, Handler handler) {
        this(context, goodsList, handler, "");
    }

    public GoodsListAdapter(Context context, ArrayList<Goods> goodsList, Handler handler, String fromPage) {
        super(handler);
        this.context = context;
        this.goodsList = goodsList;
        this.handler = handler;
        this.fromPage = fromPage;
        // Two cards share the screen width minus the px18 margin. For example, with widthPixels
        // 1080 and px18 resolving to 18px, (int)(1080 - 18.0) = 1062 and 1062 / 2 = 531. The cast
        // happens before the division, so an odd remainder is dropped.
        DisplayMetrics dm = getScreenParam();
        itemSize = (int) (dm.widthPixels - context.getResources().getDimension(R.dimen.px18)) / 2;
    }

    @Override
    public void updateData(ArrayList list) {
        super.updateData(list);
        goodsList = list;
        // The footer is on only for a non-empty list of fewer than 20 items: 15 items enable it,
        // while 0, 20 or more leave it off.
        setFooterEnabled(list != null && list.size() < 20 && list.size() > 0);
        notifyDataSetChanged();
    }

    @Override
    public void updateDataWithFooter(ArrayList list, boolean footerEnabled) {
        // Here the caller decides whether the footer shows. The parent gets that choice before
        // this adapter stores the list and refreshes.
        super.updateDataWithFooter(list, footerEnabled);
        goodsList = list;
        notifyDataSetChanged();
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setLoadingMore(boolean isLoading) {
        this.loadingMore = isLoading;
    }

    /**
     * Appends in place, so anyone holding the list from getGoodsList sees the new items. With no
     * current list, the argument is adopted as is. A null argument with an existing list makes
     * addAll throw.
     */
    public void addData(ArrayList<Goods> list) {
        if (this.goodsList != null) {
            this.goodsList.addAll(list);
        } else {
            this.goodsList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live field, so changes made through it need a notify call before they show.
     */
    public ArrayList<Goods> getGoodsList() {
        return this.goodsList;
    }

    /**
     * With no list set this does nothing and sends no refresh.
     */
    public void clearData() {
        if (this.goodsList != null) {
            this.goodsList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. With the footer on, one extra row follows the goods, so 15
        // goods give 16.
        return goodsList != null ? getFooterEnabled() ? goodsList.size() + 1 : goodsList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // The footer type gets the footer layout, and every other type is a goods row.
            case TYPE_FOOTER:
                holder = new FooterViewHolder(mLayoutInflater.inflate(R.layout.view_footer, parent, false));
                break;
            default:
                holder = new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            final Goods goods = this.goodsList.get(position);
            // Fixing the view to itemSize by itemSize keeps every picture square and the same
            // size, whatever the downloaded image measures.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            goodsViewHolder.goodsImage.setLayoutParams(layoutParams);
            new ImageRequest.Builder(context)
                    .setUrl(goods.getPic_url()).
                    setTarget(goodsViewHolder.goodsImage)
                    .setSize(itemSize)
                    .build()
                    .load();
            // The context must be a BaseActivity or this cast throws. Profit is removed from the
            // layout (GONE) when that activity has no token or the stored level is "0".
            boolean hideProfit = TextUtils.isEmpty(((BaseActivity) context).getToken())
                    || "0".equals(AppPrefs.getUserInfo().getLevel());
            goodsViewHolder.profitTv.setVisibility(hideProfit ? View.GONE : View.VISIBLE);
            // Level "5" shows the group-leader commission, and any other level shows the regular
            // commission.
            goodsViewHolder.profitTv.setText("奖励 ￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? goods.getGroup_leader_commission() : goods.getCommission()));
            // Visibilities are set both ways on every bind because a recycled holder keeps the
            // state of its previous goods. An empty or "0" coupon hides the coupon block.
            goodsViewHolder.couponLayout.setVisibility(TextUtils.isEmpty(goods.getCoupon_money()) || "0".equals(goods.getCoupon_money()) ? View.GONE : View.VISIBLE);
            goodsViewHolder.couponTv.setText(goods.getCoupon_money());
            // The title is parsed as HTML, so any markup in it renders as styling rather than raw
            // tags.
            goodsViewHolder.titleTv.setText(Html.fromHtml(goods.getTitle()));
            goodsViewHolder.priceTv.setText(goods.getCoupon_price());
            goodsViewHolder.saleNumTv.setText(goods.getSale_num());
            goodsViewHolder.saleLayout.setVisibility("JD".equals(goods.getShop_type()) ? View.GONE : View.VISIBLE);
            goodsViewHolder.sale_tv.setText("销量");
            goodsViewHolder.sourceIcon.setImageResource(SourceHelper.getSourceIcon(goods.getShop_type()));
            goodsViewHolder.platformPriceTv.setText(SourceHelper.getSourceName(goods.getShop_type()) + "价 ￥" + goods.getPrice());
            // The rank badge shows the 1-based position for rows 0 to 99 while showRank is true;
            // for example, position 0 shows "1". Otherwise the text is cleared and the badge
            // hidden so a recycled holder drops an old rank.
            if (position < 100 && showRank) {
                goodsViewHolder.rankTv.setText(String.valueOf(position + 1));
                goodsViewHolder.rankTagLayout.setVisibility(View.VISIBLE);
            } else {
                goodsViewHolder.rankTv.setText("");
                goodsViewHolder.rankTagLayout.setVisibility(View.GONE);
            }
            goodsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logging needs a non-empty fromPage and one of the first 50 rows, and it runs
                    // before the login check, so the tap counts even if it leads to login.
                    // "home_item" sends type, the 1-based position and, if set, category_id. Any
                    // other fromPage becomes the event name and sends only the position.
                    if (!TextUtils.isEmpty(fromPage) && position < 50) {
                        if ("home_item".equals(fromPage)) {
                            HashMap<String, String> hash = new HashMap<String, String>();
                            hash.put("type", "item");
                            hash.put("position", String.valueOf(position + 1));
                            if (!TextUtils.isEmpty(categoryId)) {
                                hash.put("category_id", categoryId);
                            }
                            com.analytics.agent.Analytics.onEvent(context, "home_item", hash);
                        } else {
                            HashMap<String, String> hash = new HashMap<String, String>();
                            hash.put("position", String.valueOf(position + 1));
                            com.analytics.agent.Analytics.onEvent(context, fromPage, hash);
                        }
                    }
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // An empty local_search opens the screen SourceHelper picks for the data
                        // source, and any other value opens LocalSearchGoodsDetailsActivity. Both
                        // get the whole Goods as "data" and num_iid as "id".
                        Intent intent = TextUtils.isEmpty(goods.getLocal_search()) ? SourceHelper.createDetailsIntent(context, goods.getData_source()) : new Intent(context, LocalSearchGoodsDetailsActivity.class);
                        intent.putExtra("data", goods);
                        intent.putExtra("id", goods.getNum_iid());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private DisplayMetrics getScreenParam() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage, sourceIcon;
        TextView couponTv, titleTv, saleNumTv, rankTv, oldPriceTv, profitTv, platformPriceTv, sale_tv;
        PriceFontTextView priceTv;
        LinearLayout rankTagLayout, couponLayout, saleLayout, rootLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.goods_iv);
            sourceIcon = itemView.findViewById(R.id.goods_from_iv);
            couponTv = itemView.findViewById(R.id.goods_coupon_tv);
            titleTv = itemView.findViewById(R.id.goods_title_tv);
            priceTv = itemView.findViewById(R.id.goods_price_tv);
            platformPriceTv = itemView.findViewById(R.id.goods_platform_price_tv);
            profitTv = itemView.findViewById(R.id.goods_profit_tv);
            saleNumTv = itemView.findViewById(R.id.goods_sale_num_tv);
            rankTv = itemView.findViewById(R.id.goods_rank_tv);
            oldPriceTv = itemView.findViewById(R.id.goods_old_price_tv);
            sale_tv = itemView.findViewById(R.id.sale_tv);
            rankTagLayout = itemView.findViewById(R.id.goods_rank_tag_ll);
            couponLayout = itemView.findViewById(R.id.goods_coupon_ll);
            saleLayout = itemView.findViewById(R.id.sale_ll);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }

    /**
     * Its text view is looked up here, but this adapter's binding never fills it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerTv = itemView.findViewById(R.id.footer_tv);
        }
    }
}
