/*
 * Holds one item on sale as three public strings that the constructor sets; the price is kept as
 * text, not as a number.
 */
package com.talvavia.jumpball.entity;

public class GoodsInfo {

    public String goods_id;
    public String goods_name;
    /**
     * 价格，单位分
     */
    public String goods_price;

    public GoodsInfo(String goods_id, String goods_name, String goods_price) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_price = goods_price;
    }
}
