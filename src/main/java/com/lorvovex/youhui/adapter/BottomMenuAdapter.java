/*
 * Binds a row of bottom-menu tabs, each with a name and an icon, and marks one selected tab with
 * the wholeColor text and its selected icon, while the others get the t666666 color and their
 * unselected icon. A tap does not change the selection itself: it posts a message with what 1 and
 * the tapped position in arg1 to the Handler. The highlight moves only when setSelectedPosition is
 * called, which rebinds all tabs.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.model.MenuItem;

import java.util.ArrayList;

public class BottomMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Resources resources;
    private ArrayList<MenuItem> menuItems;
    /**
     * An int field starts at 0, so the first tab is drawn selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition;
    private int selectedColor;
    private Handler handler;


    public BottomMenuAdapter(Context context, ArrayList<MenuItem> menuItems, Handler handler) {
        this.context = context;
        this.menuItems = menuItems;
        this.handler = handler;

        this.selectedColor = context.getResources().getColor(R.color.wholeColor);
        this.resources = context.getResources();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every tab so that both the old and the new selected tab change their color and
        // icon.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_bottom_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuItem item = menuItems.get(position);
        MenuViewHolder contentViewHolder = (MenuViewHolder) holder;
        contentViewHolder.iconView.setImageResource(item.getSelectResId());
        contentViewHolder.nameView.setText(item.getName());
        contentViewHolder.nameView.setTextColor(position == selectedPosition ? context.getResources().getColor(R.color.wholeColor) : context.getResources().getColor(R.color.t666666));

        // Replaces the icon set above with the selected or unselected one for this position.
        contentViewHolder.iconView.setImageResource(position==selectedPosition?item.getSelectResId():item.getUnSelectResId());
        //menu被点击
        contentViewHolder.tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain takes a message from the shared pool; the position sent is the
                // one captured when this row was bound.
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero tabs, so onBindViewHolder is never reached with it.
        return menuItems == null ? 0 : menuItems.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        LinearLayout tabLayout;
        ImageView iconView;
        TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.bottom_menu_iv);
            nameView = itemView.findViewById(R.id.bottom_menu_tv);
            rootLayout = itemView.findViewById(R.id.root_ll);
            tabLayout = itemView.findViewById(R.id.tab_home_ll);
        }
    }
}
