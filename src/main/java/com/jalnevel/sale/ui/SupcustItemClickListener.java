/*
 * Returns the supplier or customer at the clicked position as the supcust extra with RESULT_OK,
 * then closes. ScanActivity reads that same extra for request code 2002.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Returns the touched supplier or customer
class SupcustItemClickListener implements AdapterView.OnItemClickListener {

    final SupplyCustomerListActivity activity;

    SupcustItemClickListener(SupplyCustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("supcust", activity.supcusts.get(position)));
        activity.closeActivity();
    }
}
