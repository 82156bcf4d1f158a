/*
 * Confirming the close-bill dialog calls auditScanInfos on ScanActivity2, which does the work; the
 * listener holds nothing but the activity.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

/** 结案 now: the lines are audited into stock. */
class CloseBillConfirmListener implements DialogHelper.SureCallback {

    final ScanActivity2 activity;

    CloseBillConfirmListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSure() {
        activity.auditScanInfos();
    }
}
