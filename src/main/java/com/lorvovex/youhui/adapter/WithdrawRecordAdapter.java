/*
 * Binds withdrawal records into rows showing the receiving account, status text, amount, remark,
 * request time and, when there is one, the settlement time. It builds on BaseLoadMoreAdapter: each
 * bind first runs the base preload check, so scrolling near the end sends message 1 to the
 * Handler. The owner hands in the grown list through updateData, which swaps the list reference
 * and rebinds all rows. getItemCount counts only records, with no footer slot.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.model.WithdrawRecord;
import com.lorvovex.youhui.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends BaseLoadMoreAdapter {

    private Context context;
    private List<WithdrawRecord> records;
    private Handler handler;

    public WithdrawRecordAdapter(Context context, List<WithdrawRecord> records, Handler handler) {
        super(handler);
        this.context = context;
        this.records = records;
        // The same Handler also goes to the base class, which uses it for the preload request.
        this.handler = handler;
    }

    @Override
    public void updateData(ArrayList data) {
        // Replaces the reference without copying, so the caller's ArrayList becomes the adapter's
        // backing list.
        records = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs before this row is filled so the preload check sees every bound position, including
        // the rows near the end.
        super.onBindViewHolder(holder, position);
        WithdrawViewHolder contentViewHolder = (WithdrawViewHolder) holder;
        WithdrawRecord record = records.get(position);
        contentViewHolder.withdraw_account_tv.setText(record.getBank_account());//收款账号
        contentViewHolder.statusView.setText(record.getStatus_view());
        contentViewHolder.moneyView.setText(record.getMoney());
        contentViewHolder.remarkView.setText(record.getRemark());
        contentViewHolder.timeView.setText(DateUtils.formatTimestamp(record.getAdd_time(), "yyyy-MM-dd HH:mm"));
        // A settlement time that is null, empty or the string 0 counts as not settled, so the row
        // is hidden. The text is still reset to -- because a recycled view may hold an earlier
        // record's time.
        if (TextUtils.isEmpty(record.getSettle_time()) || "0".equals(record.getSettle_time())) {
            contentViewHolder.settleTimeLayout.setVisibility(View.GONE);
            contentViewHolder.settleTimeView.setText("--");
        } else {
            contentViewHolder.settleTimeLayout.setVisibility(View.VISIBLE);
            contentViewHolder.settleTimeView.setText(DateUtils.formatTimestamp(record.getSettle_time(), "yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the base preload check never fires.
        return records != null ? records.size() : 0;
    }

    public class WithdrawViewHolder extends RecyclerView.ViewHolder {

        TextView withdraw_account_tv; //收款账号
        TextView statusView;
        TextView moneyView;
        TextView timeView;
        TextView settleTimeView;
        TextView remarkView;


        ImageView statusIcon;

        LinearLayout settleTimeLayout;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            withdraw_account_tv = itemView.findViewById(R.id.withdraw_account_tv);
            statusIcon = itemView.findViewById(R.id.withdraw_status_iv);
            statusView = itemView.findViewById(R.id.withdraw_status_tv);
            moneyView = itemView.findViewById(R.id.withdraw_money_tv);
            timeView = itemView.findViewById(R.id.withdraw_time_tv);
            settleTimeView = itemView.findViewById(R.id.withdraw_settle_time_tv);
            remarkView = itemView.findViewById(R.id.withdraw_remark_tv);
            settleTimeLayout = itemView.findViewById(R.id.settle_time_ll);
        }
    }
}
