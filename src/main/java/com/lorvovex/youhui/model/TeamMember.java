/*
 * Holds one team member as text: avatar, nickname, mobile, a level label and the time the member
 * was added. level_view has only a getter. The other four fields have setters, so a screen can
 * replace them before showing the member.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class TeamMember implements Serializable {
    private String avatar;
    private String nickname;
    private String mobile;
    private String level_view;
    private String add_time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLevel_view() {
        return level_view;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
