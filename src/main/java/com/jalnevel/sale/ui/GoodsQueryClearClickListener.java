/*
 * The clear button finishes GoodsQueryActivity directly, with no confirmation and no result set.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class GoodsQueryClearClickListener implements View.OnClickListener {

    final GoodsQueryActivity activity;

    GoodsQueryClearClickListener(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
