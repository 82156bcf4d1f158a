/*
 * Confirming the quantity dialog collects the rows of detail whose qty is above zero and merges
 * them into selectedMap through DbInitHelper.toGoodsMap. It then finishes with onConfirm unless
 * multiSelect is on.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the rows given a quantity as chosen; a single pick returns at once. */
class GoodsDialogConfirmListener implements DialogHelper.SureCallback {

    final GoodsSelectActivity activity;
    final List<Goods> detail;

    GoodsDialogConfirmListener(GoodsSelectActivity activity, List<Goods> detail, Goods goods) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onSure() {
        ArrayList<Goods> chosen = new ArrayList<>();
        for (Goods row : detail) {
            // putAll only adds or replaces entries, so rows left at zero or below remove nothing
            // already in selectedMap.
            if (row.getQty() > 0) {
                chosen.add(row);
            }
        }
        activity.selectedMap.putAll(DbInitHelper.toGoodsMap(chosen));
        if (!activity.multiSelect) {
            activity.onConfirm();
        }
    }
}
