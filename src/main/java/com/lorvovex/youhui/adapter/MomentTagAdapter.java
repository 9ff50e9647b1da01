/*
 * Shows a moment's tag strings as labels, each on a rounded, colored background built in code
 * rather than from a layout drawable. The constructor loads a palette of ten resource colors, and
 * each label takes its color by position, going back to the start after ten. The background is
 * applied with setBackground on Jelly Bean and later and with setBackgroundDrawable on older
 * versions.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.youhui.R;

import java.util.ArrayList;

public class MomentTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String[] tags;
    /**
     * Ten colors in order 0 to 9; binding indexes this list with the tag position modulo its size.
     */
    private ArrayList<Integer> tagColors;

    public MomentTagAdapter(Context context, String[] tags) {
        this.context = context;
        this.tags = tags;
        tagColors = new ArrayList<>();
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color0));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color1));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color2));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color3));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color4));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color5));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color6));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color7));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color8));
        tagColors.add(context.getResources().getColor(R.color.moments_tag_color9));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moments_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        // The text is read with the real position before position is reduced below, so only the
        // color choice wraps around.
        holder.tagTv.setText(tags[position]);
        // Every ten positions reuse colors 0 to 9. For example, position 13 gets color 3.
        position = position % tagColors.size();
        // setBackground exists only from Jelly Bean (API 16); earlier versions need
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Stroke color and width are both 0 and the corner radius is 10 pixels, so each label
            // is shaped by its fill color and rounded corners.
            holder.tagTv.setBackground(createBackground(tagColors.get(position), 0, 0, 10));
        } else {
            holder.tagTv.setBackgroundDrawable(createBackground(tagColors.get(position), 0, 0, 10));
        }
    }

    @Override
    public int getItemCount() {
        // A null tag array gives an empty strip instead of an error.
        return tags != null ? tags.length : 0;
    }

    /**
     * Builds a new drawable on each call, so no two labels share one drawable's state; conner is
     * the corner radius in pixels.
     */
    public GradientDrawable createBackground(int backgroundColor, int strokeColor,
                                             int strokeWidth, float conner) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setStroke(strokeWidth, strokeColor);
        bg.setCornerRadius(conner);
        return bg;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagTv;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagTv = itemView.findViewById(R.id.tag_tv);
        }
    }
}
