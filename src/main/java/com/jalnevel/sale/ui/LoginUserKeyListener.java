/*
 * Key handler for the username field that mirrors the password field's listener. D-pad center
 * calls attemptLogin once per press, guarded by the loginDone flag both fields share. D-pad right
 * appends a dot to the username and moves the cursor to the end.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

class LoginUserKeyListener implements View.OnKeyListener {

  final LoginActivity activity;

  LoginUserKeyListener(LoginActivity activity) {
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
          // The first down is not consumed, so the view also receives it.
          consumed = false;
        }
      } else {
        // Any non-down action, such as key up, clears loginDone so the next press can log in
        // again.
        activity.loginDone = false;
      }
    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
      if (action == KeyEvent.ACTION_DOWN) {
        activity.et_username.setText(activity.et_username.getText().toString() + ".");
        activity.et_username.setSelection(activity.et_username.getText().length());
      }
    } else {
      consumed = false;
    }
    return consumed;
  }
}
