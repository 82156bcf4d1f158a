/*
 * Keeps the bill list's highlighted row in step with the selection. Each selected position goes to
 * the adapter, and notifyDataSetChanged redraws the rows. Clearing the selection changes nothing.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.AdapterView;

//单据选中监听
class BillListSelectListener implements AdapterView.OnItemSelectedListener {

    final BillListActivity activity;

    BillListSelectListener(BillListActivity billListActivity) {
        this.activity = billListActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        activity.adapter.setSelectedPosition(i);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
