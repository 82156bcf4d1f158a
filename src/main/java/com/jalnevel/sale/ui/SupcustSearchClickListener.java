/*
 * Runs searchSupcusts when the search button is clicked. The editor action and the scan handler
 * call the same method.
 */
package com.jalnevel.sale.ui;

import android.view.View;

// 查询
class SupcustSearchClickListener implements View.OnClickListener {

    final SupplyCustomerListActivity activity;

    SupcustSearchClickListener(SupplyCustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchSupcusts();
    }
}
