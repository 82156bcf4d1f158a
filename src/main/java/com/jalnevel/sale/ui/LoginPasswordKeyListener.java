/*
 * Key handler for the password field on keypad devices. D-pad center calls attemptLogin once per
 * press, and the loginDone flag ignores repeated down events until a non-down action clears it.
 * D-pad right appends a dot to the password and moves the cursor to the end.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

class LoginPasswordKeyListener implements View.OnKeyListener {

  final LoginActivity activity;

  LoginPasswordKeyListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean consumed = true;
    int action = event.getAction();
    if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
      if (action == KeyEvent.ACTION_DOWN) {
        if (!activity.loginDone) {
          activity.loginDone = true;
          activity.attemptLogin();
          // Returning false on the first down lets the view handle the key too; repeated downs are
          // consumed.
          consumed = false;
        }
      } else {
        activity.loginDone = false;
      }
    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
      if (action == KeyEvent.ACTION_DOWN) {
        activity.et_password.setText(activity.et_password.getText().toString() + ".");
        activity.et_password.setSelection(activity.et_password.getText().length());
      }
    } else {
      // All other keys are left unconsumed so the field handles them normally.
      consumed = false;
    }
    return consumed;
  }
}
