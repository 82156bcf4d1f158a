/*
 * Dialog button handler that does nothing, so choosing it only closes the dialog.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;

/** 删除 cancelled: nothing is deleted. */
class ScanDeleteCancelListener implements DialogInterface.OnClickListener {

    ScanDeleteCancelListener(ScanActivity2 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
