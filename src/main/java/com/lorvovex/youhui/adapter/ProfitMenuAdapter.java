/*
 * Shows a list of text menu entries in which one selected entry is highlighted. A tap marks that
 * entry as selected and redraws every row so the old highlight clears. It then reports the
 * position and text to the callback given at construction.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;

import java.util.ArrayList;

public class ProfitMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> items;
    /**
     * Starts at 0, so the first entry is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private ResultCallback clickListener;

    public ProfitMenuAdapter(Context context, ArrayList<String> items, ResultCallback listener) {
        this.context = context;
        this.items = items;
        clickListener = listener;
    }

    /**
     * Redraws all rows because the previously selected row also has to be restyled.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView menuText;

        public MenuViewHolder(View view) {
            super(view);
            menuText = view.findViewById(R.id.profit_menu_tv);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_profit_menu,
                                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.menuText.setText(items.get(position));
        // Each branch sets both the text color and the background, so a recycled view never keeps
        // another row's highlight.
        if (position == selectedPosition) {
            viewHolder.menuText.setTextColor(context.getResources().getColor(R.color.wholeColor));
            viewHolder.menuText.setBackgroundResource(R.color.white);
        } else {
            viewHolder.menuText.setTextColor(context.getResources().getColor(R.color.txt_color_normal));
            viewHolder.menuText.setBackgroundResource(R.drawable.shape_gradient_f0);
        }
        viewHolder.menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(position);
                // The callback gets null as the object, then the position and the entry text. It
                // is called without a null check, so it must be supplied.
                clickListener.onResult(null, position, items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
