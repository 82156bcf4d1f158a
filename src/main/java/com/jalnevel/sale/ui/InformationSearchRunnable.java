/*
 * A GoodsSearchRunnable over the activity's goodsDao with the given keywords.
 */
package com.jalnevel.sale.ui;

class InformationSearchRunnable extends GoodsSearchRunnable {

    InformationSearchRunnable(InformationActivity activity, String keywords) {
        super(activity.goodsDao, keywords);
    }
}
