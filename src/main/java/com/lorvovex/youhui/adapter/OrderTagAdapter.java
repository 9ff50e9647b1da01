/*
 * Shows a row of selectable order filter tags. The tag at selectedIndex gets the filled background
 * and white text, and the rest get the outlined style. Tapping a tag moves the selection, redraws
 * every tag, and reports the tapped index and tag name to the callback.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.OrderTagInfo;

import java.util.List;

public class OrderTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedTextColor, normalTextColor;
    private int selectedBackground, normalBackground;

    private Context context;

    /**
     * Redraws all tags so that both the old and the new selection update.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    private int selectedIndex;

    private List<OrderTagInfo> tags;

    private ResultCallback<OrderTagInfo> tagListener;

    public OrderTagAdapter(Context context, List<OrderTagInfo> tags, ResultCallback<OrderTagInfo> tagListener) {
        // The first tag starts selected.
        this.selectedIndex = 0;
        this.context = context;
        this.tags = tags;
        this.tagListener = tagListener;
        // Colours are resolved once here, while backgrounds are kept as drawable ids for
        // setBackgroundResource.
        selectedTextColor = context.getResources().getColor(R.color.white);
        normalTextColor = context.getResources().getColor(R.color.wholeColor);
        selectedBackground = R.drawable.shape_bg_whole_radius99;
        normalBackground = R.drawable.shape_stroke_whole_radius99;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;

        final int index = position;
        final OrderTagInfo tagInfo = tags.get(position);

        // Visibility follows the tag's name, but the shown text comes from its tag value, so a tag
        // with an empty name is hidden whatever its value.
        holder.tagText.setVisibility(TextUtils.isEmpty(tagInfo.getName()) ? View.GONE : View.VISIBLE);
        holder.tagText.setText(tagInfo.getTagValue());
        holder.tagText.setTextColor(position == selectedIndex ? selectedTextColor : normalTextColor);
        holder.tagText.setBackgroundResource(position == selectedIndex ? selectedBackground : normalBackground);
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the callback runs. The callback receives null,
                // the index and the tag name.
                setSelectedIndex(index);
                tagListener.onResult(null, index, tagInfo.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tags.
        return tags != null ? tags.size() : 0;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.order_tag_tv);
        }

    }
}
