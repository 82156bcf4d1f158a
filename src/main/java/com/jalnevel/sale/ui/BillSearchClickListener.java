/*
 * The search button reloads the bill list through loadBills, the same path that the keyboard
 * action and a scan take.
 */
package com.jalnevel.sale.ui;

import android.view.View;

// 查询
class BillSearchClickListener implements View.OnClickListener {

    final SourceBillListActivity activity;

    BillSearchClickListener(SourceBillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBills();
    }
}
