/*
 * Runs an Excel export once the export prompt is confirmed. The same dialog becomes a progress
 * spinner with its button actions removed. It is stored on QueryActivity so the handler can
 * dismiss it later. The activity's scanInfos are then written to a timestamped .xls file in
 * AppConfig.exportDir.
 */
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
        activity.startTime = System.currentTimeMillis();
        sweetAlertDialog.setTitleText("正在导出文件...").showCancelButton(false).setContentText("").setConfirmClickListener(null)
                .setCancelClickListener(null).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        activity.dialog = sweetAlertDialog;
        //开始导出文件
        String importFileName = "Export-" + EventHelper.getTimestamp() + ".xls";
        // The outcome comes back as messages on activity.handler, which needs activity.dialog set
        // beforehand.
        ExcelExporter.exportScanInfos(activity.scanInfos,"Y", activity.lotManagerEnabled, AppConfig.exportDir, importFileName, activity.handler);
    }
}
