/*
 * Opens BillListActivity for a result with request code 2015, passing the activity's current
 * queryType under the key "querytype".
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;

class BillListClickListener implements View.OnClickListener {
    final QueryBillActivity activity;
    BillListClickListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("querytype", activity.queryType);
        activity.openActivityForResult(BillListActivity.class, bundle, 2015);
    }
}
