/*
 * Handles connection and supplier/customer query results for the picker.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

// Reading from the back office: once connected the search runs there, and its rows fill the list
class SupcustEventListener extends SaleEventListener {

    final SupplyCustomerListActivity activity;

    SupcustEventListener(SupplyCustomerListActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            if (activity.keepConnection(result)) {
                activity.searchSupcusts();
            }
        } else if ("SQL_SUPCUST".equals(result.getCode())) {
            activity.dismissLoading();
            // A failed query still passes its supcusts to the adapter after the toast, so the list
            // shows whatever the result holds.
            if (!result.isSuccess()) {
                activity.showToast(result.getMsg());
            }
            activity.supcustAdapter.setData(result.getSupcusts());
            // The first row is preselected only when the activity's supcusts list is non-empty
            // after setData.
            if (activity.supcusts.size() > 0) {
                activity.supcustAdapter.setSelectedPosition(0);
            }
        }
    }
}
