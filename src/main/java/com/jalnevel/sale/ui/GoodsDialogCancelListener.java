/*
 * Takes the same arguments as GoodsDialogConfirmListener but keeps none, and onSure does nothing,
 * so selectedMap is not changed.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.widget.DialogHelper;

import java.util.List;

/** Cancelling the quantities keeps nothing. */
class GoodsDialogCancelListener implements DialogHelper.SureCallback {

    GoodsDialogCancelListener(GoodsSelectActivity activity, List<Goods> detail, Goods goods) {
    }

    @Override
    public void onSure() {
    }
}
