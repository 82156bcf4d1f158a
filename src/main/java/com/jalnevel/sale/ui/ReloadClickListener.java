/*
 * Behaves like RefreshClickListener: a click calls QueryBillActivity.search.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final QueryBillActivity activity;
    ReloadClickListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.search();
    }
}
