/*
 * Opens GoodsAddActivity with a null bundle under request code 2002, the code that
 * GoodsQueryActivity's result handling must check.
 */
package com.jalnevel.sale.ui;

import android.view.View;

/** 新增: the add form, without extras (extras would mean edit); its return refreshes the list. */
class GoodsQuerySaveClickListener implements View.OnClickListener {

    final GoodsQueryActivity activity;

    GoodsQuerySaveClickListener(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivityForResult(GoodsAddActivity.class, null, 2002);
    }
}
