/*
 * The search button calls search, the same method that the centre key and a scan use.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class GoodsQuerySearchClickListener implements View.OnClickListener {

    final GoodsQueryActivity activity;

    GoodsQuerySearchClickListener(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
