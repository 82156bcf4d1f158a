/*
 * Upload button on the bill query screen: stores the SQL action on the activity, then connects to
 * the database or shows a connection-failed toast.
 */
package com.jalnevel.sale.ui;

import android.view.View;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.util.NetworkUtils;

/** 上传: connects; the connection result then starts uploadData(). */
class UploadClickListener implements View.OnClickListener {
    final QueryBillActivity activity;

    UploadClickListener(QueryBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Written before the checks, so action holds this value even if no connection is
        // attempted.
        activity.action = "SQL_ADD_KS_SCAN";
        // Connecting needs both a reachable network and a non-probational application. If either
        // fails, the toast is the only effect.
        if (NetworkUtils.isNetworkAvailable(activity) && !BaseApplication.getInstance().isProbational()) {
            activity.loadingDialog.show();
            activity.connectDatabase();
        } else {
            activity.showToast(activity.getString(R.string.db_connect_failed));
        }
    }
}
