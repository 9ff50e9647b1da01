/*
 * Lays out one moment's pictures as square cells for a three-column grid, loads each URL into its
 * cell, and starts MomentsPreviewActivity with the moment and a picture index when a picture is
 * tapped. The constructor copies the picture URLs, pads a set of exactly four with one blank
 * entry, and works out the cell size and margin from the screen width. Binding then applies these
 * to each cell. Because the preview indexes the moment's own picture list, the click handler takes
 * the padding entry back out of the index.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.MomentsPreviewActivity;
import com.lorvovex.youhui.model.Moment;
import com.lorvovex.youhui.util.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class MomentImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Moment moment;
    /**
     * The moment's pictures, plus one empty string at index 2 when there are exactly four; the
     * item count and binding read this list, not the moment's.
     */
    private ArrayList<String> urls;
    private int itemSize;
    private int margin;
    private float maxHeight;

    public MomentImageAdapter(Context context, Moment moment) {
        this.context = context;
        this.moment = moment;
        this.urls = new ArrayList<>();
        urls.addAll(moment.getPics());
        // with four pictures an empty cell keeps them in two rows of two in the three-column grid
        if (urls.size() == 4) {
            urls.add(2, "");
        }
        // The cast applies to the difference, and integer division by 3 then drops the remainder;
        // for example, a 1080-pixel screen with 90 pixels subtracted gives 990 / 3 = 330 pixels
        // per cell.
        itemSize = (int) (getScreenParam().widthPixels - context.getResources().getDimension(R.dimen.px93)) / 3;
        margin = (int) context.getResources().getDimension(R.dimen.px3);
        maxHeight = context.getResources().getDimension(R.dimen.px186);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moments_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        final String url = urls.get(position);
        // Every cell, blank or not, gets the same square size and margin so the columns line up.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.setMargins(margin, margin, margin, margin);
        holder.image_iv.setLayoutParams(params);
        if (TextUtils.isEmpty(url)) {
            // Resource 0 clears any image left in the view from an earlier bind, so the padding
            // cell shows nothing.
            holder.image_iv.setImageResource(0);
        } else {
            new ImageRequest.Builder(context).setUrl(url).setTarget(holder.image_iv).build().load();
        }
        holder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the blank padding cell do nothing.
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The analytics position is the grid cell, which for four pictures can differ
                    // from the preview index below.
                    map.put("position", String.valueOf(position));
                    com.analytics.agent.Analytics.onEvent(context, "timeline_item_pic", map);
                    // For four pictures, tapping cells 0, 1, 3 and 4 gives preview indices 0, 1, 2
                    // and 3; the size check limits the shift to a padded list.
                    Intent intent = new Intent(context, MomentsPreviewActivity.class);
                    intent.putExtra("data", moment);
                    // The blank cell of a four-picture grid is no picture of the moment.
                    intent.putExtra("index", urls.size() > moment.getPics().size() && position > 2 ? position - 1 : position);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls != null ? urls.size() : 0;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image_iv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image_iv = itemView.findViewById(R.id.image_iv);
        }
    }

    /**
     * Reads the default display's metrics through the window service; it is called once, from the
     * constructor, to size the cells.
     */
    private DisplayMetrics getScreenParam() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
