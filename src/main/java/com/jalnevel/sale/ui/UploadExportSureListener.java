/*
 * Confirm callback for the upload-and-export menu item. It calls Exporter.export directly in
 * onSure, not on a new thread as ExportClickListener does, writing the activity's scanInfos to a
 * built path. Then it calls exportData with the current searchText.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.hy.export.core.Exporter;
import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.util.ExportFileNamer;
import com.jalnevel.sale.widget.DialogHelper;

class UploadExportSureListener implements DialogHelper.SureCallback {
    final ExportMenuClickListener parent;
    UploadExportSureListener(ExportMenuClickListener parent) { this.parent = parent; }
    @Override
    public void onSure() {
        try {
            Exporter exporter = new Exporter();
            String exportPath = parent.activity.getString(R.string.app_dir);
            String fileName = ExportFileNamer.generate();
            // No separator is added between rootPath and the app_dir string. Only one slash goes
            // before the generated file name.
            fileName = AppConfig.rootPath + exportPath + "/" + fileName;
            // The success message appears only when export returns true, but exportData runs in
            // both cases. An exception skips exportData and its message is shown.
            if (exporter.export(parent.activity, "skwms2.db", 15, "FILE_FORMAT", "EXPORT", fileName, parent.activity.scanInfos, parent.activity.handler, 0))
                parent.activity.showMessage(parent.activity.getString(R.string.export_success));
            parent.activity.exportData(parent.activity.searchText);
        } catch (Exception e) {
            e.printStackTrace();
            parent.activity.showMessage("导出失败：" + e.getMessage());
        }
    }
}
