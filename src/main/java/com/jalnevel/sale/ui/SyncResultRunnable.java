/*
 * UI-thread step for MainActivity's sync results. A SQL_SYN_FINISHED code closes the dialog, shows
 * success, reinitializes the tables and passes the skwms2.db path to broadcastScanFile. Any other
 * code with a positive total size updates the loading dialog's progress.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.util.DbInitHelper;

class SyncResultRunnable implements Runnable {

  final MainSyncSubscriber owner;
  final Result result;

  SyncResultRunnable(MainSyncSubscriber owner, Result result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void run() {
    if ("SQL_SYN_FINISHED".equals(result.getCode())) {
      owner.activity.loadingDialog.dismiss();
      owner.activity.showToast(R.string.toast_syn_success);
      DbInitHelper.initTables(owner.activity.database, true, false);
      String dbPath = AppConfig.dirPath + "/skwms2.db";
      BaseApplication.getInstance().broadcastScanFile(dbPath);
    } else {
      // Results with a total of 0 or less change nothing. With a total of 200, 0 transferred sets
      // the stage message and then 0/200, 80 only moves the bar, and 200 shows 200/200 with the
      // success text appended.
      if (result.getTotalsize() > 0) {
        if (result.getTotalsize() == result.getTransferredBytes()) {
          owner.activity.loadingDialog
              .updateProgress(result.getTransferredBytes(), result.getTotalsize());
          owner.activity.loadingDialog
              .setMessage(result.getMsg() + owner.activity.getString(R.string.toast_syn_success));
        } else if (result.getTransferredBytes() == 0) {
          owner.activity.loadingDialog.setMessage(result.getMsg());
          owner.activity.loadingDialog
              .updateProgress(result.getTransferredBytes(), result.getTotalsize());
        } else {
          owner.activity.loadingDialog
              .updateProgress(result.getTransferredBytes(), result.getTotalsize());
        }
      }
    }
  }
}
