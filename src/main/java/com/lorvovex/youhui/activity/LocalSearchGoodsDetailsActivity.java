/*
 * Fills the goods details screen from a Goods already carried in the "data" extra, with no fetch.
 * loadDetail copies the matching fields into a new GoodsDetail and hands it to showDetail.
 */
package com.lorvovex.youhui.activity;

import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.GoodsDetail;

import java.util.ArrayList;

/**
 * Details of goods found by the local search: they come whole in "data", and are bought like
 * other taobao goods.
 */
public class LocalSearchGoodsDetailsActivity extends GoodsDetailsActivity {

    @Override
    protected void loadDetail() {
        // "data" must hold a Goods; without it, the first getter call throws.
        Goods goods = (Goods) getIntent().getSerializableExtra("data");
        GoodsDetail detail = new GoodsDetail();
        detail.setNum_iid(goods.getNum_iid());
        detail.setId(goods.getId());
        detail.setTitle(goods.getTitle());
        detail.setPic_url(goods.getPic_url());
        detail.setPrice(goods.getPrice());
        detail.setCoupon_price(goods.getCoupon_price());
        detail.setCoupon_money(goods.getCoupon_money());
        detail.setCoupon_end_time(goods.getCoupon_end_time());
        detail.setSale_num(goods.getSale_num());
        detail.setCommission(goods.getCommission());
        detail.setCommission_rate(goods.getCommission_rate());
        detail.setGroup_leader_commission(goods.getGroup_leader_commission());
        detail.setShop_type(goods.getShop_type());
        // A local result has a single picture, so the gallery gets a one-item list built from
        // pic_url.
        ArrayList<String> images = new ArrayList<>();
        images.add(goods.getPic_url());
        detail.setSmall_images(images);
        showDetail(detail);
    }
}
