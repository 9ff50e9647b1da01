/*
 * Shows categories as a horizontal strip, leaving out the first category of the list it is given,
 * and highlights one entry with the wholeColor text and a visible indicator. A tap reports the
 * category and its position in this adapter to the ResultCallback with an empty string. The
 * highlight changes only through setSelection, which rebinds every row.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.Category;
import com.lorvovex.youhui.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HorizontalCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Category> categories;
    private ResultCallback listener;

    /**
     * -1 matches no position, so nothing is highlighted until setSelection runs.
     */
    private int selectedPosition = -1;

    public HorizontalCategoryAdapter(Context context, List<Category> categories, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        // Works on its own copy, so removing the first entry leaves the caller's list intact and
        // later changes to that list are not seen here.
        this.categories = new ArrayList<>();
        this.categories.addAll(categories);
        // 第一项不展示
        this.categories.remove(0);
    }

    /**
     * Takes a position in this shortened list, as the click callback reports it, not an index into
     * the caller's list.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HorizontalCategoryViewHolder contentViewHolder = (HorizontalCategoryViewHolder) holder;
        final Category category = categories.get(position);
        Logger.error("category horizontal == " + category.getName());

        contentViewHolder.nameView.setText(category.getName());
        contentViewHolder.nameView.setTextColor(position == selectedPosition ? context.getResources().getColor(R.color.wholeColor) : context.getResources().getColor(R.color.txt_color_normal));
        contentViewHolder.indicatorView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);


        contentViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                listener.onResult(category, position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public class HorizontalCategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView nameView;
        View indicatorView;

        public HorizontalCategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.home_category_tv);
            indicatorView = itemView.findViewById(R.id.home_category_v);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }
}
