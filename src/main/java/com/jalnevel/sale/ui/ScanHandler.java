/*
 * Handler for the scanning screen's code messages.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

/** A scanned or camera code (11) goes into the barcode field and is searched. */
class ScanHandler extends Handler {

    final ScanActivity2 activity;

    ScanHandler(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            BaseApplication.getInstance().playRingtone();
            activity.barcodeEdit.setText(msg.obj.toString().trim());
            // Codes still queued are dropped before the search. A burst of scans therefore yields
            // one search, for the code just placed in the field.
            removeMessages(11);
            activity.searchGoods();
        }
    }
}
