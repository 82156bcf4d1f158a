/*
 * Event-bus subscriber that applies database results to QueryActivity2. SQL_SUCCESS closes loading
 * and, on success, copies the status into pendingCount. SQL_ADD_KS_SCAN stores status as
 * currentPage and msg as lastSheet, and reports upload success only when the status is 0. A String
 * event only dismisses loading.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

class QueryActivityEventSubscriber extends SaleEventListener {
    final QueryActivity2 activity;
    QueryActivityEventSubscriber(QueryActivity2 activity) { this.activity = activity; }
    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            activity.dismissLoading();
            if (result.isSuccess()) {
                // getTag must be non-null here. A tag of "exists" keeps the current application
                // connection instead of replacing it.
                if (!result.getTag().toString().equals("exists"))
                    BaseApplication.getInstance().setConnection(result.getConn());
                activity.pendingCount = result.getStatus();


            }
        }

        if ("SQL_ADD_KS_SCAN".equals(result.getCode())) {
            if (result.isSuccess()) {
                activity.currentPage = result.getStatus();
                activity.lastSheet = result.getMsg();
                if (activity.currentPage == 0) {
                    activity.showMessage(activity.getString(R.string.upload_success));
                } else {
                    activity.showMessage(activity.getString(R.string.upload_fail));
                }
                // After a successful upload event, the unuploaded tab's search box is refilled
                // with the activity's searchText.
                activity.unuploadedFragment.searchInput.setText(activity.searchText);

            } else {
                activity.showMessage(activity.getString(R.string.upload_fail));
            }

        }
    }

    @Subscribe
    public void onEvent(String result) {
        activity.dismissLoading();
    }
}
