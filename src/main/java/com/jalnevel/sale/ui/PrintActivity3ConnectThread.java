/*
 * Background thread that asks BluetoothHelper to reconnect the printer, passing null. run does not
 * use the held activity.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.util.BluetoothHelper;

//打印机重新连接线程
class PrintActivity3ConnectThread extends Thread {

    final PrintActivity3 activity;

    PrintActivity3ConnectThread(PrintActivity3 printActivity3) {
        this.activity = printActivity3;
    }

    @Override
    public void run() {
        BluetoothHelper.reconnect(null);
    }
}
