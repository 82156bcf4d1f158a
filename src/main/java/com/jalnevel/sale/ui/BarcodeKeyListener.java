/*
 * Handles the confirm (DPAD center) key on PrintActivity3's barcode field. The first key-down
 * looks up the typed barcode, or shows a toast and refocuses the field when it is empty. Repeated
 * key-downs are swallowed until key-up clears the shared keyDownHandled flag.
 */
package com.jalnevel.sale.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

//条码输入框监听
class BarcodeKeyListener implements View.OnKeyListener {

    final PrintActivity3 activity;

    BarcodeKeyListener(PrintActivity3 printActivity3) {
        this.activity = printActivity3;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        int action = keyEvent.getAction();
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (action == KeyEvent.ACTION_DOWN) {
                // keyDownHandled is also used by the price and quantity listeners, so a held key
                // triggers at most one action in any of these fields.
                if (!activity.keyDownHandled) {
                    activity.keyDownHandled = true;
                    String scanResult = activity.barcodeInput.getText().toString();
                    if (TextUtils.isEmpty(scanResult)) {
                        activity.showToast("条码必须输入");
                        activity.barcodeInput.requestFocus();
                        // The first key-down returns false, so the event still reaches default
                        // handling. The flag stays set until key-up even when the field is empty.
                        return consumed;
                    }
                    activity.queryBarcode(scanResult);
                    return consumed;
                }
            } else {
                activity.keyDownHandled = false;
            }

            consumed = true;
        }
        return consumed;
    }
}
