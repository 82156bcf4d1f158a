/*
 * Moves branchAdapter's highlight to the row chosen by key navigation and redraws; losing the
 * selection changes nothing.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.AdapterView;

// The selected row is highlighted
class BranchItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final StorageListActivity activity;

    BranchItemSelectedListener(StorageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.branchAdapter.setSelectedPosition(position);
        // Without this redraw the rows would not be rebound to show the new highlight.
        activity.branchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
