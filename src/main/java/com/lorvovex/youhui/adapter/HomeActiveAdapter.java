/*
 * Shows banner items as images half the screen wide, with a height fixed by an aspect ratio. Each
 * tap is passed to a callback supplied by the caller. Both sizes are computed once at
 * construction, and setItems replaces the list and refreshes.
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

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.BannerItem;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.List;

public class HomeActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BannerItem> items;
    private ResultCallback clickListener;
    private int halfScreenWidth;
    private int imageHeight;
    /**
     * This is the width-to-height ratio. On a 1080-pixel-wide screen, halfScreenWidth is 540 and
     * imageHeight is (int)(540 / 1.415) = 381.
     */
    private float aspectRatio = 1.415f;

    public HomeActiveAdapter(Context context, List<BannerItem> items, ResultCallback callback) {
        this.context = context;
        this.items = items;
        this.clickListener = callback;
        halfScreenWidth = getScreenParam().widthPixels / 2;
        imageHeight = (int) (halfScreenWidth / aspectRatio);
    }

    public void setItems(List<BannerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_active, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActiveViewHolder activeViewHolder = (ActiveViewHolder) holder;
        final BannerItem item = items.get(position);
        // Picasso resizes each image to exactly the computed box, so every banner takes the same
        // space.
        SourceHelper.getPicasso().load(item.getImageUrl())
                .resize(halfScreenWidth, imageHeight)
                .into(activeViewHolder.activeImage);

        activeViewHolder.activeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the item, its position at bind time and an empty string. A
                // null callback makes the tap throw.
                clickListener.onResult(item, position,"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    private DisplayMetrics getScreenParam() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public class ActiveViewHolder extends RecyclerView.ViewHolder {
        ImageView activeImage;

        public ActiveViewHolder(View itemView) {
            super(itemView);
            activeImage = itemView.findViewById(R.id.active_iv);
        }
    }
}
