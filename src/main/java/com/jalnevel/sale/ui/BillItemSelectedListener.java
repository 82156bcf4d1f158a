/*
 * Moves billAdapter's highlight to the row chosen by key navigation and redraws; losing the
 * selection changes nothing.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.AdapterView;

// The selected row is highlighted
class BillItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SourceBillListActivity activity;

    BillItemSelectedListener(SourceBillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.billAdapter.setSelectedPosition(position);
        // Without this redraw the rows would not be rebound to show the new highlight.
        activity.billAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
