/*
 * Routes bus results to InformationActivity. A connection result triggers a search if the activity
 * keeps the connection, and a goods list replaces the shown items. A plain string is an error that
 * ends the loading and is shown as a toast.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

class InformationEventListener extends SaleEventListener {

    final InformationActivity activity;

    InformationEventListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            if (activity.keepConnection(result)) {
                activity.search();
            }
        } else if ("SQL_GOODS_LIST".equals(result.getCode())) {
            // Clears before adding, so a new search never appends to the old rows.
            activity.items.clear();
            activity.items.addAll(result.getGoodses());
            activity.adapter.notifyDataSetChanged();
            activity.dismissLoading();
        }
    }

    @Subscribe
    public void onEvent(String msg) {
        activity.dismissLoading();
        activity.showToast(msg);
    }
}
