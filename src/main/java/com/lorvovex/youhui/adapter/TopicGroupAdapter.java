/*
 * Lists topic groups vertically, and each row nests a horizontal RecyclerView driven by a new
 * TopicGoodsAdapter over that group's items. The cover is loaded through the Picasso instance from
 * SourceHelper. Tapping the cover logs an event and opens TopicActivity with the topic id.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.TopicActivity;
import com.lorvovex.youhui.model.TopicGroup;
import com.lorvovex.youhui.util.SourceHelper;
import com.analytics.agent.Analytics;

import java.util.ArrayList;

/**
 * One row per topic group: a cover image, an item count, and a horizontal nested list of that
 * topic's goods.
 */
public class TopicGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference from the constructor or setTopics, and read on every bind.
     */
    private ArrayList<TopicGroup> topics;

    public TopicGroupAdapter(Context context, ArrayList<TopicGroup> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setTopics(ArrayList<TopicGroup> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, inflated from item_good_topic.
        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates a TopicViewHolder.
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        final TopicGroup topic = topics.get(position);
        // Picasso cancels any earlier load into the same ImageView, so a recycled row does not end
        // up with another topic's cover.
        SourceHelper.getPicasso().load(topic.getTopic_detail_pic()).into(topicViewHolder.topicImage);
        // For example, a topic with 3 items shows "3件". getItems() must not be null here.
        topicViewHolder.goodsCountText.setText(String.valueOf(topic.getItems().size() + "件"));
        // A new layout manager and nested adapter are set on every bind, so a recycled row never
        // keeps another topic's goods.
        topicViewHolder.goodsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        topicViewHolder.goodsRecycler.setAdapter(new TopicGoodsAdapter(context, topic.getItems()));
        topicViewHolder.topicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cover image opens the topic. The event is logged before the activity
                // starts.
                Analytics.onEvent(context, "home_topic");
                Intent intent = new Intent(context, TopicActivity.class);
                // Only the topic id is passed, under the "data" key.
                intent.putExtra("data", topic.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return topics != null ? topics.size() : 0;
    }

    /**
     * Looks up the cover, the count text and the nested list once per inflated row.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView topicImage;
        TextView goodsCountText;
        RecyclerView goodsRecycler;
        public TopicViewHolder(View view) {
            super(view);
            topicImage = view.findViewById(R.id.topic_iv);
            goodsCountText = view.findViewById(R.id.topic_goods_count_tv);
            goodsRecycler = view.findViewById(R.id.topic_goods_rv);
        }
    }
}
