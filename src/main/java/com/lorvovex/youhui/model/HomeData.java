/*
 * Bundles the data for the home screen: carousel ads, grid navigation entries, main categories,
 * the selected and general goods lists, extra banners, topic goods and a list of image strings.
 * Each is a list with a plain getter and setter. No getter substitutes an empty list, so any of
 * them may return null when the field was never filled, and each returns the stored list rather
 * than a copy.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeData implements Serializable{

	private ArrayList<AdItem> advert_data; //头部滚动的首页轮播图数据
	private ArrayList<AdItem> module_data; //底部宫格导航的数据
	private ArrayList<Category> cate_data; //顶部主分类数据集
	private ArrayList<Goods> selected_item_data; //精选数据
	private ArrayList<Goods> item_data; //商品数据
	private ArrayList<String> index_4_module_pics;
	/**
	 * Typed as BannerItem, not the AdItem used by advert_data, so the two banner lists are not
	 * interchangeable.
	 */
	private ArrayList<BannerItem> advert2_data;
	/**
	 * Holds Goods like item_data and selected_item_data but is filled and read on its own.
	 */
	private ArrayList<Goods> item_topics;

	public ArrayList<Goods> getItem_topics() {
		return item_topics;
	}

	public ArrayList<BannerItem> getAdvert2_data() {
		return advert2_data;
	}

	public void setAdvert2_data(ArrayList<BannerItem> advert2_data) {
		this.advert2_data = advert2_data;
	}

	public void setItem_topics(ArrayList<Goods> item_topics) {
		this.item_topics = item_topics;
	}
	public ArrayList<AdItem> getAdvert_data() {
		return advert_data;
	}
	public void setAdvert_data(ArrayList<AdItem> advert_data) {
		this.advert_data = advert_data;
	}
	public ArrayList<AdItem> getModule_data() {
		return module_data;
	}
	public void setModule_data(ArrayList<AdItem> module_data) {
		this.module_data = module_data;
	}
	public ArrayList<Category> getCate_data() {
		return cate_data;
	}
	public void setCate_data(ArrayList<Category> cate_data) {
		this.cate_data = cate_data;
	}
	public ArrayList<Goods> getSelected_item_data() {
		return selected_item_data;
	}
	public void setSelected_item_data(ArrayList<Goods> selected_item_data) {
		this.selected_item_data = selected_item_data;
	}

	public ArrayList<Goods> getItem_data() {
		return item_data;
	}

	public void setItem_data(ArrayList<Goods> item_data) {
		this.item_data = item_data;
	}
	public ArrayList<String> getIndex_4_module_pics() {
		return index_4_module_pics;
	}
	public void setIndex_4_module_pics(ArrayList<String> index_4_module_pics) {
		this.index_4_module_pics = index_4_module_pics;
	}

}
