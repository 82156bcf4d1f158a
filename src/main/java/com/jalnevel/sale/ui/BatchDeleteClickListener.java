package com.jalnevel.sale.ui;

import android.view.View;

import com.jalnevel.sale.widget.DialogHelper;

/**
 * The warning names the database for queryType 1 and local data otherwise. Only the confirm
 * callback runs deleteData.
 */
class BatchDeleteClickListener implements View.OnClickListener {
    final QueryBillActivity activity;
    BatchDeleteClickListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        sb.append("您正在成批删除");
        sb.append(activity.queryType == 1 ? "数据库" : "本地");
        sb.append("数据，删除的数据不能恢复，请问您确定要删除吗？");
        DialogHelper.showConfirmDialog(activity.getContext(), "严重警告!!!!", sb.toString(), new BatchDeleteSureListener(this), new BatchDeleteCancelListener(this));
    }
}
