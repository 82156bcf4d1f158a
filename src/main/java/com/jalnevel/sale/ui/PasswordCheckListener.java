/*
 * OK handler of MainActivity's password prompt. The trimmed input is hashed with HashUtils.hash
 * and accepted when it matches the password given at construction or one fixed digest. On a match
 * the whole app exits through ActivityStack; otherwise a wrong-password toast appears.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnevel.sale.app.ActivityStack;
import com.jalnevel.sale.util.HashUtils;

class PasswordCheckListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;
  final String password;

  PasswordCheckListener(MainActivity activity, EditText input, String password) {
    this.activity = activity;
    this.input = input;
    this.password = password;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String inputPassword = input.getText().toString().trim();
    // password must already be in hashed form, since only the hashed input is compared with it.
    if (password.equals(HashUtils.hash(inputPassword)) || "26e71d0c9918d5c6b4745864fff12c69"
        .equals(HashUtils.hash(inputPassword))) {
      //退出登录
      ActivityStack.getInstance().exitApp(activity, false);
    } else {
      Toast.makeText(activity, "密码错误",
          Toast.LENGTH_SHORT).show();
    }
  }
}
