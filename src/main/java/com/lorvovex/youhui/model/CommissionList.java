/*
 * Carries one page of commission records together with their totals (record count, trade amount
 * and earnings), all kept as strings.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommissionList implements Serializable {

	private String total_num;//总条数
	private String total_money;//总交易金额
	private String total_commission; // 总收益
	/**
	 * getList returns this stored list itself, or null when none was set, so a caller's edits
	 * change this object.
	 */
	private ArrayList<CommissionItem> list;

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getTotal_commission() {
		return total_commission;
	}

	public void setTotal_commission(String total_commission) {
		this.total_commission = total_commission;
	}

	public ArrayList<CommissionItem> getList() {
		return list;
	}

	public void setList(ArrayList<CommissionItem> list) {
		this.list = list;
	}
}
