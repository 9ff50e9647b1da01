/*
 * Shows share targets as rows of an icon and a label, and passes a tapped SharePlatform to the
 * listener along with its position and a tag. Both constructors fix the vertical padding at 10 px.
 * The second constructor lets the caller choose the label colour, and the first uses a grey.
 */
package com.lorvovex.youhui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.SharePlatform;

import java.util.ArrayList;

public class SharePlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sent as the third callback argument. Nothing in this class assigns it after this line, so
     * every callback receives this initial value.
     */
    private String shareTag = "";
    private ArrayList<SharePlatform> shareList;
    private ResultCallback itemListener;
    private int padding;
    private String textColor;

    public SharePlatformAdapter(ArrayList<SharePlatform> shareList, ResultCallback itemListener) {
        this.shareList = shareList;
        this.itemListener = itemListener;
        // The value is in raw pixels, not dp, so the visible spacing gets smaller on denser
        // screens.
        padding = 10;
        // Color.parseColor must accept any textColor passed in, for example "#RRGGBB" or
        // "#AARRGGBB", or binding throws IllegalArgumentException.
        textColor = "#8c8c8c";
    }

    public SharePlatformAdapter(ArrayList<SharePlatform> shareList, ResultCallback itemListener, String textColor) {
        this.shareList = shareList;
        this.itemListener = itemListener;
        padding = 10;
        this.textColor = textColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_share_platform, parent, false);
        return new SharePlatformViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SharePlatformViewHolder viewHolder = (SharePlatformViewHolder) holder;
        final SharePlatform sharePlatform = shareList.get(position);
        viewHolder.platformText.setText(sharePlatform.getName());
        // The drawable is set as the background rather than the image source, so it stretches to
        // the view's bounds.
        viewHolder.platformIcon.setBackgroundResource(sharePlatform.getDrawableId());
        // Applied at every bind, top and bottom only, so left and right padding become 0.
        viewHolder.rootLayout.setPadding(0, padding, 0, padding);
        viewHolder.platformText.setTextColor(Color.parseColor(textColor));
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                itemListener.onResult(sharePlatform, position, shareTag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != shareList ? shareList.size() : 0;
    }

    public class SharePlatformViewHolder extends RecyclerView.ViewHolder {
        TextView platformText;
        ImageView platformIcon;
        LinearLayout rootLayout;

        public SharePlatformViewHolder(View itemView) {
            super(itemView);
            platformText = itemView.findViewById(R.id.share_platform_tv);
            platformIcon = itemView.findViewById(R.id.share_platform_iv);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }
}
