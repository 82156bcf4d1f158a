/*
 * On confirm, all of scanInfos are removed from the database in one transaction, the in-memory
 * list is emptied and the totals are recomputed.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;

/** 删除 confirmed: the bill's scanned lines are deleted. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ScanActivity2 activity;

    DeleteConfirmListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.scanInfoDao.deleteInTx(activity.scanInfos);
        activity.scanInfos.clear();
        // Totals are refreshed only after the list is empty, so they come out for no lines.
        activity.refreshTotals();
    }
}
