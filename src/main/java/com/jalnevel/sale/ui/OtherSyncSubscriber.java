/*
 * EventBus subscriber for OtherActivity's database sync. A SQL_SUCCESS Result closes the loading
 * view, then either stores the connection (unless tagged "exists") and shows a toast, or posts a
 * snackbar on rootView. Every Result then goes to OtherSyncResultRunnable on the UI thread for
 * progress and completion. String events are messages shown after both loading views close.
 */
package com.jalnevel.sale.ui;

import android.widget.Toast;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

class OtherSyncSubscriber extends SaleEventListener {

  final OtherActivity activity;

  OtherSyncSubscriber(OtherActivity activity) {
    this.activity = activity;
  }

  @Subscribe
  public void onEvent(Result result) {
    if ("SQL_SUCCESS".equals(result.getCode())) {
      if (result.isSuccess() == true) {
        activity.dismissLoading();
        if (!result.getTag().toString().equals("exists")) {
          BaseApplication.getInstance().setConnection(result.getConn());
        }
        Toast.makeText(activity, activity.getString(R.string.app_re_sql), Toast.LENGTH_SHORT)
            .show();
      } else {
        activity.dismissLoading();
        activity.runOnUiThread(new OtherSnackbarRunnable(this));
      }
    }
    // Runs for every Result, including SQL_SUCCESS ones, so progress and finish codes reach the
    // dialog.
    activity.runOnUiThread(new OtherSyncResultRunnable(this, result));
  }

  @Subscribe
  public void onEvent(String msg) {
    activity.loadingDialog.dismiss();
    activity.dismissLoading();
    activity.showMessage(msg);
  }
}
