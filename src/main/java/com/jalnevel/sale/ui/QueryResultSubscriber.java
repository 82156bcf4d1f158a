/*
 * Routes event-bus results for QueryActivity by checking each result code in turn. SQL_SUCCESS
 * follows a connection attempt: it stores the connection unless tagged "exists", saves the status
 * as pendingCount, then runs the step named by sqlAction. SQL_DATA replaces scanInfos with the
 * fetched rows, and SQL_DELETE_DATA empties the list. SQL_ADD_KS_SCAN reports the upload and, for
 * local data (queryType 0), writes scanInfos back through scanInfoDao.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

class QueryResultSubscriber extends SaleEventListener {

    final QueryActivity activity;

    QueryResultSubscriber(QueryActivity queryActivity) {
        this.activity = queryActivity;
    }

    @Subscribe
    public void onEvent(final Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            activity.dismissLoading();
            if (result.isSuccess()) {
                if(!result.getTag().toString().equals("exists")){
                    BaseApplication.getInstance().setConnection(result.getConn());
                }
                activity.pendingCount = result.getStatus();
                // sqlAction must be non-null, since equals is called on it. Any value other than
                // SQL_DATA or SQL_DELETE_DATA leads to an upload.
                if(activity.sqlAction.equals("SQL_DATA")){
                    activity.reloadList();
                }else if("SQL_DELETE_DATA".equals(activity.sqlAction)){
                   activity.searchList();
                }else {
                    activity.uploadData();
                }
            } else {
                activity.dismissLoading();
                activity.runOnUiThread(new QuerySnackbarRunnable(this));
            }
        }
        if ("SQL_DATA".equals(result.getCode())) {
            if (result.isSuccess()) {
                List<ScanInfo> temps = result.getScanInfo();
                // The same list is cleared and refilled, so the adapter keeps its reference;
                // notifyDataSetChanged then redraws it.
                activity.scanInfos.clear();
                activity.scanInfos.addAll(temps);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.showToast(activity.getString(R.string.connecterror));
            }
        }
        if ("SQL_DELETE_DATA".equals(result.getCode())) {
            if (result.isSuccess()) {
                activity.scanInfos.clear();
                activity.adapter.notifyDataSetChanged();
                activity.showToast(activity.getString(R.string.toast_op_success));
            } else {
                activity.showToast(activity.getString(R.string.connecterror));
            }
        }
        if ("SQL_ADD_KS_SCAN".equals(result.getCode())) {
            activity.dismissLoading();
            if (result.isSuccess()) {
                activity.showToast("上传成功.");
                if(activity.queryType == 0){
                    // insertOrReplaceInTx writes every row in one transaction, and this happens on
                    // upload success and on failure alike.
                    activity.scanInfoDao.insertOrReplaceInTx(activity.scanInfos);
                }
            } else {
                activity.showToast("上传失败:" + result.getMsg().toString());
                if(activity.queryType == 0){
                    activity.scanInfoDao.insertOrReplaceInTx(activity.scanInfos);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(final String event) {
        activity.dismissLoading();
    }
}
