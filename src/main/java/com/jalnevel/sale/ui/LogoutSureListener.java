/*
 * Confirm callback for logout that opens LoginActivity before closing MainActivity, so the login
 * screen is already starting as this one closes.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class LogoutSureListener implements DialogHelper.SureCallback {

  final MainActivity activity;

  LogoutSureListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSure() {
    activity.openActivity(LoginActivity.class);
    activity.closeActivity();
  }
}
