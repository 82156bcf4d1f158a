package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.util.BluetoothHelper;

/**
 * Main-thread handler for PrintActivity. Code 11 delivers a scanned barcode, plays a ringtone and
 * either fills the manual field or queries the barcode at once. Codes 90000 and 90001 save the
 * Bluetooth address and start printing with the stored height. Code 90002 shows status text.
 */
class PrintHandler extends Handler {

  final PrintActivity activity;

  PrintHandler(PrintActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 11:
        BaseApplication.getInstance().playRingtone();
        String barcode = msg.obj.toString().trim();
        // The text is cut before the first char with code 20008, if present; for example "ABC",
        // that char and "X" become "ABC".
        int index = barcode.indexOf(20008);
        if (index >= 0) {
          barcode = barcode.substring(0, index);
        }
        // In manual mode the scan only fills manualInput and no lookup runs.
        if (activity.manualMode) {
          activity.manualInput.setText(barcode);
        } else {
          activity.barcodeInput.setText(barcode);
          // lastBarcode and amount are reset before the query, and pending code-11 messages are
          // removed so queued scans are not handled afterwards.
          activity.lastBarcode = "";
          activity.amount = 0;
          removeMessages(11);
          activity.queryBarcode(barcode);
        }
        break;
      case 90000:
        String deviceAddress = msg.obj.toString();
        activity.updateStatus(deviceAddress);
        // Height is read from SP_PRINT_HIGHT with a default of 30 and the first print argument is
        // always 50. The address saved is AppConfig.btAddress, while msg.obj only updates the
        // status.
        int hight = activity.prefs.getInt("SP_PRINT_HIGHT", 30);
        BaseApplication.getInstance().getPrefs()
            .putString("sp_bt_address", AppConfig.btAddress);
        BluetoothHelper.print(50, hight, activity.printListener, activity);
        break;
      case 90001:
        int hight2 = activity.prefs.getInt("SP_PRINT_HIGHT", 30);
        BaseApplication.getInstance().getPrefs()
            .putString("sp_bt_address", AppConfig.btAddress);
        BluetoothHelper.print(50, hight2, activity.printListener, activity);
        break;
      case 90002:
        String statusInfo2 = msg.obj.toString();
        activity.updateStatus(statusInfo2);
        break;
      case 90003:
        msg.obj.toString();
        break;
    }
  }
}
