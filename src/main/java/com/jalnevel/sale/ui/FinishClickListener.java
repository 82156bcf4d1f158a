/*
 * Click listener that closes QueryBillActivity by calling finish.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final QueryBillActivity activity;
    FinishClickListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
