/*
 * Selection callback for a file list dialog that maps the clicked position to its entry in values
 * and passes both to MainActivity.chooseFile.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class ListItemDialogListener implements DialogHelper.SelectCallback {

  final MainActivity activity;
  final String[] values;

  ListItemDialogListener(MainActivity activity, String[] values) {
    this.activity = activity;
    this.values = values;
  }

  @Override
  public void onSelect(int position) {
    // position must be a valid index into values.
    String file = values[position];
    activity.chooseFile(position, file);
  }
}
