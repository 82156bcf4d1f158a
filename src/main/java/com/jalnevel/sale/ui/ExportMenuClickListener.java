/*
 * Handles the choice made in QueryActivity2's export menu. The tapped index is stored in
 * selectedTab. Then 0 exports data for the current searchText, 1 opens the export dialog, and 2
 * asks for confirmation before UploadExportSureListener runs. Any other index does nothing.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.widget.DialogHelper;

class ExportMenuClickListener implements DialogInterface.OnClickListener {
    final QueryActivity2 activity;
    ExportMenuClickListener(QueryActivity2 activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedTab = which;

        switch (activity.selectedTab) {
            case 0:
                activity.exportData(activity.searchText);
                break;
            case 1:
                activity.showExportDialog();
                break;

            case 2://上传并导出
                DialogHelper.showConfirmDialog(activity, activity.getString(R.string.uploadAndexport), activity.getString(R.string.sure_upload_export), new UploadExportSureListener(this));

                break;
        }
    }
}
