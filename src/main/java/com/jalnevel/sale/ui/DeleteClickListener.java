/*
 * Starts batch deletion with a warning dialog. The dialog names database data when queryType is 1
 * and local data otherwise. Confirming opens the password prompt, and cancelling does nothing.
 */
package com.jalnevel.sale.ui;

import android.view.View;

import com.jalnevel.sale.widget.DialogHelper;

class DeleteClickListener implements View.OnClickListener {

    final QueryActivity activity;

    DeleteClickListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String message = "您正在成批删除" + (activity.queryType == 1 ? "数据库" : "本地") + "数据，删除的数据不能恢复，请问您确定要删除吗？";
        DialogHelper.showConfirmDialog(activity.getContext(), "严重警告!!!!", message, new DeletePasswordDialogListener(this), new DeleteCancelListener(this));
    }
}
