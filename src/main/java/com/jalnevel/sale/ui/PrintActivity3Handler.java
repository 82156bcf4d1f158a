/*
 * Dispatches messages for PrintActivity3. Code 11 carries scanned text, 90001 reports a Bluetooth
 * connection and prints the current goods, and 90002 shows a status line. A scan either fills the
 * secondary field or fills the barcode field, resets cached input and starts a lookup.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.util.BluetoothHelper;

import java.io.IOException;

class PrintActivity3Handler extends Handler {

    final PrintActivity3 activity;

    PrintActivity3Handler(PrintActivity3 printActivity3) {
        this.activity = printActivity3;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 11:
                BaseApplication.getInstance().playRingtone();
                // obj must be non-null for codes 11, 90001 and 90002, since toString is called on
                // it.
                String scanResult = message.obj.toString().trim();
                // cut the scan result at the first U+4E28 character
                int index = scanResult.indexOf(20008);
                if (index >= 0) {
                    scanResult = scanResult.substring(0, index);
                }
                // With scanToSecondary set, the scan only fills the secondary field and starts no
                // lookup.
                if (activity.scanToSecondary) {
                    activity.secondaryInput.setText(scanResult);
                } else {
                    activity.barcodeInput.setText(scanResult);
                    activity.cachedText = "";
                    activity.cachedValue = 0.0;
                    // Scan messages still queued are discarded, so only this barcode is looked up.
                    removeMessages(11);
                    activity.queryBarcode(scanResult);
                }
                break;
            case 90001:
                activity.showStatus(message.obj.toString());
                // Persists the connected printer address under sp_bt_address.
                BaseApplication.getInstance().getPrefs().putString("sp_bt_address", AppConfig.btAddress);
                try {
                    // The stream is kept in BluetoothHelper's static field. currentGoods must be
                    // set before this message arrives.
                    BluetoothHelper.outputStream = BluetoothHelper.socket.getOutputStream();
                    activity.printText(BluetoothHelper.outputStream, "条码:" + activity.currentGoods.getBarcode());
                    activity.printText(BluetoothHelper.outputStream, "数量:" + activity.currentGoods.getQty() + "  价格:" + activity.currentGoods.getInprice());
                    if (!TextUtils.isEmpty(activity.currentGoods.getGoodsname())) {
                        activity.printText(BluetoothHelper.outputStream, "品名:" + activity.currentGoods.getGoodsname());
                    }
                } catch (IOException e) {
                    // A write failure skips the remaining lines and shows the accept-error string.
                    activity.showStatus(activity.getResources().getString(R.string.accepterror));
                }
                break;
            case 90002:
                activity.showStatus(message.obj.toString());
                break;
            case 90003:
                message.obj.toString();
                break;
            default:
                break;
        }
    }
}
