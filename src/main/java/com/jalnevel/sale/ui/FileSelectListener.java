/*
 * When a file is picked in the tree, its FileBean payload is stored in the app-wide
 * AppConfig.selectedFile, and its name is passed to downloadFile.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.adapter.FileTreeAdapter;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.FileBean;
import com.jalnevel.sale.widget.tree.TreeItem;

/** A file picked in the tree is remembered and downloaded. */
class FileSelectListener implements FileTreeAdapter.OnFileSelectListener {

    final DownloadSqlActivity activity;

    FileSelectListener(DownloadSqlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelect(TreeItem item, int position) {
        // The cast expects every selectable item's payload to be a FileBean.
        AppConfig.selectedFile = (FileBean) item.getPayload();
        activity.downloadFile(AppConfig.selectedFile.getName());
    }
}
