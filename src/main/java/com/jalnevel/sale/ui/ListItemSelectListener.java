/*
 * Selection callback that posts message 1001 to MainActivity's handler with the chosen file in
 * obj; MainUpdateHandler then calls confirmLoadData with it.
 */
package com.jalnevel.sale.ui;

import android.os.Message;

import com.jalnevel.sale.widget.DialogHelper;

class ListItemSelectListener implements DialogHelper.SelectCallback {

  final MainActivity activity;
  final String[] values;
  final int index;

  ListItemSelectListener(MainActivity activity, String[] values, int index) {
    this.activity = activity;
    this.values = values;
    this.index = index;
  }

  @Override
  public void onSelect(int position) {
    String selectFile = values[position];
    Message msg = new Message();
    msg.what = 1001;
    // arg2 carries the index given at construction, not the clicked position; the handler reads it
    // as the import type.
    msg.arg2 = index;
    msg.obj = selectFile;
    activity.handler.sendMessage(msg);
  }
}
