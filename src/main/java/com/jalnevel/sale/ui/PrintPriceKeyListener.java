/*
 * Handles keys in PrintActivity's price field. The centre key drives submit through the
 * keyDownHandled latch it shares with the quantity listener, and the down key adds a decimal
 * point. Other keys return false, so digits reach the field as usual.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

//单价输入框监听
class PrintPriceKeyListener implements View.OnKeyListener {

    /**
     * Handles keys in the unit-price field: the centre key submits once per press, and the down
     * key adds a decimal point.
     */
    final PrintActivity activity;

    PrintPriceKeyListener(PrintActivity printActivity) {
        this.activity = printActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        int action = keyEvent.getAction();
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Only the first ACTION_DOWN of a press submits. Repeats while the key is held are
                // swallowed until ACTION_UP clears the flag.
                if (!activity.keyDownHandled) {
                    activity.keyDownHandled = true;
                    activity.submit(true);
                    // Returns false, so the first down also goes on to default handling.
                    return consumed;
                }
            } else {
                // Any non-down action of the centre key, normally the up, clears the shared latch
                // so the next press can submit.
                activity.keyDownHandled = false;
            }
            // Held repeats and the up are consumed.
            consumed = true;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            // Adds at most one decimal point and moves the caret to the end of the field.
            if (activity.priceInput.getText().toString().indexOf(".") < 0) {
                // For example, "12" becomes "12." with the caret at 3, while "12.5" is left as it
                // is.
                activity.priceInput.setText(activity.priceInput.getText().toString() + ".");
                activity.priceInput.setSelection(activity.priceInput.getText().length());
            }
            consumed = true;
        }
        return consumed;
    }
}
