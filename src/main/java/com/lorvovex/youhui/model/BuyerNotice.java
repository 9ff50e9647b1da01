/*
 * Holds one recent buyer's avatar and nickname, the element type of GoodsDetail's
 * lately_buy_users; both are plain strings with getters and setters.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class BuyerNotice implements Serializable {
    private String avatar;
    private String nickname;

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
}
