/*
 * Click listener that reloads QueryBillActivity's results by running its search again.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final QueryBillActivity activity;
    RefreshClickListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.search();
    }
}
