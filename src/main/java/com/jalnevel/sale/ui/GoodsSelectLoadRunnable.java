/*
 * A GoodsSearchRunnable over the activity's goodsDao, given null keywords.
 */
package com.jalnevel.sale.ui;

class GoodsSelectLoadRunnable extends GoodsSearchRunnable {

    GoodsSelectLoadRunnable(GoodsSelectActivity activity) {
        super(activity.goodsDao, null);
    }
}
