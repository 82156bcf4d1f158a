/*
 * Holds the candidate list that a choice dialog shows, and passes the picked Goods to
 * ScanActivity2.showGoods.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.widget.DialogHelper;

import java.util.List;

/** The goods picked among several matches fill the form. */
class GoodsChoiceListener implements DialogHelper.SelectCallback {

    final ScanActivity2 activity;
    final List<Goods> goodsList;

    GoodsChoiceListener(ScanActivity2 activity, List<Goods> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public void onSelect(int position) {
        // position must index goodsList in the order the dialog listed it.
        activity.showGoods(goodsList.get(position));
    }
}
