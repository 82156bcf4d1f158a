/*
 * OK handler of the prompt in front of OtherActivity. The trimmed input is compared as plain text
 * with two fixed strings, and a match opens OtherActivity with an empty Bundle; anything else
 * shows a wrong-password message.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

class PasswordDialogListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;

  PasswordDialogListener(MainActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Trimming lets input with leading or trailing spaces still match.
    String inputPass = input.getText().toString().trim();
    if ("654321".equals(inputPass) || "808080808080".equals(inputPass)) {
      Bundle bundle = new Bundle();
      activity.openActivityWithExtras(OtherActivity.class, bundle);
    } else {
      activity.showMessage("密码错误");
    }
  }
}
