/*
 * Shows a header view followed by topic banners, each sized to the screen width and carrying a
 * share button. The button opens an overlay with four share targets. selectedPosition tracks which
 * banner's overlay is open, and every bind re-applies it so recycled views show the right state.
 * Banner taps and the share prompt for level "0" users go to clickListener, while a chosen share
 * target goes to shareListener. Binding near the end of the list also asks the Handler for more
 * data, at most once per list size.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.SharePlatform;
import com.lorvovex.youhui.model.TopicSummary;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;

public class TopicAdapter extends BaseLoadMoreAdapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int typeHeader = 1;
    private final int typeItem = 2;

    private Context context;
    private ArrayList<TopicSummary> items;
    private Handler handler;
    /**
     * The getItemCount value at which the last page request was sent. It blocks repeat requests
     * until the count changes, and updateData resets it to 0.
     */
    private int lastRequestedCount = 0;
    private View headerView;
    private ResultCallback<TopicSummary> clickListener, shareListener;
    /**
     * Adapter position whose share overlay is open, or -1 for none. Only binding reads it, so
     * changing it does not redraw any row by itself.
     */
    private int selectedPosition = -1;


    public TopicAdapter(Context context, View headView, ArrayList<TopicSummary> items, Handler handler, ResultCallback<TopicSummary> clickListener, ResultCallback<TopicSummary> shareListener) {
        super(handler);
        this.context = context;
        this.headerView = headView;
        this.items = items;
        this.handler = handler;
        this.clickListener = clickListener;
        this.shareListener = shareListener;
    }

    /**
     * Resetting lastRequestedCount lets a new list of the same size request the next page again.
     */
    @Override
    public void updateData(ArrayList data) {
        super.updateData(data);
        items = data;
        lastRequestedCount = 0;
        notifyDataSetChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }


    public class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView shareButton, topicImage;
        TextView topicTitle, goodsCountText, shareText;
        RecyclerView platformList;
        LinearLayout shareLayout, rootLayout;
        RelativeLayout contentLayout;

        public TopicViewHolder(View view) {
            super(view);
            shareButton = view.findViewById(R.id.pdd_topic_share_iv);
            topicImage = view.findViewById(R.id.pdd_topic_image_iv);
            topicTitle = view.findViewById(R.id.pdd_topic_title_tv);
            goodsCountText = view.findViewById(R.id.pdd_topic_goods_count_tv);
            shareText = view.findViewById(R.id.pdd_topic_share_tv);
            platformList = view.findViewById(R.id.pdd_topic_share_platform_rv);
            shareLayout = view.findViewById(R.id.pdd_topic_share_ll);
            contentLayout = view.findViewById(R.id.pdd_topic_content_rl);
            rootLayout = view.findViewById(R.id.root_ll);
        }
    }

    private void setSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeHeader;
        }
        return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeHeader) {
            return new HeaderViewHolder(headerView);
        } else {
            return new TopicViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_pdd_topic,
                                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof TopicViewHolder) {
            final TopicViewHolder viewHolder = (TopicViewHolder) holder;
            // Position 0 is the header, so topic rows map to items[position - 1].
            final TopicSummary item = items.get(position - 1);
            DisplayMetrics dm = getScreenParam();
            // Banner width is the screen width minus 17dp, and height is width divided by 2.13.
            // For example, on a 1080-pixel screen at density 3, 17dp is 51 pixels, giving 1029 by
            // 483.
            int imageWidth = dm.widthPixels - (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17,
                    context.getResources().getDisplayMetrics()));
            int imageHeight = (int) (imageWidth / 2.13);

            // The cast requires contentLayout's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            viewHolder.contentLayout.setLayoutParams(layoutParams);

            // Picasso resizes the image to the computed box so it matches the layout size.
            SourceHelper.getPicasso().load(item.getPic_url())
                    .resize(imageWidth, imageHeight).into(viewHolder.topicImage);
            viewHolder.topicTitle.setText(item.getTopic_name());
            viewHolder.goodsCountText.setText(String.format(context.getString(R.string.pdd_topic_goods_count), item.getItem_num()));

            // Runs on every bind because a recycled view may still show another row's overlay.
            if (position == selectedPosition) {
                showShareLayer(viewHolder);
            } else {
                hideShareLayer(viewHolder);
            }

            viewHolder.platformList.setLayoutManager(new GridLayoutManager(context, 4));
            // A new four-column grid adapter is built on every bind. Inside the callback, position
            // is the tapped platform's index in the grid and hides the row position. The tag
            // passed on is the platform alias, either a ShareSDK platform name or "copy".
            viewHolder.platformList.setAdapter(new SharePlatformAdapter(createSharePlatforms(), new ResultCallback<SharePlatform>() {
                @Override
                public void onResult(SharePlatform object, int position, String tag) {
                    shareListener.onResult(item, position, object.getAlias());
                    hideShareLayer(viewHolder);
                    setSelection(-1);
                }
            }, "#ffffff"));

            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a stored token. Users at level "0" get the "show_dialog" tag
                    // sent through clickListener instead of the overlay.
                    if (TextUtils.isEmpty(AppPrefs.getToken())) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else if ("0".equals(AppPrefs.getUserInfo().getLevel())) {
                        clickListener.onResult(item, position, "show_dialog");
                    } else {
                        showShareLayer(viewHolder);
                        setSelection(position);
                    }
                }
            });

            // The text shown while the overlay is open closes it and clears the selection.
            viewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideShareLayer(viewHolder);
                    setSelection(-1);
                }
            });

            // A banner tap closes this row's overlay and clears the selection, then reports the
            // item with an empty tag.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideShareLayer(viewHolder);
                    setSelection(-1);
                    clickListener.onResult(item, position, "");
                }
            });

            // ask for the next page when close to the end of the list
            if (handler != null && getItemCount() > 0 && lastRequestedCount != getItemCount() && position > getItemCount() - 10) {
                // For example, 30 topics give a getItemCount of 31, so binding position 22 or
                // later sends message 1 once. Storing 31 stops repeat sends until the count
                // changes.
                lastRequestedCount = getItemCount();
                handler.sendEmptyMessage(1);
            }

        }
    }

    /**
     * Darkens the overlay, swaps the share button for the closing text and shows the platform
     * grid. hideShareLayer reverses each of these steps.
     */
    private void showShareLayer(TopicViewHolder viewHolder) {
        viewHolder.shareLayout.setBackgroundColor(context.getResources().getColor(R.color.black_a100));
        viewHolder.shareButton.setVisibility(View.GONE);
        viewHolder.shareText.setVisibility(View.VISIBLE);
        viewHolder.shareLayout.setVisibility(View.VISIBLE);
    }

    private void hideShareLayer(TopicViewHolder viewHolder) {
        viewHolder.shareLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        viewHolder.shareButton.setVisibility(View.VISIBLE);
        viewHolder.shareText.setVisibility(View.GONE);
        viewHolder.shareLayout.setVisibility(View.GONE);
    }


    /**
     * One header row plus the topics; a null list still yields the header.
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() + 1 : 1;
    }

    /**
     * Read from the default display in pixels on every bind.
     */
    private DisplayMetrics getScreenParam() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * The list order fixes the grid index sent to shareListener: 0 WeChat, 1 Moments, 2 QQ, 3 copy
     * link.
     */
    private ArrayList<SharePlatform> createSharePlatforms() {
        ArrayList<SharePlatform> items = new ArrayList<>();
        items.add(new SharePlatform(R.mipmap.ic_topic_share_wx, context.getString(R.string.share_platform_wechat), Wechat.NAME));
        items.add(new SharePlatform(R.mipmap.ic_topic_share_moments, context.getString(R.string.share_platform_wechat_moments), WechatMoments.NAME));
        items.add(new SharePlatform(R.mipmap.ic_topic_share_qq, context.getString(R.string.share_platform_qq), QQ.NAME));
        items.add(new SharePlatform(R.mipmap.ic_topic_share_copy, context.getString(R.string.share_platform_copy_url), "copy"));
        return items;
    }


}
