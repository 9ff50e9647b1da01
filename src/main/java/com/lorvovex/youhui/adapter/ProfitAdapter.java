/*
 * Lists profit summary rows, one per ProfitItem, each showing an order count, estimated profit and
 * settled profit for one platform and one period. The platform code picks the row icon and the
 * platform name sent onward. The time code picks both the label prefix and the date range. Tapping
 * a row works out start and end dates for its period at tap time and opens OrderActivity with
 * those dates and the platform.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.OrderActivity;
import com.lorvovex.youhui.model.ProfitItem;
import com.lorvovex.youhui.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ProfitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ProfitItem> items;

    public ProfitAdapter(Context context, ArrayList<ProfitItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and redraws every row; a null list shows no rows.
     */
    public void setData(ArrayList<ProfitItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public class ProfitViewHolder extends RecyclerView.ViewHolder {

        ImageView platformIcon;
        TextView orderCountText, orderCountLabel, profitMaybeText, profitMaybeLabel, settleText, settleLabel;
        LinearLayout rootLayout;

        public ProfitViewHolder(View view) {
            super(view);
            platformIcon = view.findViewById(R.id.profit_platform_iv);
            orderCountText = view.findViewById(R.id.order_count_tv);
            orderCountLabel = view.findViewById(R.id.order_count_tv1);
            profitMaybeText = view.findViewById(R.id.profit_maybe_tv);
            profitMaybeLabel = view.findViewById(R.id.profit_maybe_tv1);
            settleText = view.findViewById(R.id.settle_tv);
            settleLabel = view.findViewById(R.id.settle_tv1);
            rootLayout = view.findViewById(R.id.root_ll);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfitViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_profit,
                                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder creating only ProfitViewHolder.
        ProfitViewHolder viewHolder = (ProfitViewHolder) holder;
        final ProfitItem profitItem = items.get(position);

        // Codes tb, jd and pdd map to their own icons and to the names taobao, jingdong and
        // pinduoduo. Any other code shows the combined icon and sends "all".
        String platform = "";
        switch (profitItem.getPlatform()) {
            case "tb":
                viewHolder.platformIcon.setImageResource(R.mipmap.ic_profit_tb);
                platform = "taobao";
                break;
            case "jd":
                viewHolder.platformIcon.setImageResource(R.mipmap.ic_profit_jd);
                platform = "jingdong";
                break;
            case "pdd":
                viewHolder.platformIcon.setImageResource(R.mipmap.ic_profit_pdd);
                platform = "pinduoduo";
                break;
            default:
                platform = "all";
                viewHolder.platformIcon.setImageResource(R.mipmap.ic_profit_all);
                break;
        }

        // The time code is first turned into an index from 0 to 3 and then into a label prefix:
        // "0" today, "-1" yesterday, "30" this month, "-30" last month. An unknown code leaves
        // index at -1 and the prefix empty, so the labels show with no period word.
        int index = -1;
        String unit = "";
        switch (profitItem.getTime()) {
            case "0":
                index = 0;
                break;
            case "-1":
                index = 1;
                break;
            case "30":
                index = 2;
                break;
            case "-30":
                index = 3;
                break;
        }

        switch (index) {
            case 0:
                unit = "今日";
                break;
            case 1:
                unit = "昨日";
                break;
            case 2:
                unit = "本月";
                break;
            case 3:
                unit = "上月";
                break;
        }


        viewHolder.orderCountText.setText(profitItem.getOrderNum());
        viewHolder.orderCountLabel.setText(unit + "订单数");

        viewHolder.profitMaybeText.setText(profitItem.getProfitMaybe());
        viewHolder.profitMaybeLabel.setText(unit + "预估");

        viewHolder.settleText.setText(profitItem.getProfitSettle());
        viewHolder.settleLabel.setText(unit + "结算");


        // A separate copy is needed because platform is reassigned above, and an anonymous class
        // can only capture effectively final locals.
        String finalPlatform = platform;
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses the same time codes; an unknown code sends empty start and end strings.
                String startDate = "", endDate = "";
                switch (profitItem.getTime()) {
                    case "0":
                        startDate = DateUtils.getTodayDate();
                        endDate = DateUtils.getTodayDate();
                        break;
                    case "-1":
                        startDate = DateUtils.getDateDaysAgo(1);
                        endDate = DateUtils.getDateDaysAgo(1);
                        break;
                    case "30":
                        // This month runs from its first day through today. The first day is
                        // written with "-1" and no zero padding.
                        startDate = DateUtils.formatNow("yyyy-MM") + "-1";
                        endDate = DateUtils.getTodayDate();
                        break;
                    case "-30":
                        // Last month is built on a cleared Calendar. In January, MONTH is set to
                        // -1, which the lenient Calendar rolls to December of the previous year,
                        // and reading YEAR back picks up that year.
                        Calendar calendar = Calendar.getInstance();
                        int month = calendar.get(Calendar.MONTH);
                        int year = calendar.get(Calendar.YEAR);
                        Calendar time = Calendar.getInstance();
                        time.clear();
                        time.set(Calendar.YEAR, year);
                        time.set(Calendar.MONTH, month - 1);//注意,Calendar对象默认一月为0
                        // Number of days in that month, such as 30, 31, or 28 or 29 for February;
                        // this gives the end date.
                        int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);
                        int lastMonthYear = time.get(Calendar.YEAR);
                        // Calendar months start at 0, so 1 is added for the date string.
                        int lastMonth = time.get(Calendar.MONTH) + 1;
                        startDate = lastMonthYear + "-" + lastMonth + "-1";
                        endDate = lastMonthYear + "-" + lastMonth + "-" + day;
                        break;
                }
                startOrderActivity(startDate, endDate, finalPlatform);
            }
        });

    }

    /**
     * Passes the range and platform as the extras "start", "end" and "platform".
     */
    private void startOrderActivity(String start, String end, String platform) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("platform", platform);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
