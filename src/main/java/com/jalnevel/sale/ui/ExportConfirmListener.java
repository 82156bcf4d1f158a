package com.jalnevel.sale.ui;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.event.EventHelper;
import com.jalnevel.sale.util.ExcelExporter;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ExportConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final QueryActivity activity;

    ExportConfirmListener(QueryActivity queryActivity) {
        this.activity = queryActivity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The start time is recorded before the export begins.
        activity.startTime = System.currentTimeMillis();
        sweetAlertDialog.a("正在导出文件...").a(false).b("").a((SweetAlertDialog.OnSweetClickListener) null)
                .b((SweetAlertDialog.OnSweetClickListener) null).a(5);
        // The confirmation dialog becomes the progress dialog and is kept so QueryHandler can
        // dismiss it.
        activity.dialog = sweetAlertDialog;
        //开始导出文件
        String importFileName = "Export-" + EventHelper.getTimestamp() + ".xls";
        // The result comes back through activity.handler, for example to "Export-<timestamp>.xls"
        // in the export directory.
        ExcelExporter.exportScanInfos(activity.scanInfos,"Y", activity.context, AppConfig.exportDir, importFileName, activity.handler);
    }
}
