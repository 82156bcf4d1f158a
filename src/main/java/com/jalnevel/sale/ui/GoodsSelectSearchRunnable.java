/*
 * A GoodsSearchRunnable over the activity's goodsDao with the given keywords.
 */
package com.jalnevel.sale.ui;

class GoodsSelectSearchRunnable extends GoodsSearchRunnable {

    GoodsSelectSearchRunnable(GoodsSelectActivity activity, String keywords) {
        super(activity.goodsDao, keywords);
    }
}
