/*
 * Keeps the adapter's highlighted position in step with the list's selection, such as when the
 * D-pad moves it, and redraws the rows. Losing the selection leaves the last highlight in place.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.AdapterView;

// The selected row is highlighted
class SupcustItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SupplyCustomerListActivity activity;

    SupcustItemSelectedListener(SupplyCustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.supcustAdapter.setSelectedPosition(position);
        activity.supcustAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
