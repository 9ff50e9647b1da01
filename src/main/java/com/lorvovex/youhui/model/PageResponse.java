/*
 * Models a response carrying a page of results in data, plus a flag string and a url, each with a
 * plain getter and setter.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class PageResponse implements Serializable {
	private PageListData data;
	private String rgv587_flag;
	private String url;

	public PageListData getData() {
		return data;
	}

	public void setData(PageListData data) {
		this.data = data;
	}

	public String getRgv587_flag() {
		return rgv587_flag;
	}

	public void setRgv587_flag(String rgv587_flag) {
		this.rgv587_flag = rgv587_flag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
