package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A goods of the hot row.
 */
public class HotGoodsItem extends Goods implements Serializable {
}
