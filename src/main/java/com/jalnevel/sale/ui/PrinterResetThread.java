package com.jalnevel.sale.ui;

import com.jalnevel.sale.util.BluetoothHelper;

/**
 * Calls BluetoothHelper.reconnect(null) on its own thread rather than the caller's.
 */
class PrinterResetThread extends Thread {
    final QueryBillActivity activity;
    PrinterResetThread(QueryBillActivity activity) { this.activity = activity; }
    public void run() {

        BluetoothHelper.reconnect(null);
    }
}
