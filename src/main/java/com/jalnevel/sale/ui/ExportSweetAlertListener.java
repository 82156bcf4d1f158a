package com.jalnevel.sale.ui;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.event.EventHelper;
import com.jalnevel.sale.util.ExcelExporter;

import cn.pedant.SweetAlert.e;

/**
 * Starts the Excel export of scanInfos from the confirm dialog.
 */
class ExportSweetAlertListener implements e.a {
    final QueryBillActivity activity;
    ExportSweetAlertListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onClick(e sweetAlertDialog) {
        // The start time is recorded before the export begins.
        activity.exportStartTime = System.currentTimeMillis() ;
        sweetAlertDialog.a("正在导出文件...")
                .a(false)
                .b("")
                .a((e.a) null)
                .b((e.a) null)
                .a(5);
        // The dialog is kept so QueryBillHandler can dismiss it when the export reports 100, 400
        // or 500.
        activity.dialog = sweetAlertDialog;
        // The file name is "Export-" + timestamp + ".xls", written under AppConfig.exportPath.
        String fileName = "Export-" + EventHelper.getTimestamp() + ".xls";
        ExcelExporter.exportScanInfos(activity.scanInfos, "Y", activity.uploaded, AppConfig.exportPath, fileName, activity.handler);

    }
}
