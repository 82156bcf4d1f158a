/*
 * Opens SupplyCustomerListActivity for a result with "type" set to "C" under request code 2005;
 * the activity's result handling must match that code to read the choice.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;

// Picks the default customer
class CustomerLabelClickListener implements View.OnClickListener {

    final SystemSettingActivity activity;

    CustomerLabelClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "C");
        activity.openActivityForResult(SupplyCustomerListActivity.class, bundle, 2005);
    }
}
