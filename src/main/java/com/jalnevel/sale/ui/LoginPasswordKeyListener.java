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
    boolean b = true;
    int action = event.getAction();
    if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
      if (action == KeyEvent.ACTION_DOWN) {
        if (!activity.loggedIn) {
          activity.loggedIn = true;
          activity.attemptLogin();
          b = false;
        }
      } else {
        activity.loggedIn = false;
      }
    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
      activity.passwordEdit.setText(activity.passwordEdit.getText().toString() + ".");
      activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
    } else {
      b = false;
    }
    return b;
  }
}
