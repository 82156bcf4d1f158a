/*
 * Handles keys in PrintActivity's quantity field the same way as the price listener: the centre
 * key submits once per press through the shared keyDownHandled latch, and the down key adds a
 * decimal point.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

class PrintQtyKeyListener implements View.OnKeyListener {

  final PrintActivity activity;

  PrintQtyKeyListener(PrintActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Starts as consumed; only the first centre down and keys other than centre and down turn it
    // false.
    boolean consumed = true;
    int action = event.getAction();
    if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
      if (action == KeyEvent.ACTION_DOWN) {
        if (!activity.keyDownHandled) {
          activity.keyDownHandled = true;
          activity.submit(true);
          // The first down goes on to default handling, while repeats stay consumed.
          consumed = false;
        }
      } else {
        activity.keyDownHandled = false;
      }
    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
      String quantityStr = activity.quantityInput.getText().toString();
      int index = quantityStr.indexOf(".");
      if (index < 0) {
        // For example, "3" becomes "3." with the caret at the end; a value that already has a
        // point is unchanged.
        activity.quantityInput.setText(activity.quantityInput.getText().toString() + ".");
        activity.quantityInput.setSelection(activity.quantityInput.getText().length());
      }
    } else {
      // Other keys, such as digits, reach the field.
      consumed = false;
    }

    return consumed;
  }
}
