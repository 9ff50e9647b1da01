/*
 * Holds one invited friend's mobile number, their progress status and the time of each step.
 * status is text, so compare it with "1", "2" or "3" as strings. Only mobile has a setter; status
 * and the three times can only be read.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A friend invited by a red-packet share. status: "1" registered, "2" bound, "3" bought.
 */
public class ShareRecord implements Serializable {
    private String mobile;
    private String status;
    private String register_time;
    private String bind_time;
    private String buy_time;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getRegister_time() {
        return register_time;
    }

    public String getBind_time() {
        return bind_time;
    }

    public String getBuy_time() {
        return buy_time;
    }
}
