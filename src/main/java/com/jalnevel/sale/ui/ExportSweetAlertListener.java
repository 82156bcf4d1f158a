/*
 * Confirm click of QueryBillActivity's export alert. It records the click time in lastTime and
 * turns the same alert into a progress dialog with no buttons or listeners. Then it starts
 * ExcelExporter on the activity's scanInfos, with the activity's handler passed in.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.event.EventHelper;
import com.jalnevel.sale.util.ExcelExporter;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ExportSweetAlertListener implements SweetAlertDialog.OnSweetClickListener {
    final QueryBillActivity activity;
    ExportSweetAlertListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        activity.lastTime = System.currentTimeMillis() ;
        // Clearing both click listeners means further taps on this dialog cannot start a second
        // export.
        sweetAlertDialog.setTitleText("正在导出文件...")
                .showCancelButton(false)
                .setContentText("")
                .setConfirmClickListener(null)
                .setCancelClickListener(null)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        // QueryBillHandler dismisses activity.dialog on codes 100, 500 and 400, which is how this
        // progress dialog can be closed.
        activity.dialog = sweetAlertDialog;
        // The file name is "Export-" + timestamp + ".xls", written under AppConfig.exportDir.
        String fileName = "Export-" + EventHelper.getTimestamp() + ".xls";
        ExcelExporter.exportScanInfos(activity.scanInfos, "Y", activity.lotManagerEnabled, AppConfig.exportDir, fileName, activity.handler);

    }
}
