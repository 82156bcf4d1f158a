/*
 * A tap on a bill row returns that row's sheet number as the "sheet_no" extra with RESULT_OK, then
 * closes the screen.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Returns the touched order number
class BillItemClickListener implements AdapterView.OnItemClickListener {

    final SourceBillListActivity activity;

    BillItemClickListener(SourceBillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes scanInfos directly, so the adapter must draw that same list in the same
        // order.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("sheet_no", activity.scanInfos.get(position).getSheet_no()));
        activity.closeActivity();
    }
}
