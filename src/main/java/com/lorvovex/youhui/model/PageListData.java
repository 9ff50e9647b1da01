/*
 * Wraps one page of AlimamaItem entries; the getter returns the stored list, or null.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PageListData implements Serializable {
	private ArrayList<AlimamaItem> pageList;

	public ArrayList<AlimamaItem> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<AlimamaItem> pageList) {
		this.pageList = pageList;
	}
}
