/*
 * Checks the password typed into the delete prompt against two fixed strings. On a match
 * QueryActivity deletes its data; otherwise a wrong-password toast is shown.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordConfirmListener  implements DialogInterface.OnClickListener {

    final DeletePasswordDialogListener owner;
    final EditText input;

    PasswordConfirmListener(DeletePasswordDialogListener passwordDialogListener, EditText editText) {
        owner = passwordDialogListener;
        input = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Trimming lets input with leading or trailing spaces still match.
        String pwd = input.getText().toString().trim();
        if ("654321".equals(pwd) || "808080808080".equals(pwd)) {
            owner.owner.activity.deleteData();
        } else {
            owner.owner.activity.showToast("密码错误");
        }
    }
}
