/*
 * Holds the user's invite counts: invites at each level, today's and yesterday's new invites, and
 * the total team size. All are strings with plain getters and setters, and the class is
 * Serializable so the whole object can be passed or stored.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

// 邀请用户统计
public class InviteStats implements Serializable {

    private String invite_a_num; // 邀请A级用户数
    private String invite_b_num; // 邀请B级用户数
    /**
     * Counts are strings, so arithmetic or comparison needs parsing first, and null means the
     * value was never set.
     */
    private String today_invite_num;
    private String yesterday_invite_num;
    private String total_team_members; //总共粉丝数

    public String getInvite_a_num() {
        return invite_a_num;
    }

    public void setInvite_a_num(String invite_a_num) {
        this.invite_a_num = invite_a_num;
    }

    public String getInvite_b_num() {
        return invite_b_num;
    }

    public void setInvite_b_num(String invite_b_num) {
        this.invite_b_num = invite_b_num;
    }

    public String getToday_invite_num() {
        return today_invite_num;
    }

    public void setToday_invite_num(String today_invite_num) {
        this.today_invite_num = today_invite_num;
    }

    public String getYesterday_invite_num() {
        return yesterday_invite_num;
    }

    public void setYesterday_invite_num(String yesterday_invite_num) {
        this.yesterday_invite_num = yesterday_invite_num;
    }

    public String getTotal_team_members() {
        return total_team_members;
    }

    public void setTotal_team_members(String total_team_members) {
        this.total_team_members = total_team_members;
    }
}
