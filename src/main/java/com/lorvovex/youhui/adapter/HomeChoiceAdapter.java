/*
 * Lists chosen goods as cards with an image, a plain-text title and the coupon price, from a list
 * given at construction. A tap opens login when AppPrefs holds no token. Otherwise it opens the
 * details screen that SourceHelper picks for the goods' data source.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.util.ImageRequest;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.List;

public class HomeChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Goods> items;

    public HomeChoiceAdapter(Context context, List<Goods> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
        final Goods goods = items.get(position);
        // Images are requested at a fixed size of 300 instead of a size taken from the screen.
        new ImageRequest.Builder(context)
                .setUrl(goods.getPic_url())
                .setTarget(choiceViewHolder.choiceImage)
                .setSize(300)
                .build()
                .load();

        // The title is set as plain text, so any markup shows literally.
        choiceViewHolder.titleTv.setText(goods.getTitle());
        choiceViewHolder.priceTv.setText(goods.getCoupon_price());

        choiceViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap here logs no analytics, and the stored token alone decides between login
                // and details.
                if (TextUtils.isEmpty(AppPrefs.getToken())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Every goods opens the screen chosen by its data source, and a local_search
                    // value does not change the target. The screen gets num_iid as "id" and the
                    // whole Goods as "data".
                    Intent intent = SourceHelper.createDetailsIntent(context, goods.getData_source());
                    intent.putExtra("id", goods.getNum_iid());
                    intent.putExtra("data", goods);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, and no footer row is ever added.
        return items != null ? items.size() : 0;
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView choiceImage;
        LinearLayout rootLayout;
        TextView titleTv;
        PriceFontTextView priceTv;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            choiceImage = itemView.findViewById(R.id.choice_goods_iv);
            titleTv = itemView.findViewById(R.id.choice_goods_tv);
            priceTv = itemView.findViewById(R.id.choice_goods_price_tv);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }
}
