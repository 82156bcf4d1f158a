/*
 * Handles keys on PrintActivity3's price field. The confirm key submits once per press through the
 * shared keyDownHandled flag, and the down key acts as a decimal-point key.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

//单价输入框监听
class PriceKeyListener implements View.OnKeyListener {

    final PrintActivity3 activity;

    PriceKeyListener(PrintActivity3 printActivity3) {
        this.activity = printActivity3;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        int action = keyEvent.getAction();
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Only the first key-down submits and returns false. Auto-repeated key-downs fall
                // through to return true and are swallowed.
                if (!activity.keyDownHandled) {
                    activity.keyDownHandled = true;
                    activity.submit(true);
                    return consumed;
                }
            } else {
                // Key-up re-arms the flag for the next press.
                activity.keyDownHandled = false;
            }
            consumed = true;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            // Appends a point only if none exists, then moves the cursor to the end. For example,
            // "12" becomes "12.", and a second press leaves it unchanged.
            if (activity.priceInput.getText().toString().indexOf(".") < 0) {
                activity.priceInput.setText(activity.priceInput.getText().toString() + ".");
                activity.priceInput.setSelection(activity.priceInput.getText().length());
            }
            consumed = true;
        }
        return consumed;
    }
}
