/*
 * Second step of batch deletion. After the warning is confirmed, it shows a password dialog
 * inflated from the dialog_exit layout. Its confirm button passes the typed text to
 * PasswordConfirmListener, which decides whether QueryActivity deletes the data.
 */
package com.jalnevel.sale.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.widget.DialogHelper;

class DeletePasswordDialogListener  implements DialogHelper.SureCallback {

    final DeleteClickListener owner;

    DeletePasswordDialogListener(DeleteClickListener deleteClickListener) {
        owner = deleteClickListener;
    }

    @Override
    public void onSure() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        final View view = View.inflate(owner.activity.getContext(), R.layout.dialog_exit, null);
        // The field is captured here and read by the confirm listener only when the button is
        // pressed.
        final EditText input = (EditText) view.findViewById(R.id.et_dialog_exit);
        // A null negative listener means Cancel only dismisses the dialog and deletes nothing.
        builder.setView(view).setTitle("请输入密码！")
                .setMessage("密码验证后才能删除数据，请输入密码")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new PasswordConfirmListener(this, input));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
