/*
 * Lists commission orders in a RecyclerView, one row per CommissionItem with no header or footer,
 * so adapter positions index the list directly. onBindViewHolder fills each row with image,
 * amounts, status, source and dates, and recolours the status and source labels from fixed string
 * values. It also wires a share-buy button that reopens the product in the details screen for its
 * mall platform. updateData replaces the list after the base class update and redraws everything.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lorvovex.youhui.activity.GoodsDetailsActivity;
import com.lorvovex.youhui.activity.JDGoodsDetailsActivity;
import com.lorvovex.youhui.activity.PDDGoodsDetailsActivity;
import com.lorvovex.youhui.model.CommissionItem;
import com.lorvovex.youhui.util.BitmapUtils;
import com.lorvovex.youhui.util.DateUtils;
import com.lorvovex.youhui.util.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseLoadMoreAdapter {

    private Context context;
    /**
     * Rows are read from this list; updateData replaces it with the new data.
     */
    private List<CommissionItem> orders;

    public OrderAdapter(Context context, List<CommissionItem> orders, Handler handler) {
        super(handler);
        this.context = context;
        this.orders = orders;
    }

    @Override
    public void updateData(ArrayList data) {
        // The base class receives the new data before this list is swapped and the rows are
        // redrawn.
        super.updateData(data);
        this.orders = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row uses OrderViewHolder, so this cast matches what onCreateViewHolder builds.
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        final CommissionItem order = orders.get(position);

        // The emptiness check runs on the thumbnail-suffixed URL, while the load uses the plain
        // pic_url. When the check finds nothing, the loading placeholder is shown instead.
        if (!TextUtils.isEmpty(BitmapUtils.appendThumbnailSuffix(order.getPic_url()))) {
            new ImageRequest.Builder(context)
                    .setUrl(order.getPic_url())
                    .setTarget(orderViewHolder.image)
                    .build()
                    .load();
        } else {
            orderViewHolder.image.setImageResource(R.drawable.img_loading);
        }

        orderViewHolder.titleText.setText(order.getTitle());
        // Amounts are shown with the RMB symbol string resource prefixed to the raw values.
        orderViewHolder.priceText.setText(context.getString(R.string.RMBSymbol) + order.getTotal_money());
        orderViewHolder.profitText.setText(context.getString(R.string.RMBSymbol) + order.getCommission());
        orderViewHolder.platformText.setText(order.getOrder_type());
        // The raw pay status is shown first and kept for any value the switch below does not map.
        orderViewHolder.statusText.setText(order.getPay_status());
        orderViewHolder.fromText.setText(order.getSource_view());
        orderViewHolder.createTimeText.setText(DateUtils.formatTimestamp(order.getAdd_time(), "yyyy-MM-dd HH:mm"));
        // The settle row is hidden when the settle time is empty or "0", though its text is still
        // formatted below either way.
        if (TextUtils.isEmpty(order.getSettle_time()) || "0".equals(order.getSettle_time())) {
            orderViewHolder.settleLayout.setVisibility(View.GONE);
        } else {
            orderViewHolder.settleLayout.setVisibility(View.VISIBLE);
        }
        orderViewHolder.settleTimeText.setText(DateUtils.formatTimestamp(order.getSettle_time(), "yyyy-MM-dd HH:mm"));// 结算时间
        // Maps the four known statuses (paid, settle, fail and success) to Chinese labels and
        // colours; any other value keeps its raw text in the normal colour. The status must not be
        // null, since switching on a null String throws NullPointerException.
        switch (order.getPay_status()) {
            case "paid":
                orderViewHolder.statusText.setText("订单付款");
                orderViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.t00a6b5));
                break;
            case "settle":
                orderViewHolder.statusText.setText("订单结算");
                orderViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.normalRed));
                break;
            case "fail":
                orderViewHolder.statusText.setText("订单失效");
                orderViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.txt_color_normal));
                break;
            case "success":
                orderViewHolder.statusText.setText("订单成功");
                orderViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.txt_color_normal));
                break;
            default:
                orderViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.txt_color_normal));
                break;
        }

        // Only "自购推广" gets the tff8400 colour. The two other named sources fall through to the
        // default taa3c00 colour, as does any other value.
        switch (order.getSource_view()) {
            case "自购推广":
                orderViewHolder.fromText.setTextColor(context.getResources().getColor(R.color.tff8400));
                break;
            case "邀请分成":
            case "团长分成":
            default:
                orderViewHolder.fromText.setTextColor(context.getResources().getColor(R.color.taa3c00));
                break;
        }

        // 分享购买
        orderViewHolder.shareBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // taobao, jingdong and pinduoduo each open their own details activity, passing the
                // order's num_iid as "id". Any other platform does nothing on tap.
                switch (order.getOrder_source_mall_platform()) {
                    case "taobao":
                        Intent taobaoIntent = new Intent(context, GoodsDetailsActivity.class);
                        taobaoIntent.putExtra("id", order.getNum_iid());
                        context.startActivity(taobaoIntent);
                        break;
                    case "jingdong":
                        Intent jdIntent = new Intent(context, JDGoodsDetailsActivity.class);
                        jdIntent.putExtra("id", order.getNum_iid());
                        context.startActivity(jdIntent);
                        break;
                    case "pinduoduo":
                        Intent pddIntent = new Intent(context, PDDGoodsDetailsActivity.class);
                        pddIntent.putExtra("id", order.getNum_iid());
                        context.startActivity(pddIntent);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return orders != null ? orders.size() : 0;
    }

    /**
     * Holds the row views, looked up once from item_order, so binding does not search the layout
     * again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView titleText, priceText, profitText, platformText, statusText, fromText, createTimeText, settleTimeText, shareBuyText;
        LinearLayout settleLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.order_iv);
            titleText = itemView.findViewById(R.id.order_title_tv);
            priceText = itemView.findViewById(R.id.order_price_tv);
            profitText = itemView.findViewById(R.id.order_profit_tv);
            platformText = itemView.findViewById(R.id.order_platform_tv);
            statusText = itemView.findViewById(R.id.order_status_tv);
            fromText = itemView.findViewById(R.id.order_from_tv);
            createTimeText = itemView.findViewById(R.id.order_create_time_tv);
            settleTimeText = itemView.findViewById(R.id.order_settle_time_tv);
            shareBuyText = itemView.findViewById(R.id.share_buy_tv);
            settleLayout = itemView.findViewById(R.id.order_settle_time_ll);
        }
    }
}
