/*
 * Key handling for the quantity field. It delegates to a static helper that the price field reuses
 * with its own EditText.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** Quantity field: the centre key saves the line once per press; the down key adds a decimal point. */
class QtyKeyListener implements View.OnKeyListener {

    final ScanActivity2 activity;

    QtyKeyListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return onKey(activity, activity.qtyEdit, keyCode, keyEvent);
    }

    /** Shared with ScanPriceKeyListener, which does the same on the price field. */
    static boolean onKey(ScanActivity2 activity, EditText edit, int keyCode, KeyEvent keyEvent) {
        // The down key appends at most one decimal point: "12" becomes "12." but "12.5" is left
        // alone. The cursor then moves to the end, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (edit.getText().toString().indexOf(".") < 0) {
                edit.setText(edit.getText().toString() + ".");
                edit.setSelection(edit.getText().length());
            }
            return true;
        }
        // Every other key, centre included, goes to LotnoKeyListener.save, and its return value
        // becomes this listener's.
        return LotnoKeyListener.save(activity, keyCode, keyEvent);
    }
}
