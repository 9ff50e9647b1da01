/*
 * Shows bitmaps as square tiles sized to fit three across the screen and, when a ResultCallback is
 * given, works as a single-choice picker. selectedPosition is shared by binding, taps and setData.
 * A tap stores it, redraws all tiles so only the chosen one is opaque, and reports the bitmap.
 * Without a callback the tiles cannot be tapped and all stay opaque.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.util.Logger;

import java.util.List;

public class ShareImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Bitmap> bitmaps;
    private int imageSize;
    private ResultCallback clickListener;
    /**
     * Starts at -1, so with a callback every tile is dimmed until a tap or setData picks one.
     */
    private int selectedPosition = -1;

    /**
     * A tap selects the card and reports (bitmap, position, "") to the listener.
     */
    public ShareImageAdapter(Context context, List<Bitmap> list, ResultCallback listener) {
        this(context, list);
        this.clickListener = listener;
    }

    public ShareImageAdapter(Context context, List<Bitmap> list) {
        this.context = context;
        this.bitmaps = list;
        // Three tiles share the screen width minus 36 dp; on a 1080 px screen at density 3 that
        // gives (1080 - 108) / 3 = 324 px per side.
        this.imageSize = (getScreenParam().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18 * 2, context.getResources().getDisplayMetrics())) / 3;
        Logger.error("imageSizeimageSize == " + imageSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdd_share_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareImageViewHolder viewHolder = (ShareImageViewHolder) holder;

        ViewGroup.LayoutParams layoutParams = viewHolder.image_iv.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        viewHolder.image_iv.setLayoutParams(layoutParams);

        viewHolder.image_iv.setImageBitmap(bitmaps.get(position));
        // Unselected tiles are dimmed only in picker mode; with no callback every tile is fully
        // opaque.
        viewHolder.image_iv.setAlpha(position == selectedPosition || clickListener == null ? 1f : 0.5f);
        final int clicked = position;
        // Passing null clears any click handler left on a recycled view.
        viewHolder.image_iv.setOnClickListener(clickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = clicked;
                // A full refresh is needed because both the old and the new selection change their
                // alpha.
                notifyDataSetChanged();
                clickListener.onResult(bitmaps.get(clicked), clicked, "");
            }
        });
    }

    /**
     * Keeps the selection while it is in the new list; the first card is selected otherwise.
     */
    public void setData(List<Bitmap> list) {
        this.bitmaps = list;
        // Example: with tile 4 selected and a new list of 3, the selection falls back to 0; an
        // empty list gives -1.
        if (selectedPosition < 0 || selectedPosition >= list.size()) {
            selectedPosition = list.isEmpty() ? -1 : 0;
        }
        notifyDataSetChanged();
    }

    /**
     * -1 when nothing is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return bitmaps != null ? bitmaps.size() : 0;
    }

    private DisplayMetrics getScreenParam() {
        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public class ShareImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image_iv;

        public ShareImageViewHolder(View itemView) {
            super(itemView);
            image_iv = itemView.findViewById(R.id.image_iv);
        }
    }
}
