/*
 * Lists share records, one row per record showing the invited user's mobile, a status label and
 * two time lines. Status codes map to labels: "1" is a new registration, "2" is activated and
 * drawn in a highlight colour, "3" is a first purchase, and any other value gets a blank label.
 * The second time line prefers the first purchase time, falls back to the bind (activation) time,
 * and is blank when both are empty or "0". formatTime puts the matching tag in front of each
 * formatted time.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.model.ShareRecord;
import com.lorvovex.youhui.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseLoadMoreAdapter {
    private Context context;
    private List<ShareRecord> records;

    public RecordAdapter(Context context, List<ShareRecord> records, Handler handler) {
        super(handler);
        this.context = context;
        this.records = records;
    }

    @Override
    public void updateData(ArrayList list) {
        // Keeps the given list reference as is, then redraws every row.
        this.records = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_taobao_share, parent, false);
        return new TeamRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        TeamRecordViewHolder viewHolder = (TeamRecordViewHolder) holder;
        ShareRecord shareRecord = records.get(i);
        viewHolder.mobileText.setText(shareRecord.getMobile());
        // Both branches set a colour, because recycled rows keep the last colour they were given.
        if ("2".equals(shareRecord.getStatus())) {
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.tda9f00));
        } else {
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.txt_color_black));
        }
        // A null status throws NullPointerException here, because a String switch calls hashCode.
        // The equals check above accepts null.
        switch (shareRecord.getStatus()) {
            case "1":
                viewHolder.statusText.setText("新注册");
                break;
            case "2":
                viewHolder.statusText.setText("已激活");
                break;
            case "3":
                viewHolder.statusText.setText("已首购");
                break;
            default:
                viewHolder.statusText.setText("");
                break;
        }
        String registerTime = formatTime("注册", shareRecord.getRegister_time());
        viewHolder.registerTimeText.setText(registerTime);
        // "0" counts the same as empty, meaning no time. Example: buy_time "0" and a non-zero
        // bind_time give "激活 " followed by the formatted bind time.
        if (TextUtils.isEmpty(shareRecord.getBuy_time()) || "0".equals(shareRecord.getBuy_time())) {
            if (TextUtils.isEmpty(shareRecord.getBind_time()) || "0".equals(shareRecord.getBind_time())) {
                viewHolder.makeTimeText.setText("");
            } else {
                viewHolder.makeTimeText.setText(formatTime("激活", shareRecord.getBind_time()));
            }
        } else {
            viewHolder.makeTimeText.setText(formatTime("首购", shareRecord.getBuy_time()));
        }
    }

    //时间格式调整
    private String formatTime(String tag, String time) {
        // The pattern gives minute precision. If DateUtils returns an empty result, the whole line
        // is blank and carries no tag.
        String formatMakeTime = DateUtils.formatTimestamp(time, "yyyy-MM-dd HH:mm");
        if (TextUtils.isEmpty(formatMakeTime)) {
            return "";
        }
        return tag + " " + formatMakeTime;
    }

    @Override
    public int getItemCount() {
        return null != records ? records.size() : 0;
    }

    public class TeamRecordViewHolder extends RecyclerView.ViewHolder {
        TextView mobileText;
        TextView statusText;
        TextView registerTimeText;
        TextView makeTimeText;

        public TeamRecordViewHolder(View itemView) {
            super(itemView);
            mobileText = itemView.findViewById(R.id.record_mobile_tv);
            statusText = itemView.findViewById(R.id.record_status_tv);
            registerTimeText = itemView.findViewById(R.id.record_register_time_tv);
            makeTimeText = itemView.findViewById(R.id.record_make_time_tv);
        }
    }
}
