/*
 * Event-bus subscriber that drives QueryBillActivity from database results. SQL_SUCCESS means the
 * connection step finished: it saves the connection and selectedIndex, then continues with the
 * operation recorded in activity.action. A failed connection shows a snackbar. SQL_DATA and
 * SQL_DELETE_DATA refill or clear the bill list, and SQL_ADD_KS_SCAN reports the upload outcome.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

class QueryBillEventSubscriber extends SaleEventListener {
    final QueryBillActivity activity;
    QueryBillEventSubscriber(QueryBillActivity activity) { this.activity = activity; }
    @Subscribe
    public void onEvent(Result result) {

        if ("SQL_SUCCESS".equals(result.getCode())) {
            activity.dismissLoading();
            if (result.isSuccess()) {
                // getTag must be non-null. A tag of "exists" keeps the current connection instead
                // of replacing it.
                if (!result.getTag().toString().equals("exists"))
                    BaseApplication.getInstance().setConnection(result.getConn());
                // selectedIndex is stored before the follow-up step runs.
                activity.selectedIndex = result.getStatus();
                //用于区分DEL 还是 OK
                if (activity.action.equals("SQL_DATA")) {
                    // SQL_DATA runs a query, SQL_DELETE_DATA deletes, and any other action calls
                    // uploadData.
                    activity.search();
                } else if ("SQL_DELETE_DATA".equals(activity.action)) {
                    activity.queryBills();
                } else {
                    activity.uploadData();
                }
            } else {
                activity.dismissLoading();
                // runOnUiThread moves the snackbar onto the main thread, whatever thread EventBus
                // delivered this event on.
                activity.runOnUiThread(new ShowSnackbarRunnable(this));
            }
        }

        if ("SQL_DATA".equals(result.getCode())) {
            if (result.isSuccess()) {
                List<ScanInfo> scanInfos = result.getScanInfo();
                // The contents are replaced in place rather than by assigning a new list, so the
                // scanInfos reference stays the same.
                activity.scanInfos.clear();
                activity.scanInfos.addAll(scanInfos);

                activity.billAdapter.notifyDataSetChanged();
            } else {
                activity.showMessage(activity.getString(R.string.connecterror));
            }
        }
        if ("SQL_DELETE_DATA".equals(result.getCode())) {
            if (result.isSuccess()) {
                activity.scanInfos.clear();
                activity.billAdapter.notifyDataSetChanged();
                activity.showMessage(activity.getString(R.string.toast_op_success));
            } else {
                activity.showMessage(activity.getString(R.string.connecterror));
            }
        }
        if ("SQL_ADD_KS_SCAN".equals(result.getCode())) {
            activity.dismissLoading();
            if (result.isSuccess()) {
                activity.showMessage("上传成功.");
                if (activity.queryType == 0) {
                    // For local queries (queryType 0), the shown scanInfos are written back
                    // through the DAO after an upload attempt, whether it succeeded or failed.
                    activity.scanInfoDao.insertOrReplaceInTx(activity.scanInfos);
                }
            } else {
                activity.showMessage("上传失败:" + result.getMsg().toString());
                if (activity.queryType == 0) {
                    activity.scanInfoDao.insertOrReplaceInTx(activity.scanInfos);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(String result) {
        activity.dismissLoading();
    }
}
