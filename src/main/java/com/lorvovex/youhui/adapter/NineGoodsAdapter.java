/*
 * Feeds a two-column goods grid that starts with one caller-supplied header view. Data comes in
 * through the constructor or updateData, which also hands the list to BaseLoadMoreAdapter. On each
 * bind the base class goes first, then this class fills the goods card with image, reward, coupon,
 * prices and an optional rank tag. A tap on a card logs analytics for the first positions and
 * opens login or a details screen chosen by data source.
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
import android.widget.RelativeLayout;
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

/**
 * Two-column goods grid with one header row at position 0, so goods item i sits at adapter
 * position i + 1.
 */
public class NineGoodsAdapter extends BaseLoadMoreAdapter {

    /**
     * TYPE_HEADER is returned only for position 0, and every other position uses goodsType.
     */
    private final int TYPE_HEADER = 0;
    private final int goodsType = 1;

    /**
     * Must be a BaseActivity, because binding casts it to read the token.
     */
    private Context context;
    private ArrayList<Goods> goods;

    /**
     * Computed once in the constructor and reused for both the image view size and the image
     * request size.
     */
    private int itemWidth = 0;

    private boolean isWhole = false;

    /**
     * Read on every bind to decide whether goods rows below position 100 show a rank tag.
     */
    private boolean showRankNumber = false;

    private String sourceType = "app";

    /**
     * The same view instance becomes row 0, so it must not already have a parent when RecyclerView
     * attaches it.
     */
    private View headerView;

    public NineGoodsAdapter(Context context, View headerView, ArrayList<Goods> goods, Handler handler) {
        super(handler);
        this.context = context;
        this.headerView = headerView;
        this.goods = goods;
        // Half of the screen width minus the px18 gap, truncated to whole pixels. A 1080 px screen
        // with an 18 px gap gives (1080 - 18) / 2 = 531.
        itemWidth = (int) (getScreenParam().widthPixels - context.getResources().getDimension(R.dimen.px18)) / 2;
    }

    @Override
    public void updateData(ArrayList data) {
        // The base class gets the list first, then this adapter keeps its own reference to it. The
        // list is raw, so its elements must be Goods or reading them during binding fails with a
        // cast error.
        super.updateData(data);
        goods = data;
        notifyDataSetChanged();

    }


    /**
     * Replaces the base footer logic. Every position after 0 is a goods row, so TYPE_FOOTER is
     * never produced here.
     */
    @Override
    public int getItemViewType(int position) {
        int t;
        if (position == 0) {    //首次进入展示header，position == 0
            t = TYPE_HEADER;
        } else {
            t = goodsType;
        }
        return t;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            // Wraps the single view passed in. Only position 0 uses it, so only one such holder is
            // needed.
            viewHolder = new HeaderViewHolder(headerView);
        } else {
            viewHolder = new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Lets the base class ask for the next page when binding nears the end.
        super.onBindViewHolder(holder, position);

        // The header holder binds nothing, because its view is built entirely by the caller.
        if (holder instanceof GoodsViewHolder) {
            final GoodsViewHolder contentViewHolder = (GoodsViewHolder) holder;
            // Position 0 is the header, so shift back by one.
            final Goods item = goods.get(position - 1);


            // Square image sized to the column width. The parent of goodsImage must be a
            // RelativeLayout for these params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            contentViewHolder.goodsImage.setLayoutParams(params);

            // The image is requested at the column width, the same size the view was just given.
            new ImageRequest.Builder(context)
                    .setUrl(item.getPic_url())
                    .setTarget(contentViewHolder.goodsImage)
                    .setSize(itemWidth)
                    .build().load();

            // The context must be a BaseActivity or this cast throws. The reward is hidden when
            // there is no token or the level is "0".
            final boolean isVisibility = TextUtils.isEmpty(((BaseActivity) context).getToken()) || "0".equals(AppPrefs.getUserInfo().getLevel());

            contentViewHolder.profitText.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
            // Level "5" sees the group leader commission; every other level sees the plain
            // commission.
            contentViewHolder.profitText.setText("奖励 ￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? item.getGroup_leader_commission() : item.getCommission()));

            // An empty or "0" coupon amount hides the coupon tag.
            contentViewHolder.couponLayout.setVisibility(TextUtils.isEmpty(item.getCoupon_money()) || "0".equals(item.getCoupon_money()) ? View.GONE : View.VISIBLE);
            contentViewHolder.couponText.setText(item.getCoupon_money());

            contentViewHolder.titleText.setText(item.getTitle());
            // The coupon price is the headline price. The plain price fills both the old-price
            // view and the platform price line.
            contentViewHolder.priceText.setText(item.getCoupon_price());
            contentViewHolder.saleNumText.setText(item.getSale_num());
            contentViewHolder.titleText.setText(item.getTitle());
            contentViewHolder.oldPriceText.setText(item.getPrice());

            contentViewHolder.fromIcon.setImageResource(SourceHelper.getSourceIcon(item.getShop_type()));
            contentViewHolder.platformPriceText.setText(SourceHelper.getSourceName(item.getShop_type()) + "价 ￥" + item.getPrice());

            // Only positions below 100 get a rank tag, and only when showRankNumber is set. Other
            // rows clear it so recycled rows lose any old rank.
            if ((position < 100) && showRankNumber) {
                // The shown number is the adapter position plus one. For example, position 3 shows
                // "4".
                contentViewHolder.rankText.setText(String.valueOf(position + 1));
                contentViewHolder.rankTagLayout.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.rankText.setText("");
                contentViewHolder.rankTagLayout.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on every bind, so a recycled card always opens
            // its current item.
            contentViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions below 51 are reported with the position as the only map entry.
                    if (position < 51) {   //99特卖前50名排名统计
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("position", String.valueOf(position));
                        com.analytics.agent.Analytics.onEvent(context, "home_9_9_item", map);
                    }

                    // Without a stored token, a tap opens login instead of the details screen.
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                    } else {
                        // The details screen is chosen by data source. It receives the whole item
                        // and its num_iid.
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
        // A null list shows neither header nor goods. Otherwise there is one extra slot for the
        // header.
        return goods != null ? goods.size() + 1 : 0;
    }

    /**
     * Reads the default display's metrics. It is called once, from the constructor, to derive
     * itemWidth.
     */
    private DisplayMetrics getScreenParam() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Looks up every view of item_goods once per inflated card, so binding does no findViewById
     * calls.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsImage; //商品图
        ImageView fromIcon; //平台icon
        TextView couponText; //优惠券金额
        TextView titleText; //商品标题
        PriceFontTextView priceText; //券后价
        TextView platformPriceText; //平台价
        TextView profitText; //收益
        TextView saleNumText; //销量
        TextView rankText;  //排名

        TextView oldPriceText; //原价

        LinearLayout rankTagLayout;
        LinearLayout couponLayout;
        LinearLayout rootLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.goods_iv);
            fromIcon = itemView.findViewById(R.id.goods_from_iv);
            couponText = itemView.findViewById(R.id.goods_coupon_tv);
            titleText = itemView.findViewById(R.id.goods_title_tv);
            priceText = itemView.findViewById(R.id.goods_price_tv);
            platformPriceText = itemView.findViewById(R.id.goods_platform_price_tv);
            profitText = itemView.findViewById(R.id.goods_profit_tv);
            saleNumText = itemView.findViewById(R.id.goods_sale_num_tv);
            rankText = itemView.findViewById(R.id.goods_rank_tv);

            oldPriceText = itemView.findViewById(R.id.goods_old_price_tv);

            rankTagLayout = itemView.findViewById(R.id.goods_rank_tag_ll);
            couponLayout = itemView.findViewById(R.id.goods_coupon_ll);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }

    /**
     * Wraps the caller's header view without binding anything to it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
