/*
 * Opens SupplyCustomerListActivity for a result under request code 2002. It passes type "S", the
 * same value ScanActivity sends when the bill is not an issue.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;

// Picks the default supplier
class Remark2LabelClickListener implements View.OnClickListener {

    final SystemSettingActivity activity;

    Remark2LabelClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "S");
        activity.openActivityForResult(SupplyCustomerListActivity.class, bundle, 2002);
    }
}
