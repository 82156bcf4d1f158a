/*
 * Handles keys on PrintActivity3's quantity field. The confirm key submits once per press through
 * the shared keyDownHandled flag, and the down key inserts a decimal point.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

//数量输入框监听
class QuantityKeyListener implements View.OnKeyListener {

    final PrintActivity3 activity;

    QuantityKeyListener(PrintActivity3 printActivity3) {
        this.activity = printActivity3;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        int action = keyEvent.getAction();
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Only the first key-down submits and returns false. Auto-repeated key-downs
                // return true and are swallowed.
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
            // Appends a point only when none exists and puts the cursor at the end. For example,
            // "3" becomes "3." and "3.5" stays as it is.
            if (activity.quantityInput.getText().toString().indexOf(".") < 0) {
                activity.quantityInput.setText(activity.quantityInput.getText().toString() + ".");
                activity.quantityInput.setSelection(activity.quantityInput.getText().length());
            }
            consumed = true;
        }
        return consumed;
    }
}
