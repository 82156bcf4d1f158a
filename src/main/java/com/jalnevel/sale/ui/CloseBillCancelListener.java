/*
 * Answering the close-bill dialog with not now calls confirmBack and touches no lines itself.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

/** Not now: the screen closes; the lines are kept and come back with the bill. */
class CloseBillCancelListener implements DialogHelper.SureCallback {

    final ScanActivity2 activity;

    CloseBillCancelListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSure() {
        activity.confirmBack();
    }
}
