/*
 * Runs GoodsSelectActivity's search when the view it is attached to is clicked.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class GoodsSelectSearchClickListener implements View.OnClickListener {

    final GoodsSelectActivity activity;

    GoodsSelectSearchClickListener(GoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
