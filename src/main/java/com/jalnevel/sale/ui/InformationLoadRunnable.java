/*
 * A GoodsSearchRunnable over the activity's goodsDao, given null keywords.
 */
package com.jalnevel.sale.ui;

class InformationLoadRunnable extends GoodsSearchRunnable {

    InformationLoadRunnable(InformationActivity activity) {
        super(activity.goodsDao, null);
    }
}
