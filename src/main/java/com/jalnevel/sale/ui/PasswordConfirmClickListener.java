/*
 * Positive-button handler of the delete password prompt. It trims the typed text. On a match it
 * deletes the ScanInfo held by DeletePasswordDialog, shows success and reloads the list. Otherwise
 * it only shows a wrong-password message.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jalnevel.kdjl.R;

class PasswordConfirmClickListener implements DialogInterface.OnClickListener {
    final EditText passwordInput;
    final DeletePasswordDialog parent;
    PasswordConfirmClickListener(DeletePasswordDialog parent, EditText passwordInput) { this.parent = parent; this.passwordInput = passwordInput; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Because of trim, spaces typed before or after the password do not cause a mismatch.
        String s = passwordInput.getText().toString().trim();
        // Either accepted password allows the record to be deleted
        if("654321".equals(s) || "808080808080".equals(s)){
            parent.owner.activity.scanInfoDao.delete(parent.info);
            parent.owner.activity.showMessage(R.string.toast_op_success);
            parent.owner.activity.reloadList();
        }else {
            parent.owner.activity.showMessage("密码错误");
        }
    }
}
