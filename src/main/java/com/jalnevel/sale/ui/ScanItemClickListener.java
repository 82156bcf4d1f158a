/*
 * Item tap in QueryBillActivity's list. Unless queryType is 1, it looks up the tapped ScanInfo and
 * asks for confirmation, and DeleteItemSureListener deletes it on confirm.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.widget.DialogHelper;

class ScanItemClickListener implements AdapterView.OnItemClickListener {
    final QueryBillActivity activity;
    ScanItemClickListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.queryType != 1) {
            // position indexes scanInfos directly, so that list must match the adapter's rows.
            final ScanInfo scanInfo = activity.scanInfos.get(position);
            DialogHelper.showConfirmDialog(activity.getContext(), activity.getString(R.string.toast_question_hint), activity.getString(R.string.dialog_clear_search_data_2), new DeleteItemSureListener(this, scanInfo), new DeleteItemCancelListener(this));

        }
    }
}
