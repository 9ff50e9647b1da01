/*
 * Lists level filter choices as text rows and highlights one of them. Each entry in levels is a
 * code string mapped to a display label: "-1" means all levels, "0" to "5" are named ranks, and
 * any other value is shown as is. The row at selectedIndex is coloured wholeColor and the other
 * rows black. A tap reports the raw code, the position and the label to the listener, then moves
 * the highlight to that row.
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

public class LevelFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ResultCallback<String> itemListener;
    private Context context;
    private String[] levels;
    /**
     * Starts on the first row. setSelection accepts any int, and a value outside the list
     * highlights no row.
     */
    private int selectedIndex = 0;

    public LevelFilterAdapter(Context context, String[] levels, ResultCallback<String> itemListener) {
        this.context = context;
        this.levels = levels;
        this.itemListener = itemListener;
    }

    public void setSelection(int pos) {
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_team_filter, parent, false);
        return new TeamFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TeamFilterViewHolder filterViewHolder = (TeamFilterViewHolder) holder;
        String showTag;
        // A switch on a String calls hashCode, so a null entry in levels throws
        // NullPointerException.
        switch (levels[position]) {
            case "0":
                showTag = "消费者";
                break;
            case "1":
                showTag = "V1推广员";
                break;
            case "2":
                showTag = "V2推广员";
                break;
            case "3":
                showTag = "V3推广员";
                break;
            case "4":
                showTag = "V4推广员";
                break;
            case "5":
                showTag = "团长";
                break;
            case "-1":
                showTag = "全部等级";
                break;
            // Unknown codes fall back to the raw string, so a new level still shows something.
            default:
                showTag = levels[position];
                break;
        }
        if (selectedIndex == position) {
            // Both branches set a colour, because a recycled row would otherwise keep the
            // highlight of the row it last showed.
            filterViewHolder.levelText.setTextColor(context.getResources().getColor(R.color.wholeColor));
        } else {
            filterViewHolder.levelText.setTextColor(context.getResources().getColor(R.color.txt_color_black));
        }

        filterViewHolder.levelText.setText(showTag);
        final String finalShowTag = showTag;
        filterViewHolder.levelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before setSelection, so if it calls setSelection itself, this
                // line's call overrides it with the tapped position.
                itemListener.onResult(levels[position], position, finalShowTag);
                setSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != levels ? levels.length : 0;
    }

    public class TeamFilterViewHolder extends RecyclerView.ViewHolder {
        TextView levelText;

        public TeamFilterViewHolder(View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.team_filter_level_tv);
        }
    }
}
