/*
 * Shows a list of ad images, each scaled to the full screen width and one fifth of that width in
 * height. A tap logs the position shifted by 101 to analytics, then hands the tapped AdItem and
 * its position to the ResultCallback given at construction.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.analytics.agent.Analytics;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.AdItem;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.HashMap;
import java.util.List;

public class ImageAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ResultCallback clickListener;
    private List<AdItem> imageList;
    private int imageWidth = 0;

    public ImageAdsAdapter(Context context, List<AdItem> list, ResultCallback listener) {
        this.context = context;
        this.clickListener = listener;
        this.imageList = list;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows nothing.
     */
    public void setImageList(List<AdItem> list) {
        this.imageList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_default, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        final AdItem adItem = imageList.get(position);
        // The 5:1 box is recomputed on each bind; on a 1080 px wide screen images are resized to
        // 1080 x 216.
        SourceHelper.getPicasso()
                .load(adItem.getImg_url())
                .resize(getScreenParam().widthPixels, getScreenParam().widthPixels / 5)
                .into(viewHolder.image_iv);
        viewHolder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Ad positions are logged from 101 upward, so the first ad is reported as 101.
                map.put("position", String.valueOf(101 + position));
                Analytics.logEvent(context, "home_ad", map);
                // The callback is called with no null check, so a non-null listener is required
                // whenever images can be tapped; the last argument is always an empty string.
                clickListener.onResult(adItem, position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList != null ? imageList.size() : 0;
    }

    private DisplayMetrics getScreenParam() {
        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image_iv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image_iv = itemView.findViewById(R.id.image_iv);
        }
    }
}
