/*
 * Guards the barcode search with the activity's inProgress flag, which the key-down event sets and
 * the key-up event clears.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

/** Barcode field: the centre key searches the typed code once per press. */
class ScanBarcodeKeyListener implements View.OnKeyListener {

    final ScanActivity2 activity;

    ScanBarcodeKeyListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Keys other than centre return false and are left to the field.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        // The first key-down sets the flag, searches and returns false, so the field still
        // receives that event. Repeats while the key is held find the flag set and are consumed.
        // Key-up clears the flag.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (!activity.inProgress) {
                activity.inProgress = true;
                activity.searchGoods();
                return false;
            }
        } else {
            activity.inProgress = false;
        }
        return true;
    }
}
