/*
 * Drives SourceBillListActivity from bus Results in two steps: a connection success (SQL_SUCCESS)
 * leads to loadBills, and the bill reply (SQL_BILL) replaces scanInfos and redraws the list
 * through billAdapter.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

// Reading from the back office: once connected the orders are loaded there, and fill the list
class BillEventListener extends SaleEventListener {

    final SourceBillListActivity activity;

    BillEventListener(SourceBillListActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            // No query starts when keepConnection returns false.
            if (activity.keepConnection(result)) {
                activity.loadBills();
            }
        } else if ("SQL_BILL".equals(result.getCode())) {
            activity.dismissLoading();
            if (!result.isSuccess()) {
                activity.showToast(result.getMsg());
            }
            // The rows are replaced even when the result is not a success, after its message is
            // toasted.
            activity.scanInfos.clear();
            activity.scanInfos.addAll(result.getScanInfo());
            // The first row is preselected only when rows came back, so an empty reply leaves the
            // adapter's earlier index untouched.
            if (activity.scanInfos.size() > 0) {
                activity.billAdapter.setSelectedPosition(0);
            }
            activity.billAdapter.notifyDataSetChanged();
        }
    }
}
