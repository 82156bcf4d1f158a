/*
 * Key handler for PrintActivity's barcode field. D-pad center queries the typed barcode once per
 * press, and keyDownHandled skips repeated down events until a non-down action clears it. An empty
 * field shows a message and returns focus to the input instead of querying.
 */
package com.jalnevel.sale.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class PrintBarcodeKeyListener implements View.OnKeyListener {

  final PrintActivity activity;

  PrintBarcodeKeyListener(PrintActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean consumed = true;
    int action = event.getAction();
    if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
      if (action == KeyEvent.ACTION_DOWN) {
        if (!activity.keyDownHandled) {
          activity.keyDownHandled = true;
          String barcode = activity.barcodeInput.getText().toString();
          if (TextUtils.isEmpty(barcode)) {
            activity.showMessage("条码必须输入");
            activity.barcodeInput.requestFocus();
            // Both branches return false on the first down so the view still sees the key;
            // repeated downs while the flag is set are consumed.
            consumed = false;
          } else {
            activity.queryBarcode(barcode);
            consumed = false;
          }
        }
      } else {
        activity.keyDownHandled = false;
      }
    } else {
      // Keys other than D-pad center are never consumed.
      consumed = false;
    }

    return consumed;
  }
}
