/*
 * Feeds a two-column home feed RecyclerView: position 0 is the header view handed in by the
 * caller, and every later position p shows dataList[p - 1], either as a goods card or, when that
 * item has a topic picture, as a topic card. Pages arrive through addData, which appends them and
 * then, via insertAds, places items from setInsertItems into a fixed table of slots, with
 * insertIndex recording how far it got so later pages carry on from there. While goods cards near
 * the end are bound, the adapter sends message 1 to the caller's Handler to ask for the next page,
 * and lastRequestedCount limits that to one request per list size.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.analytics.agent.Analytics;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.activity.TopicActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.util.ImageRequest;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_GOODS = 1;
    private final int VIEW_TYPE_TOPIC = 2;
    /**
     * Size of the slot table built in the constructor.
     */
    private final int MAX_INSERT_COUNT = 50;

    private Context context;
    private View headerView;
    private ArrayList<Goods> dataList;
    private Handler handler;
    /**
     * Pixel side of each square goods image and width of each topic card, computed once from the
     * screen width.
     */
    private int itemWidth = 0;
    /**
     * Ascending dataList indices, not adapter positions, at which insert items go; the i-th insert
     * item takes the i-th entry.
     */
    private ArrayList<Integer> insertPositions;
    /**
     * Slots assigned to the current insert items, filled by insertAds only while empty and cleared
     * by setInsertItems.
     */
    private ArrayList<Integer> insertedPositions;
    private ArrayList<Goods> insertItems;
    /**
     * Index into insertItems of the next item still waiting for its slot; setInsertItems resets it
     * to 0.
     */
    private int insertIndex = 0;
    /**
     * Item count at which the last load-more message was sent; addData resets it to 0.
     */
    private int lastRequestedCount = 0;
    private int topicHeight = 0;

    public HomeListAdapter(Context context, View headerView, ArrayList<Goods> list, Handler handler) {
        this.context = context;
        this.dataList = list;
        this.handler = handler;
        this.headerView = headerView;
        // Two columns share the screen width minus the px12 dimension, so with a 1080 px screen
        // and px12 at 12 px each column is (1080 - 12) / 2 = 534 px.
        itemWidth = (int) (getScreenParam().widthPixels - context.getResources().getDimension(R.dimen.px12)) / 2;
        // Topic cards are as wide as a goods column and taller than it by the px164 dimension.
        topicHeight = (int) (itemWidth + context.getResources().getDimension(R.dimen.px164));

        // list positions at which the insert items are placed
        insertPositions = new ArrayList<>();
        // The first two slots are indices 1 and 2. From i = 2 on, each pass adds two slots 3 apart
        // in steps of 8, giving 7, 10, 15, 18, 23, 26 and so on. Because each pass adds two
        // entries, the size check ends the table at exactly 50 entries, the last being 191 and 194
        // at i = 25.
        for (int i = 0; i < MAX_INSERT_COUNT; i++) {
            if (insertPositions.size() < MAX_INSERT_COUNT) {
                if (i < 2) {
                    insertPositions.add(i + 1);
                } else {
                    insertPositions.add((i - 1) * 8 - 1);
                    insertPositions.add((i - 1) * 8 + 3 - 1);
                }
            }
        }
        insertedPositions = new ArrayList<>();
        insertItems = new ArrayList<>();

    }

    /**
     * Empties the list in place, so the list object passed to the constructor is cleared too;
     * insertIndex and insertedPositions are left unchanged.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Goods> listParam) {
        Logger.error("listParam == " + listParam.size());
        Logger.error("dataList == " + dataList.size());
        // Resetting this lets a bind near the end ask for another page even when the new page left
        // the item count unchanged, for example when the page was empty.
        lastRequestedCount = 0;
        insertAds(listParam);
        Logger.error("dataList111 == " + dataList.size());
        notifyDataSetChanged();
    }

    /**
     * Example: with five insert items and a first page of 8 goods, dataSize is 8, so slots 1, 2
     * and 7 are filled and insertIndex becomes 3. A second page of 8 makes dataSize 11 + 8 = 19,
     * which fills slots 10 and 15 and sets insertIndex to 5.
     */
    private void insertAds(ArrayList<Goods> listParam) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(listParam);
        int dataSize = dataList.size();
        // dataSize is taken before any insertion, and slots are filled in ascending order, so each
        // item lands at its final index; the loop stops at the first slot not below dataSize and
        // leaves later items for later pages.
        if (insertItems != null && insertIndex != -1) {
            int index = insertIndex;
            for (int i= insertIndex; i < insertItems.size(); i++) {
                if (dataSize > insertPositions.get(i)) {
                    index = i + 1;
                    dataList.add(insertPositions.get(i), insertItems.get(i));
                    Logger.error("insert " + String.valueOf(insertPositions.get(i)) + "&" + insertIndex + " & " + insertItems.size());
                } else {
                    break;
                }
            }
            insertIndex = index;
        }
        // Records the slots of all current insert items once per setInsertItems call, whether or
        // not they have been placed yet.
        if (insertedPositions.size() == 0) {
            for (int i = 0; i < insertItems.size(); i++) {
                insertedPositions.add(insertPositions.get(i));
            }
        }
    }

    /**
     * New items are placed only when the next page arrives through addData; data already in the
     * list is not touched.
     */
    public void setInsertItems(ArrayList<Goods> items) {
        this.insertItems = items;
        insertedPositions.clear();
        insertIndex = 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is kept for the header, which is why every other position reads index
        // position - 1.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            //是否是专辑
            String topicImage = dataList.get(position - 1).getTopic_item_pic();
            // A non-empty topic picture makes the item a topic card, whatever its other fields
            // hold.
            if (!TextUtils.isEmpty(topicImage)) {
                return VIEW_TYPE_TOPIC;
            }
            return VIEW_TYPE_GOODS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same header View instance is wrapped each time; it is never inflated here.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else if (VIEW_TYPE_TOPIC == viewType) {
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false));
        } else {
            return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            final Goods goods = dataList.get(position - 1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            viewHolder.goodsImage.setLayoutParams(layoutParams);
            new ImageRequest.Builder(context).setUrl(goods.getPic_url()).setTarget(viewHolder.goodsImage).setSize(itemWidth).build().load();
            // Commission is shown only when the hosting BaseActivity holds a token and the user
            // level is not "0"; the cast requires the adapter's Context to be a BaseActivity.
            boolean showProfit = !TextUtils.isEmpty(((BaseActivity)context).getToken()) && !"0".equals(AppPrefs.getUserInfo().getLevel());
            // Users at level "5" see the group leader commission; all other levels see the regular
            // commission.
            viewHolder.profitText.setText("奖励 ￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? goods.getGroup_leader_commission() : goods.getCommission()));
            viewHolder.profitText.setVisibility(showProfit ? View.VISIBLE : View.GONE);
            // The coupon block is hidden when the amount is empty or the string "0".
            viewHolder.couponLayout.setVisibility(TextUtils.isEmpty(goods.getCoupon_money()) || "0".equals(goods.getCoupon_money()) ? View.GONE : View.VISIBLE);
            viewHolder.couponText.setText(goods.getCoupon_money());
            viewHolder.titleText.setText(goods.getTitle());
            viewHolder.priceText.setText(goods.getCoupon_price());
            viewHolder.saleNumText.setText(goods.getSale_num());
            viewHolder.titleText.setText(goods.getTitle());
            viewHolder.titleText.setText(goods.getTitle());
            viewHolder.oldPriceText.setText(goods.getPrice());
            viewHolder.platformIcon.setImageResource(SourceHelper.getSourceIcon(goods.getShop_type()));
            viewHolder.platformPriceText.setText(SourceHelper.getSourceName(goods.getShop_type()) + "价 ￥" + goods.getPrice());
            // Load-more trigger: it fires when a card within the last 10 positions is bound and no
            // request has been made at this count. With 41 items (header plus 40 goods), binding
            // position 32 (> 31) sends message 1 and stores 41, and no further message is sent
            // until the size changes or addData resets the counter.
            if (handler != null && getItemCount() > 0 && lastRequestedCount != getItemCount() && position > getItemCount() - 10) {
                lastRequestedCount = getItemCount();
                handler.sendEmptyMessage(1);
            }
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only positions below 60 are reported, and the logged position is the adapter
                    // position, which counts the header.
                    if (position < 60) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("position", String.valueOf(position));
                        map.put("category_id", "0");
                        map.put("type", "item");
                        Analytics.logEvent(context, "home_item", map);
                    }
                    // Users with no stored token are sent to login instead of the details screen.
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // SourceHelper picks the details screen from the item's data source; the
                        // item id and the whole Goods object go along as extras.
                        Intent intent = SourceHelper.createDetailsIntent(context, goods.getData_source());
                        intent.putExtra("id", goods.getNum_iid());
                        intent.putExtra("data", goods);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof TopicViewHolder) {
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            final Goods topicGoods = dataList.get(position - 1);

            // Reuses the container's existing params, so the cast requires the container's parent
            // in item_topic to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.topicContainer.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = topicHeight;
            viewHolder.topicContainer.setLayoutParams(layoutParams);
            // RGB_565 decodes without an alpha channel at two bytes per pixel, half the memory of
            // ARGB_8888.
            SourceHelper.getPicasso()
                    .load(topicGoods.getTopic_item_pic())
                    .config(Bitmap.Config.RGB_565)
                    .into(viewHolder.topicImage);

            viewHolder.topicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every topic tap logs a click, and the detailed event is added only below
                    // position 60; the topic opens without a login check.
                    Analytics.logClick(context, "home_topic");
                    if (position < 60) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("position", String.valueOf(position));
                        map.put("category_id", "0");
                        map.put("type", "topic");
                        Analytics.logEvent(context, "home_item", map);
                    }
                    Intent intent = new Intent(context, TopicActivity.class);
                    intent.putExtra("data", topicGoods.getId());
                    context.startActivity(intent);
                }
            });
            Logger.error("TopicViewHolder == " + viewHolder.getAdapterPosition());
            Logger.error("TopicViewHolder111 == " + viewHolder.getLayoutPosition());
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header; with a null list the header is not shown either.
        return dataList != null ? dataList.size() + 1 : 0;
    }

    /**
     * Reads the default display's metrics; the constructor uses the width for the column size.
     */
    private DisplayMetrics getScreenParam() {
        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView couponText;
        TextView titleText;
        PriceFontTextView priceText;
        TextView platformPriceText;
        TextView profitText;
        TextView saleNumText;
        ImageView platformIcon;
        LinearLayout couponLayout;
        LinearLayout rootLayout;
        TextView oldPriceText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.goods_iv);
            platformIcon = itemView.findViewById(R.id.goods_from_iv);
            couponText = itemView.findViewById(R.id.goods_coupon_tv);
            titleText = itemView.findViewById(R.id.goods_title_tv);
            priceText = itemView.findViewById(R.id.goods_price_tv);
            platformPriceText = itemView.findViewById(R.id.goods_platform_price_tv);
            profitText = itemView.findViewById(R.id.goods_profit_tv);
            saleNumText = itemView.findViewById(R.id.goods_sale_num_tv);
            couponLayout = itemView.findViewById(R.id.goods_coupon_ll);
            rootLayout = itemView.findViewById(R.id.root_ll);
            oldPriceText = itemView.findViewById(R.id.goods_old_price_tv);
        }
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView topicImage;
        LinearLayout topicContainer;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicImage = itemView.findViewById(R.id.topic_iv);
            topicContainer = itemView.findViewById(R.id.parent_ll);
        }
    }
}
