/*
 * Displays images from a list of URLs, one per row, with no click handling. Every bind loads
 * through the shared Picasso instance, skips its memory cache in both directions and decodes
 * without alpha, which keeps memory low at the cost of decoding each image again when it scrolls
 * back into view.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.List;

public class ImageUrlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> imageUrls;

    public ImageUrlAdapter(Context context, List<String> list) {
        this.context = context;
        this.imageUrls = list;
    }

    /**
     * Swaps in a new URL list and redraws all rows; null gives an empty list.
     */
    public void setImageUrls(List<String> list) {
        this.imageUrls = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageUrlViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_default, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageUrlViewHolder viewHolder = (ImageUrlViewHolder) holder;
        // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the decoded bitmap out of it;
        // RGB_565 halves bitmap memory by dropping alpha.
        SourceHelper.getPicasso()
                .load(imageUrls.get(position))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(viewHolder.image_iv);
    }

    @Override
    public int getItemCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    public class ImageUrlViewHolder extends RecyclerView.ViewHolder {
        ImageView image_iv;

        public ImageUrlViewHolder(View itemView) {
            super(itemView);
            image_iv = itemView.findViewById(R.id.image_iv);
        }
    }
}
