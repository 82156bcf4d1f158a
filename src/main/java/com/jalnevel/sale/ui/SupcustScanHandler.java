/*
 * Handles scanner messages for the supplier/customer picker.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

import com.jalnevel.sale.app.AppConfig;

// A scanned code becomes the search text and the search runs
class SupcustScanHandler extends Handler {

    final SupplyCustomerListActivity activity;

    SupcustScanHandler(SupplyCustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages whose what equals AppConfig.scanMode are taken; others are ignored. Unlike
        // ScanHandler, queued messages are not removed, so each message runs its own search.
        if (msg.what == AppConfig.scanMode) {
            BaseApplication.getInstance().playRingtone();
            activity.searchEdit.setText(msg.obj.toString().trim());
            activity.searchSupcusts();
        }
    }
}
