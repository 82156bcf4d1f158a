/*
 * Second step before deleting one record: onSure builds a password prompt for the captured
 * ScanInfo. Its positive button passes the typed text to PasswordConfirmClickListener, which does
 * the delete. The negative button has no listener, so it only closes the prompt.
 */
package com.jalnevel.sale.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.widget.DialogHelper;

class DeletePasswordDialog implements DialogHelper.SureCallback {
    final ScanInfo info;
    final QueryItemClickListener owner;
    DeletePasswordDialog(QueryItemClickListener owner, ScanInfo info) { this.owner = owner; this.info = info; }
    @Override
    public void onSure() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        // The input comes from the dialog_exit layout, and its EditText is kept so the confirm
        // listener can read the typed password later.
        final View view = View.inflate(owner.activity.getContext(), R.layout.dialog_exit, null);
        final EditText et_dialog_exit = (EditText) view.findViewById(R.id.et_dialog_exit);
        builder.setView(view).setTitle("请输入密码！").setMessage("密码验证后才能删除数据，请输入密码")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new PasswordConfirmClickListener(this, et_dialog_exit));
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);

    }
}
