/*
 * Lists team members with the paging support of BaseLoadMoreAdapter. Each row loads the avatar
 * URL, or a bundled default image when the URL is empty. It shows the nickname, mobile, level
 * label and join time as supplied. The level label is drawn in wholeColor when it reads 团长 and in
 * another colour otherwise. updateData passes each new list to the base class before redrawing.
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
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.model.TeamMember;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberAdapter extends BaseLoadMoreAdapter {
    private Context context;
    private List<TeamMember> members;

    public TeamMemberAdapter(Context context, List<TeamMember> members, Handler handler) {
        super(handler);
        this.context = context;
        this.members = members;
    }

    @Override
    public void updateData(ArrayList members) {
        // The base class receives the list first, then the local reference is swapped and every
        // row is redrawn.
        super.updateData(members);
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_team, parent, false);
        return new TeamMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TeamMemberViewHolder viewHolder = (TeamMemberViewHolder) holder;
        TeamMember teamMember = members.get(i);
        // Picasso throws on an empty path string, so an empty or null avatar loads the bundled
        // default instead.
        if (TextUtils.isEmpty(teamMember.getAvatar())) {
            SourceHelper.getPicasso()
                    .load(R.mipmap.img_avatar_default)
                    .into(viewHolder.avatarImage);
        } else {
            SourceHelper.getPicasso()
                    .load(teamMember.getAvatar())
                    .into(viewHolder.avatarImage);
        }
        viewHolder.nicknameText.setText(teamMember.getNickname());
        viewHolder.phoneText.setText(teamMember.getMobile());
        viewHolder.levelText.setText(teamMember.getLevel_view());
        // Compares the display text from the data rather than a level code, so only a label that
        // is exactly 团长 gets wholeColor.
        if ("团长".equals(teamMember.getLevel_view())) {
            // Both branches set a colour, so a recycled row does not keep the previous member's
            // colour.
            viewHolder.levelText.setTextColor(context.getResources().getColor(R.color.wholeColor));
        } else {
            viewHolder.levelText.setTextColor(context.getResources().getColor(R.color.tffa633));
        }
        // add_time is shown exactly as supplied, with no date formatting.
        viewHolder.dateText.setText(teamMember.getAdd_time());
    }

    @Override
    public int getItemCount() {
        return null != members ? members.size() : 0;
    }

    public class TeamMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nicknameText;
        TextView phoneText;
        TextView levelText;
        TextView dateText;

        public TeamMemberViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.team_avatar_iv);
            nicknameText = itemView.findViewById(R.id.team_nickname_tv);
            phoneText = itemView.findViewById(R.id.team_phone_tv);
            levelText = itemView.findViewById(R.id.team_level_tv);
            dateText = itemView.findViewById(R.id.team_date_tv);
        }
    }
}
