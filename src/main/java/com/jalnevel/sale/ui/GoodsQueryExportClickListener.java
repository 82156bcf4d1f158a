/*
 * The export button defers entirely to GoodsQueryActivity.exportGoods and adds no check of its
 * own.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class GoodsQueryExportClickListener implements View.OnClickListener {

    final GoodsQueryActivity activity;

    GoodsQueryExportClickListener(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportGoods();
    }
}
