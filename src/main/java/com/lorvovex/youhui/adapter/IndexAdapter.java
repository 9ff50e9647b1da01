/*
 * Draws a row of dot indicators, one for each of a fixed count set at construction, where the dot
 * at the selected position gets one oval background and every other dot gets another. The host
 * calls setSelection to move the highlight, which redraws every dot.
 */
package com.lorvovex.youhui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvovex.youhui.R;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int count;
    /**
     * Starts at 0, so the first dot is highlighted until setSelection is called; a value outside 0
     * to count-1 leaves no dot highlighted.
     */
    private int selectedPosition;

    public IndexAdapter(int count) {
        this.count = count;
    }

    public void setSelection(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every dot, so the old dot loses its highlight in the same pass that gives it to
        // the new one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        final IndexViewHolder holder = (IndexViewHolder) viewHolder;
        // For example, with selectedPosition 2, only the third dot takes the first drawable and
        // all the others take the second.
        holder.indexImage.setBackgroundResource(position == selectedPosition ? R.drawable.shape_oval_red_stroke_white_1 : R.drawable.shape_oval_ed_stroke_white_1);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        ImageView indexImage;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexImage = itemView.findViewById(R.id.index_iv);
        }
    }
}
