/*
 * Feeds a RecyclerView with one goods per row, using the item_goods_vertical layout, plus an
 * optional trailing footer row from BaseLoadMoreAdapter. updateData, updateDataWithFooter, addData
 * and clearData change the list held here and refresh the view. Binding fills each row from its
 * Goods, and a tap may log analytics before it opens login or a details screen.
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

public class VerticalGoodsListAdapter extends BaseLoadMoreAdapter {
    private Context context;
    private ArrayList<Goods> goodsList;
    /**
     * Image request size in pixels, computed once from the screen width in the constructor.
     */
    private int itemSize = 0;
    private Handler handler;
    private boolean loadingMore = false;
    private String categoryId;
    private String fromPage;
    private boolean showRank = false;//排行榜显示
    private String defaultSource = "app";

    public VerticalGoodsListAdapter(Context context, ArrayList<Goods> goodsList, Handler handler) {
        this(context, goodsList, handler, "");
    }

    /**
     * An empty fromPage, the default of the shorter constructor, turns off tap logging.
     */
    public VerticalGoodsListAdapter(Context context, ArrayList<Goods> goodsList, Handler handler, String fromPage) {
        super(handler);
        this.context = context;
        this.goodsList = goodsList;
        this.handler = handler;
        this.fromPage = fromPage;
        DisplayMetrics dm = getScreenParam();
        // For example, widthPixels 1080 with px18 resolving to 18px gives (int)(1062.0) / 2 = 531.
        // The cast comes first, so integer division drops an odd remainder.
        itemSize = (int) (dm.widthPixels - context.getResources().getDimension(R.dimen.px18)) / 2;
    }

    @Override
    public void updateData(ArrayList list) {
        super.updateData(list);
        goodsList = list;
        // The footer shows only for 1 to 19 items: 19 turns it on, while 0 or 20 leave it off.
        setFooterEnabled(list != null && list.size() < 20 && list.size() > 0);
        notifyDataSetChanged();
    }

    @Override
    public void updateDataWithFooter(ArrayList list, boolean footerEnabled) {
        // The caller decides whether the footer shows, and the parent gets that choice before the
        // list is stored.
        super.updateDataWithFooter(list, footerEnabled);
        goodsList = list;
        notifyDataSetChanged();
    }

    /**
     * This returns the live field, so edits made through it need a notify call.
     */
    public ArrayList<Goods> getGoodsList() {
        return goodsList;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Appends into the current list in place, or adopts the argument when there is none. A null
     * argument with an existing list makes addAll throw.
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
     * With no list set this sends no refresh.
     */
    public void clearData() {
        if (this.goodsList != null) {
            this.goodsList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // The footer type inflates the footer, and anything else inflates a goods row.
            case TYPE_FOOTER:
                holder = new FooterViewHolder(mLayoutInflater.inflate(R.layout.view_footer, parent, false));
                break;
            default:
                holder = new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_vertical, parent, false));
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
            // itemSize is passed to the loader only. No layout params are set on the image here,
            // so its size on screen comes from the row layout.
            new ImageRequest.Builder(context)
                    .setUrl(goods.getPic_url())
                    .setTarget(goodsViewHolder.goodsImage)
                    .setSize(itemSize)
                    .build()
                    .load();
            // The context must be a BaseActivity or the cast throws. INVISIBLE hides the profit
            // label but keeps its space, so the row layout does not shift when the user has no
            // token or level "0".
            boolean hideProfit = TextUtils.isEmpty(((BaseActivity) context).getToken())
                    || "0".equals(AppPrefs.getUserInfo().getLevel());
            goodsViewHolder.profitTv.setVisibility(hideProfit ? View.INVISIBLE : View.VISIBLE);
            // Level "5" shows the group-leader commission, and other levels show the regular
            // commission.
            goodsViewHolder.profitTv.setText("奖励 ￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? goods.getGroup_leader_commission() : goods.getCommission()));
            // Each visibility is set both ways on every bind, because recycled holders keep the
            // previous goods' state. An empty or "0" coupon hides the coupon block.
            goodsViewHolder.couponLayout.setVisibility(TextUtils.isEmpty(goods.getCoupon_money()) || "0".equals(goods.getCoupon_money()) ? View.GONE : View.VISIBLE);
            goodsViewHolder.couponTv.setText(goods.getCoupon_money());
            // HTML parsing turns any markup in the title into styled text.
            goodsViewHolder.titleTv.setText(Html.fromHtml(goods.getTitle()));
            goodsViewHolder.priceTv.setText(goods.getCoupon_price());
            goodsViewHolder.saleNumTv.setText(goods.getSale_num());
            goodsViewHolder.sale_tv.setText("销量");
            goodsViewHolder.saleLayout.setVisibility("JD".equals(goods.getShop_type()) ? View.GONE : View.VISIBLE);
            goodsViewHolder.sourceIcon.setImageResource(SourceHelper.getSourceIcon(goods.getShop_type()));
            goodsViewHolder.platformPriceTv.setText(SourceHelper.getSourceName(goods.getShop_type()) + "价 ￥" + goods.getPrice());
            // Rows 0 to 99 show a 1-based rank only while showRank is true. Otherwise the rank
            // text is cleared and the badge hidden so a recycled row keeps no stale number.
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
                    // before the login check. "home_item" adds type and an optional category_id to
                    // the 1-based position. Any other fromPage is itself the event name, sent with
                    // only the position.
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
                        // An empty local_search uses the details screen SourceHelper picks for the
                        // data source, and any other value uses LocalSearchGoodsDetailsActivity.
                        // Both get "data" and "id" extras.
                        Intent intent = TextUtils.isEmpty(goods.getLocal_search()) ? SourceHelper.createDetailsIntent(context, goods.getData_source()) : new Intent(context, LocalSearchGoodsDetailsActivity.class);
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
        // A null list counts 0 rows, and an enabled footer adds one row after the goods.
        return goodsList != null ? getFooterEnabled() ? goodsList.size() + 1 : goodsList.size() : 0;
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
        LinearLayout rankTagLayout, saleLayout, couponLayout, rootLayout;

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
            saleLayout = itemView.findViewById(R.id.sale_ll);
            couponLayout = itemView.findViewById(R.id.goods_coupon_ll);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }

    /**
     * Its text view is looked up, but binding here never writes to it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerTv = itemView.findViewById(R.id.footer_tv);
        }
    }
}
