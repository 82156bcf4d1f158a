/*
 * Thread that calls BluetoothHelper.reconnect with null to reconnect the printer. run does not use
 * the held PrintActivity.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.util.BluetoothHelper;

//打印机重新连接线程
class PrintConnectThread extends Thread {

    final PrintActivity activity;

    PrintConnectThread(PrintActivity printActivity) {
        this.activity = printActivity;
    }

    @Override
    public void run() {
        BluetoothHelper.reconnect(null);
    }
}
