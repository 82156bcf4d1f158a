/*
 * Worker-thread export started by ExportClickListener. It copies the activity's scanInfos into the
 * supplied list and passes that list, the target path and the activity's handler to
 * Exporter.export. On success it sends code 100 to the same handler.
 */
package com.jalnevel.sale.ui;

import android.os.Message;

import com.jalnevel.hy.export.core.Exporter;
import com.jalnevel.sale.bean.ScanInfo;

import java.io.IOException;
import java.util.List;

class ExportRunnable implements Runnable {
    final ExportClickListener parent;
    final Exporter exporter;
    final String filePath;
    final List list;
    ExportRunnable(ExportClickListener parent, Exporter exporter, String filePath, List list) { this.parent = parent; this.exporter = exporter; this.filePath = filePath; this.list= list; }
    @Override
    public void run() {
        boolean ret = false;
                // The copy is taken at run time on this worker thread from the activity's live
                // scanInfos list.
                for (ScanInfo info : parent.activity.scanInfos) {
                    list.add(info);
                }

                try {
                    ret = exporter.export(parent.activity, "skwms2.db", 15, "FILE_FORMAT",
                            "EXPORT", filePath, list, parent.activity.handler, 0);
                } catch (IOException e) {
                    // An IOException counts as failure, and its message is shown.
                    ret = false;
                    e.printStackTrace();
                    parent.activity.handler.post(() -> parent.activity.showMessage("导出失败：" + e.getMessage()));
                }
                if (ret) {
                    Message msg = Message.obtain();
                    // Only a true return sends code 100. A false return without an exception sends
                    // nothing, so no message appears in that case.
                    parent.activity.handler.sendEmptyMessage(100);
                }

    }
}
