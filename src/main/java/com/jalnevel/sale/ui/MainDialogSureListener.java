/*
 * Confirm callback that calls MainActivity.downloadApk for the file name captured at construction;
 * the dialog itself keeps no download state.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class MainDialogSureListener implements DialogHelper.SureCallback {

  final MainActivity activity;
  final String name;

  MainDialogSureListener(MainActivity activity, String name) {
    this.activity = activity;
    this.name = name;
  }

  @Override
  public void onSure() {
    activity.downloadApk(name);
  }
}
