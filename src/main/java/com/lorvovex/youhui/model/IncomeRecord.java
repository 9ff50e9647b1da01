/*
 * Holds one balance change as text: the order it belongs to, a display source, its direction, the
 * amount and when it was added. money is stored as given, so a running total must read direction
 * as well as money to know whether to add or subtract.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A balance change; direction "dec" takes money off.
 */
public class IncomeRecord implements Serializable {
    private String order_sn;
    private String source_view;
    private String direction;
    private String money;
    private String add_time;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getSource_view() {
        return source_view;
    }

    public void setSource_view(String source_view) {
        this.source_view = source_view;
    }

    public String getDirection() {
        return direction;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
