package com.jalnevel.sale.ui;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.widget.DialogHelper;

import java.io.File;

/**
 * Handles the version choice made in the selection dialog.
 */
class VersionSelectListener implements DialogHelper.SelectCallback {
    final SQLConnectActivity activity;
    VersionSelectListener(SQLConnectActivity activity) { this.activity = activity; }
    @Override
    public void onSelect(int which) {
        // Choice 0 connects from the downloaded file if it exists. Any other choice opens
        // the download screen.
        if (which == 0) {
            if (new File(AppConfig.downloadPath).exists()) {
                activity.mode = 2;
                activity.connect();
            } else {
                activity.showMessage("找不到指定文件");
            }
        } else {
            activity.onSelectVersion(null);
        }
    }
}
