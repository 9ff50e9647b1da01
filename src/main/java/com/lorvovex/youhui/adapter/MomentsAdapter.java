/*
 * Feeds a moments list in which position 0 is a header and each later position n shows
 * moments[n-1], running the base load-more adapter's binding before filling a row. Each moment row
 * gets the author, text, price, a relative time, an optional commission figure, a share count, and
 * nested adapters for its picture grid and tag strip. Taps on buy and share are logged to
 * analytics, and both send a user with no stored token to login. Otherwise buy opens the item's
 * detail screen and share passes the moment back through the ResultCallback. The two commission
 * rates are read once, at construction, from the stored init info.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lorvovex.youhui.model.Moment;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.ui.widget.roundImage.RoundedImageView;
import com.lorvovex.youhui.util.DateUtils;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MomentsAdapter extends BaseLoadMoreAdapter {

    /**
     * Only position 0 has this type; every other position is TYPE_ITEM, and onCreateViewHolder
     * inflates the header layout only for it.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private Context context;
    private ArrayList<Moment> moments;
    private ResultCallback listener;
    private double baseCommissionRate;
    private double groupLeaderCommissionRate;

    public MomentsAdapter(Context context, ArrayList<Moment> moments, Handler handler, ResultCallback listener) {
        super(handler);
        this.context = context;
        this.moments = moments;
        this.listener = listener;
        // Both rates are parsed here; a rate string that is not a number makes Double.parseDouble
        // throw, and the adapter is not created.
        baseCommissionRate = Double.parseDouble(AppPrefs.getInitInfo().getBase_commission_rate());
        groupLeaderCommissionRate = Double.parseDouble(AppPrefs.getInitInfo().getGroup_leader_commission_rate());
    }

    @Override
    public void updateData(ArrayList moments) {
        // The base class receives the new list first, then this adapter switches its own reference
        // and redraws every row, the header included.
        super.updateData(moments);
        this.moments = moments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return viewType == TYPE_HEADER ? new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moments_header, parent, false)) : new MomentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moments, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof MomentViewHolder) {
            MomentViewHolder holder = (MomentViewHolder) viewHolder;
            // Minus one skips the header: adapter position 1 shows moments[0].
            final Moment moment = moments.get(position - 1);
            SourceHelper.getPicasso().load(moment.getAuthor_avatar()).config(Bitmap.Config.RGB_565).into(holder.avatarRiv);
            holder.username_tv.setText(moment.getAuthor_name());
            holder.contentTv.setText(moment.getContent());
            holder.priceTv.setText(moment.getCoupon_price());
            // A new layout manager and image adapter are set on each bind, because a
            // MomentImageAdapter is built around a single moment.
            holder.imageRv.setLayoutManager(new GridLayoutManager(context, 3));
            holder.imageRv.setAdapter(new MomentImageAdapter(context, moment));
            String addTime = moment.getAdd_time();
            String timeStr;
            // Today shows only the clock time, yesterday shows "昨天" (yesterday) plus the clock
            // time, and anything older shows month-day and time.
            if (DateUtils.isTodaySeconds(addTime)) {
                timeStr = DateUtils.formatTimestamp(addTime, "HH:mm");
            } else if (DateUtils.isYesterday(addTime)) {
                timeStr = "昨天" + DateUtils.formatTimestamp(addTime, "HH:mm");
            } else {
                timeStr = DateUtils.formatTimestamp(addTime, "MM-dd HH:mm");
            }
            holder.timeTv.setText(timeStr);
            // Profit is hidden when the hosting activity has no token or the stored user level is
            // "0"; the cast requires the context to be a BaseActivity.
            boolean hideProfit = TextUtils.isEmpty(((BaseActivity) context).getToken()) || "0".equals(AppPrefs.getUserInfo().getLevel());
            // The commission must parse as a double, and a zero or negative value also hides the
            // profit row.
            double profit = Double.parseDouble(moment.getCommission());
            Logger.error("profit == " + profit);
            if (!hideProfit && profit > 0) {
                holder.profitLl.setVisibility(View.VISIBLE);
                if ("5".equals(AppPrefs.getUserInfo().getLevel())) {
                    // Level-5 users see the commission rescaled by the ratio of the two rates,
                    // formatted to at most two decimals: commission 4 with base rate 0.4 and
                    // leader rate 0.5 gives 4 / 0.4 * 0.5 = 5.
                    holder.profitTv.setText(String.valueOf(new DecimalFormat("#.##").format(profit / baseCommissionRate * groupLeaderCommissionRate)));
                } else {
                    holder.profitTv.setText(moment.getCommission());
                }
            } else {
                holder.profitLl.setVisibility(View.GONE);
            }
            // The share count must be a whole-number string for Long.parseLong; the formatted
            // count is followed by "人已分享" (people have shared).
            holder.shareTv.setText(StringUtil.formatCount(Long.parseLong(moment.getShare_user_num())) + "人已分享");

            holder.buyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The logged position is the adapter position, which counts the header, so the
                    // first moment logs 1.
                    map.put("position", String.valueOf(position));
                    map.put("type", "buy");
                    com.analytics.agent.Analytics.onEvent(context, "timeline_item", map);
                    // A missing stored token sends the user to login instead of to the item page.
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The moment's mall platform chooses the detail intent, and the item id
                        // goes with it under "id".
                        Intent intent = SourceHelper.createDetailsIntent(context, moment.getMall_platform());
                        intent.putExtra("id", moment.getNum_iid());
                        context.startActivity(intent);
                    }
                }
            });
            holder.shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("position", String.valueOf(position));
                    map.put("type", "share");
                    com.analytics.agent.Analytics.onEvent(context, "timeline_item", map);
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The callback gets the moment and the adapter position, header included,
                        // with an empty string as the third argument.
                        listener.onResult(moment, position, "");
                    }
                }
            });
            holder.tagRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            String tags = moment.getTags();
            // A null or empty tag string gives an empty strip; otherwise the string is split on
            // "#", so "a#b" gives two labels and "#a#b" gives three, the first one blank.
            if (TextUtils.isEmpty(tags)) {
                holder.tagRv.setAdapter(new MomentTagAdapter(context, new String[]{}));
            } else {
                holder.tagRv.setAdapter(new MomentTagAdapter(context, tags.split("#")));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so not even the header shows; otherwise the header adds one
        // row.
        return moments != null ? moments.size() + 1 : 0;
    }

    /**
     * Holds the views that a moment row fills; they are looked up once for each inflated row and
     * reused across binds.
     */
    public class MomentViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatarRiv;
        TextView username_tv, timeTv, shareTv, contentTv, profitTv;
        PriceFontTextView priceTv;
        LinearLayout profitLl, buyLl;
        RecyclerView tagRv, imageRv;

        public MomentViewHolder(View itemView) {
            super(itemView);
            avatarRiv = itemView.findViewById(R.id.user_avatar_riv);
            username_tv = itemView.findViewById(R.id.username_tv);
            timeTv = itemView.findViewById(R.id.moments_time_tv);
            shareTv = itemView.findViewById(R.id.moments_share_tv);
            priceTv = itemView.findViewById(R.id.moments_price_tv);
            contentTv = itemView.findViewById(R.id.moments_content_tv);
            profitTv = itemView.findViewById(R.id.moments_profit_tv);
            tagRv = itemView.findViewById(R.id.moments_tag_rv);
            imageRv = itemView.findViewById(R.id.moments_image_rv);
            profitLl = itemView.findViewById(R.id.moments_profit_ll);
            buyLl = itemView.findViewById(R.id.moments_buy_ll);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView headerIv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerIv = itemView.findViewById(R.id.moments_header_iv);
        }
    }
}
