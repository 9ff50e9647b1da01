/*
 * Lists income records as rows showing order number, source, a signed amount and a formatted time.
 * Paging belongs to BaseLoadMoreAdapter, which receives the same Handler. This class replaces its
 * records wholesale through updateData and runs the base binding before it fills each row.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.model.IncomeRecord;
import com.lorvovex.youhui.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeRecordAdapter extends BaseLoadMoreAdapter {
    private Context context;
    private List<IncomeRecord> records;
    private Handler handler;

    public IncomeRecordAdapter(Context context, List<IncomeRecord> list, Handler handler) {
        super(handler);
        this.context = context;
        this.records = list;
        this.handler = handler;
    }

    /**
     * The raw list becomes the new records reference, and binding reads its elements as
     * IncomeRecord, so callers must pass only those.
     */
    @Override
    public void updateData(ArrayList list) {
        this.records = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IncomeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the base class's binding first, so its per-row work happens before the fields are
        // set.
        super.onBindViewHolder(holder, position);
        IncomeViewHolder viewHolder = (IncomeViewHolder) holder;
        IncomeRecord record = records.get(position);
        viewHolder.orderSnText.setText(record.getOrder_sn());
        viewHolder.sourceText.setText(record.getSource_view());
        // Direction "dec" means money went out and shows a minus sign in black; any other value,
        // including null, shows a plus in the money color.
        viewHolder.symbolText.setText("dec".equals(record.getDirection()) ? "-" : "+");
        viewHolder.moneyText.setText(context.getString(R.string.RMBSymbol) + record.getMoney());
        viewHolder.moneyText.setTextColor("dec".equals(record.getDirection()) ? context.getResources().getColor(R.color.txt_color_black) : context.getResources().getColor(R.color.txt_color_money));
        viewHolder.symbolText.setTextColor("dec".equals(record.getDirection()) ? context.getResources().getColor(R.color.txt_color_black) : context.getResources().getColor(R.color.txt_color_money));
        // add_time is shown with a 24-hour pattern down to the second.
        viewHolder.timeText.setText(DateUtils.formatTimestamp(record.getAdd_time(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    public class IncomeViewHolder extends RecyclerView.ViewHolder {
        TextView orderSnText;
        TextView sourceText;
        TextView symbolText;
        TextView moneyText;
        TextView timeText;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            orderSnText = itemView.findViewById(R.id.income_order_sn_tv);
            sourceText = itemView.findViewById(R.id.income_order_from_tv);
            symbolText = itemView.findViewById(R.id.income_order_symbol_tv);
            moneyText = itemView.findViewById(R.id.income_order_money_tv);
            timeText = itemView.findViewById(R.id.income_order_time_tv);
        }
    }
}
