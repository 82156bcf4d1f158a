/*
 * Drives GoodsQueryActivity from the event bus. SQL_SUCCESS hides loading and, if keepConnection
 * agrees, runs queryGoods. SQL_GOODS_CODE replaces items with the goods found. Any String event is
 * toasted.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

/** The back-office search: once connected it queries, then lists the goods found. */
class GoodsQueryEventListener extends SaleEventListener {

    final GoodsQueryActivity activity;

    GoodsQueryEventListener(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            activity.dismissLoading();
            if (activity.keepConnection(result)) {
                activity.queryGoods();
            }
        } else if ("SQL_GOODS_CODE".equals(result.getCode())) {
            // items is replaced wholesale, so rows from an earlier search never linger.
            activity.items.clear();
            activity.items.addAll(result.getGoodses());
            activity.adapter.notifyDataSetChanged();
            activity.dismissLoading();
        }
    }

    @Subscribe
    public void onEvent(String msg) {
        // Loading is hidden before the toast, so an error message never leaves the spinner
        // showing.
        activity.dismissLoading();
        activity.showToast(msg);
    }
}
